/*
 * ListView adapter that shows one row per report item: its name, min/max/average results,
 * reference range, unit and a state marker. The language picks English or Chinese labels. The
 * state picks an up arrow, a down arrow or a check, with a color for each. Rows are reused through
 * a ViewHolder tag, and every text and color is set on each call, so a recycled row never shows
 * the previous item's values.
 */
package com.synono.health.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synono.R;
import com.synono.model.HealthReport;

import java.util.List;

public class HealthReportItemAdapter extends BaseAdapter {
    private Context context;
    private List<HealthReport> reports;
    /**
     * getView compares this with "en", so it must not be null. Any other value gives the Chinese
     * labels.
     */
    private String language;

    public HealthReportItemAdapter(List<HealthReport> mList, Context mContext, String language) {
        this.reports = mList;
        this.context = mContext;
        this.language = language;
    }

    @Override
    public int getCount() {
        return reports != null ? reports.size() : 0;
    }

    @Override
    public Object getItem(int position) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.health_report_health_item, null);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.tv_description);
            holder.referenceText = (TextView) convertView.findViewById(R.id.tv_cankao);
            holder.dataText = (TextView) convertView.findViewById(R.id.tv_data);
            holder.unitText = (TextView) convertView.findViewById(R.id.tv_unit);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The list is the one FragmentData refills, and position is always below getCount.
        HealthReport reports_item = reports.get(position);
        holder.nameText.setText(reports_item.getName());

        if (language.equals("en")) {
            holder.dataText.setText("Data： Min：" + reports_item.getMinValue() + "，Max:" + reports_item.getMaxValue() + "， Avg：" + reports_item.getAvgValue());
            holder.referenceText.setText("Reference range：" + reports_item.getCankao_min() + "~" + reports_item.getCankao_max());
            holder.unitText.setText("(Unit：" + reports_item.getUnit() + ")");
        } else {
            holder.dataText.setText("检测结果：最小：" + reports_item.getMinValue() + "，最大:" + reports_item.getMaxValue() + "， 平均：" + reports_item.getAvgValue());
            holder.referenceText.setText("参考范围：" + reports_item.getCankao_min() + "~" + reports_item.getCankao_max());
            holder.unitText.setText("(单位：" + reports_item.getUnit() + ")");
        }
        
        // A state of 1 gives " ↑" and -1 gives " ↓", both in red (250,7,0). Any other state, for
        // example 0, gives " √" in green (22,210,103).
        if (reports_item.getState() == 1) {
            holder.descriptionText.setText(" ↑");
            holder.descriptionText.setTextColor(Color.rgb(250, 7, 0));
        } else if (reports_item.getState() == -1) {
            holder.descriptionText.setText(" ↓");
            holder.descriptionText.setTextColor(Color.rgb(250, 7, 0));
        } else {
            holder.descriptionText.setText(" √");
            holder.descriptionText.setTextColor(Color.rgb(22, 210, 103));
        }
        return convertView;
    }

    // 存放控件
    class ViewHolder {
        private TextView nameText, descriptionText, dataText, referenceText, unitText;
    }

}
