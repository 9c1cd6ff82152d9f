/*
 * Binds the calendar cells to grid items. Each item shows the day number, the description text
 * unless the language is "en", a wear mark and tinted background when state is 1, and a date color
 * chosen from the week value. year and month are replaced together with the list through
 * updateData. Tapping a real day opens HealthActivity with a "date" extra built from them.
 */
package com.synono.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.health.activity.HealthActivity;
import com.synono.model.DateEntity;

import java.util.List;

public class DateAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DateEntity> dateEntities;
    private int year;
    private int month;
    private String language;

    public DateAdapter(Context context, List<DateEntity> dateEntities, int year, int month, String language) {
        this.context = context;
        this.dateEntities = dateEntities;
        this.year = year;
        this.month = month;
        this.language = language;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindHolder((DateViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        // A null list shows an empty grid rather than failing.
        return dateEntities == null ? 0:dateEntities.size();
    }

    public DateViewHolder createHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context)
                .inflate(R.layout.wear_data_item_date, parent, false);
        return new DateViewHolder(rowView);
    }

    public void bindHolder(final DateViewHolder holder, int position) {
        final DateEntity dateEntity = dateEntities.get(position);
        // Padding cells (date <= 0) show an empty label.
        if(dateEntity.getDate()>0) {
            holder.dateText.setText(String.valueOf(dateEntity.getDate()));
        } else {
            holder.dateText.setText("");
        }

        if(this.language.equals("en")) {
            holder.descText.setText("");
        } else {
            holder.descText.setText(dateEntity.getDesc());
        }
        // Both branches below set background and visibility, so a recycled holder cannot keep the
        // mark of the cell it showed before.
        holder.wearText.setText("佩");
        holder.wearText.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
        // The mark needs both state 1 and a real day, so padding cells are never tinted.
        if(dateEntity.getState()==1&&dateEntity.getDate()>0) {
            holder.contentLayout.setBackgroundResource(R.color.color_fff0ed);
            holder.wearText.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setBackgroundResource(R.color.white);
            holder.wearText.setVisibility(View.GONE);
        }
        // Week values 1 and 7 get the reddish date color; every other value gets the dark one.
        if(dateEntity.getWeek()==1||dateEntity.getWeek()==7) {
            holder.dateText.setTextColor(Color.rgb(0xCD, 0x6D, 0x5D));
        } else {
            holder.dateText.setTextColor(Color.rgb(0x28, 0x26, 0x25));
        }
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dateEntity.getDate()<=0) {
                    return;
                }
                Intent intent = new Intent(context, HealthActivity.class);
                // Reads year and month fields at click time, so updateData also changes listeners
                // already bound. Parts are not zero-padded, e.g. "2020-6-5"; a padding cell opens
                // nothing.
                intent.putExtra("date", year+"-"+month+"-"+dateEntity.getDate());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Stores the caller's list reference; the activity sets states on these entities and calls
     * this again to redraw the whole grid.
     */
    public void updateData(List<DateEntity> dateEntities, int year, int month) {
        this.dateEntities = dateEntities;
        this.year = year;
        this.month = month;
        notifyDataSetChanged();
    }

    /**
     * Caches the item's child views once per holder so binding avoids repeated lookups.
     */
    static class DateViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView wearText;
        TextView descText;
        LinearLayout dateLayout;
        LinearLayout contentLayout;

        DateViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
            wearText = itemView.findViewById(R.id.tv_wear);
            descText = itemView.findViewById(R.id.tv_desc);
            dateLayout = itemView.findViewById(R.id.ll_date);
            contentLayout = itemView.findViewById(R.id.llt_content);
        }
    }

}
