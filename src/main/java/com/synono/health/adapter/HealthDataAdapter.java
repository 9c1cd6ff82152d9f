/*
 * Fills a ListView with one row per health data record, each showing a label and a value with its
 * unit. getView inflates a step_item row only when no recycled view is passed in, keeps the row's
 * child views in a ViewHolder stored as its tag, and fills them from the record at that position.
 * The type and dataType given to the constructor choose the label and value formats. Records whose
 * first value is "-10" still count as rows, but their content is hidden.
 */
package com.synono.health.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.model.bean.healthModelItem;

import java.util.List;

/**
 * 数据adapter
 */

public class HealthDataAdapter extends BaseAdapter {

    private List<healthModelItem.DataBean> dataList;
    private Context context;
    /**
     * Any value other than 1 labels rows with prefix, a dash and the record id instead of the
     * record's time.
     */
    private int type;//1时显示时间
    private String prefix = "";
    private String unit;
    private String dataType = "";

    public HealthDataAdapter(List<healthModelItem.DataBean> dataList, Context context, int type, String prefix, String dataType, String unit) {
        this.dataList = dataList;
        this.context = context;
        this.prefix = prefix;
        this.type = type;
        this.dataType = dataType;
        this.unit = unit;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than failing.
        if (dataList != null) return dataList.size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position. Rows are filled straight
        // from dataList by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {//复用
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.step_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.llt_item);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        healthModelItem.DataBean stepdataList = dataList.get(position);

        if (type == 1) holder.timeView.setText(stepdataList.getTime());
        else holder.timeView.setText(prefix + "-" +stepdataList.getId());

        // For these three data types a record holds two values, shown as val-val2 and then the
        // unit, e.g. 80-120 mmHg when unit is mmHg. Other types show val alone. dataType must not
        // be null.
        if (dataType.equals("sleep") || dataType.equals("xueya") || dataType.equals("xuetang"))
            holder.valueView.setText(stepdataList.getVal() + "-" + stepdataList.getVal2() + " " + unit);
        else
            holder.valueView.setText(stepdataList.getVal() + " " + unit);

        // A record whose val is exactly the string -10 collapses its container. Because rows are
        // recycled, the else branch has to make the container visible again.
        if(stepdataList.getVal().equals("-10"))
            holder.container.setVisibility(View.GONE);
        else
            holder.container.setVisibility(View.VISIBLE);

        return convertView;
    }

    class ViewHolder {
        private TextView timeView;
        private TextView valueView;
        private LinearLayout container; //数据为-10时隐藏
    }
}
