/*
 * Feeds a list widget with one row per step history record, inflating step_item for new rows and
 * reusing recycled rows through a ViewHolder kept in the row's tag. Each row shows the record's
 * date, value and target, plus an icon and value colour that depend on whether the value reached
 * the target.
 */
package com.synono.step.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.R;

import java.util.List;

public class StepAdapter extends BaseAdapter {
    private Context context;
    private String date;
    private List<StepHistoryResponse.StepHistoryRecord> stepList;

    /**
     * Caches the four child views found once per inflated row, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        private ImageView icon;
        private TextView dateView;
        private TextView valueView;
        private TextView targetView;

        ViewHolder() {
        }
    }

    public StepAdapter(List<StepHistoryResponse.StepHistoryRecord> stepList, Context context, String date) {
        this.stepList = stepList;
        this.context = context;
        this.date = date;
    }

    /**
     * A null list yields zero rows, so getView is never asked for a position in that case.
     */
    public int getCount() {
        return this.stepList != null ? this.stepList.size() : 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"ResourceAsColor"})
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        // A null view means there is no row to recycle: inflate one, look up its children once and
        // store the holder as the tag; otherwise the tag already holds them.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.step_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.iv_img);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            holder.valueView = (TextView) view.findViewById(R.id.tv_value);
            holder.targetView = (TextView) view.findViewById(R.id.tv_target);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        StepHistoryResponse.StepHistoryRecord record = this.stepList.get(position);
        holder.dateView.setText(record.getDate());
        holder.valueView.setText(record.getValue());
        holder.targetView.setText(record.getTarget());
        // Both strings are parsed as doubles, so a null value throws NullPointerException and
        // non-numeric text throws NumberFormatException; reaching the target exactly counts as
        // met. Example: value "8000" and target "10000" give 8000 < 10000, so the row gets
        // ic_kulian and red text.
        if (Double.parseDouble(record.getValue()) >= Double.parseDouble(record.getTarget())) {
            holder.icon.setImageResource(R.drawable.ic_xiaolian);
            // Both branches set the icon and the colour because rows are recycled; otherwise a
            // reused row would keep the previous record's look.
            holder.valueView.setTextColor(Color.rgb(51, 51, 51));
        } else {
            holder.icon.setImageResource(R.drawable.ic_kulian);
            holder.valueView.setTextColor(Color.rgb(201, 43, 43));
        }
        return view;
    }
}
