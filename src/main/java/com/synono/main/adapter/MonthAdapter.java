/*
 * Shows month labels as tappable buttons. The entity whose current is 1 is green with white text,
 * and the others are gray. A tap passes the bound position to the single registered
 * OnItemClickListener. The activity's listener changes the selection and calls updateData, which
 * rebinds every item.
 */
package com.synono.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synono.R;
import com.synono.model.MonthEntity;

import java.util.List;

public class MonthAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MonthEntity> monthEntities;

    public MonthAdapter(Context context, List<MonthEntity> monthEntities) {
        this.context = context;
        this.monthEntities = monthEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindHolder((MonthViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        // A null list shows no months.
        return monthEntities == null ? 0:monthEntities.size();
    }

    public MonthViewHolder createHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context)
                .inflate(R.layout.wear_data_item_month, parent, false);
        return new MonthViewHolder(rowView);
    }

    /**
     * Stays null until setOnItemClickListener is called; taps before then do nothing.
     */
    public OnItemClickListener itemClickListener; // 定义接口变量

    public void setOnItemClickListener(OnItemClickListener listener) { // 设置监听器，该方法供外部调用
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener { // 自定义item点击监听器
        void onItemClick(int position); // item点击事件
    }

    public void bindHolder(final MonthViewHolder holder, final int position) {
        MonthEntity monthEntity = monthEntities.get(position);
        holder.monthText.setText(monthEntity.getMonth());
        // Every value other than 1 is drawn as unselected.
        if(monthEntity.getCurrent()==1) {
            holder.monthText.setBackgroundResource(R.drawable.button_green);
            holder.monthText.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
        } else {
            holder.monthText.setBackgroundResource(R.drawable.button_gray);
            holder.monthText.setTextColor(Color.rgb(0x7d, 0x7d, 0x7d));
        }
        // The position is captured at bind time. It stays valid because data changes go through
        // notifyDataSetChanged, which rebinds all items.
        holder.monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener!=null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Keeps the caller's list reference, so later changes to its entities show up on the next
     * rebind.
     */
    public void updateData(List<MonthEntity> monthEntities) {
        this.monthEntities = monthEntities;
        notifyDataSetChanged();
    }

    static class MonthViewHolder extends RecyclerView.ViewHolder {

        TextView monthText;

        MonthViewHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.tv_month);
        }
    }

}
