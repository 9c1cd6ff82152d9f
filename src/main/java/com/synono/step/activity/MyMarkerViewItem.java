/*
 * Shows a pop-up label above a selected chart point. The label is built from the date of the
 * record at the point's x index, the y value and a unit. Step data is shown without a fraction.
 */
package com.synono.step.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.synono.R;
import com.synono.health.health_item.HealthSummary;
import com.synono.model.ChartModel;
import com.synono.model.bean.HealthDataModel;

import java.util.ArrayList;
import java.util.List;

public class MyMarkerViewItem extends MarkerView {

    private TextView label;
    private List<ChartModel> entries;
    private String dataType;
    private String unit;


    protected MyMarkerViewItem() {
        super(null, 0);
    }

    /**
     * For a chart of health records: each record's date labels its point.
     */
    public MyMarkerViewItem(Context context, List<HealthSummary.HealthRecord> records, String unit, String dataType) {
        super(context, R.layout.custom_marker_view);
        label = (TextView) findViewById(R.id.tvContent);
        // Holds one ChartModel per record in list order, so chart x values must be 0-based indices
        // into records.
        entries = new ArrayList<ChartModel>();
        for (HealthSummary.HealthRecord record : records) {
            ChartModel model = new ChartModel();
            model.setXLabel(record.getDate());
            entries.add(model);
        }
        this.unit = unit;
        this.dataType = dataType;
    }

    /**
     * get offset
     */
    @Override
    public MPPointF getOffset() {
        // Centres the marker above the point; a 100x40 marker gets (-50, -40).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    /**
     * update marker text
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        try {
            String num = entries.get((int) e.getX()).getXLabel() + " "+e.getY()+ unit;
            if(this.dataType.equals(HealthDataModel.step.name())){
                // For step data, y is cast to int, so 1234.0 is shown as "1234".
                num = entries.get((int) e.getX()).getXLabel() + " "+(int)e.getY()+ unit;
            }
            if (TextUtils.isEmpty(num)) {
                label.setVisibility(View.GONE);
            } else {
                label.setText(num);
                label.setVisibility(View.VISIBLE);
            }
        } catch (Exception e1) {
            // An x outside the record list, or any other exception while building the text, hides
            // the label instead of breaking the draw.
            label.setVisibility(View.GONE);
        }
        super.refreshContent(e, highlight);
    }
}
