/*
 * Turns a list of health records into chart points and x-axis labels, and picks a chart heading
 * and an axis label count. buildEntries and buildLabels both walk the records by position, so
 * entry i lines up with label i. When the list is null or empty, both fall back to the same 24
 * placeholder slots: zero-valued points and blank labels. That keeps the two series the same
 * length, so the chart still has an axis.
 */
package com.synono.health.health_item;

import com.github.mikephil.charting.data.Entry;
import com.synono.model.bean.HealthDataModel;

import java.util.ArrayList;
import java.util.List;

public class ChartUtils {


    /**
     * chartDataType picks the series: exactly 1 reads getValue, and any other number reads
     * getSecondaryValue (the second line). Each string goes through Float.parseFloat, so a null or
     * non-numeric field in the chosen column throws instead of being skipped. Example: values "70"
     * and "72" with type 1 give points (0,70) and (1,72).
     */
    public static ArrayList<Entry> buildEntries(List<HealthSummary.HealthRecord> records, int chartDataType) {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        int dataType = 1;
        // 第二条线
        if (chartDataType != dataType) {
            if (null != records && records.size() > 0) {
                for (int i = 0; i < records.size(); i++) {
                    entries.add(new Entry(i, Float.parseFloat(records.get(i).getSecondaryValue())));
                }
            }
        } else {
            if (null != records && records.size() > 0) {
                for (int i = 0; i < records.size(); i++) {
                    entries.add(new Entry(i, Float.parseFloat(records.get(i).getValue())));
                }
            }
        }

        // Covers both a null and an empty list, giving x = 0..23 at y = 0.
        if (entries.size() == 0) {
            for (int i = 0; i < 24; i++) {
                entries.add(new Entry(i, 0));
            }
        }
        return entries;
    }

    /**
     * Labels come from each record's date in list order, which matches the x index used by
     * buildEntries. An empty input gives 24 blank strings, the same count as the placeholder
     * points.
     */
    public static List<String> buildLabels(List<HealthSummary.HealthRecord> labels) {
        List<String> xValues = new ArrayList<>();
        if (null != labels && labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                xValues.add(labels.get(i).getDate());
            }
        }
        if (xValues.size() == 0) {
            for (int i = 0; i < 24; i++) {
                xValues.add("");
            }
        }
        return xValues;
    }

    /**
     * equals is called on type and language, so neither may be null. Any language other than "en"
     * gets the Chinese text, and a type outside this chain returns an empty string.
     */
    public static String getChartTitle(String language, String type) {
        String text = "";
        if (type.equals(HealthDataModel.sleep.name())) {
            text = language.equals("en") ? "Sleep/Hour" : "睡眠时间/小时";
        } else if (type.equals(HealthDataModel.qingxu.name())) {
            text = language.equals("en") ? "Actual" : "实际值";
        } else if (type.equals(HealthDataModel.step.name())) {
            text = language.equals("en") ? "Sports/Step" : "运动步数/步";
        } else if (type.equals(HealthDataModel.xueya.name())) {
            text = language.equals("en") ? "Blood" : "血压/毫米汞柱";
        } else if (type.equals(HealthDataModel.xinlv.name())) {
            text = language.equals("en") ? "Actual" : "实际值";
        }else if (type.equals(HealthDataModel.huxi.name())) {
            text = language.equals("en") ? "Actual" : "实际值";
        }else if (type.equals(HealthDataModel.wendu.name())) {
            text = language.equals("en") ? "Actual" : "体表温度/度";
        }else if (type.equals(HealthDataModel.xueyang.name())) {
            text = language.equals("en") ? "Actual" : "实际值";
        }else if (type.equals(HealthDataModel.pidian.name())) {
            text = language.equals("en") ? "Actual" : "实际值";
        }else if (type.equals(HealthDataModel.xindian.name())) {
            text = language.equals("en") ? "Actual" : "实际值";
        }else if (type.equals(HealthDataModel.xuetang.name())) {
            text = language.equals("en") ? "Actual" : "实际值";
        }

        return text;
    }

    /**
     * Returns one less than the record count for up to 5 records, and 5 otherwise. Example: 3
     * records give 2, 8 records give 5, and an empty list gives -1. A null list throws.
     */
    public static int getLabelCount(List<HealthSummary.HealthRecord> records) {
        int count = records.size();
        if (count <= 5) {
            return count - 1;
        }
        return 5;
    }

}
