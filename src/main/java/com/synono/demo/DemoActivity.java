/*
 * Draws a demo line chart of random values. onCreate first fills the shared axisLabels array
 * through fillAxisLabels, then looks up the chart view and hands it to setupChart with null data
 * sources and zero thresholds. setupChart sets touch and drag behaviour, builds the points, styles
 * both axes, adds threshold limit lines and attaches the data, using createDataSet for each line
 * and createLimitLine for each threshold. The x-axis formatter reads axisLabels by point index, so
 * the labels must be filled before the chart draws. The chartMode field picks both the label
 * pattern and the number of points, so the two methods must agree on it.
 */
package com.synono.demo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.synono.R;
import com.synono.model.ChartModel;
import com.synono.model.bean.HealthDataALL;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 测试activity
 */
public class DemoActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; setupChart uses it to load the fill drawable, so it must
     * be assigned before setupChart runs.
     */
    private Context context;

    private String TAG = "LIF";

    /**
     * SLEEP_MODE equals 1, the same value the chartMode field starts with, and is compared against
     * the chartMode parameter near the end of setupChart.
     */
    private int SLEEP_MODE = 1;//睡眠
    private int OTHER_MODE = 2;//步数 心率

    // 坐标轴label;
    private final String[] TIME_LABELS = new String[]{"00:00", "4:00", "8:00",
            "12:00", "16:00", "20:00", "23:59"};
    /**
     * Holds one label per x index. The 97 slots cover the indices 0 to 96 that fillAxisLabels
     * writes in hour mode, where index 96 is the end of the day. Slots never written stay null.
     */
    private String[] axisLabels = new String[97];


    //图表
    private LineChart chart;
    /**
     * Read by fillAxisLabels and by the point-building branch of setupChart. A value of 1 gives 96
     * points labelled by time of day; any other value gives 31 points labelled as days.
     */
    private int chartMode = 1;//1表示横坐标是小时。2表示日期


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        context = this;
        // Must run before setupChart so the x-axis formatter finds its labels already in place.
        fillAxisLabels();
        chart = (LineChart) findViewById(R.id.chart_sleep);

        // With null models and every threshold at zero, xMaxValue stays 0 and no limit line is
        // added; only the two labels reach the chart.
        setupChart(chartMode, chart, null, null, "测试数据1", "测试数据2", 0, 0, 0, 0, 0, 0, "", "", "", "", "", "");

    }


    /**
     * bloodHigh, bloodLow, step and calorie each add a red dashed limit line when positive,
     * labelled by type, unit, sport1 and sport2 respectively. The plotted points are generated
     * here rather than read from chartModels or healthDataALL.
     */
    private void setupChart(int chartMode, LineChart chart, final HealthDataALL healthDataALL, final List<ChartModel> chartModels, String label1, String label2, int rr, int hr, int bloodHigh, int bloodLow, int step, int calorie, String type, String unit, String sport1, String sport2, String sport3, String sport4) {
        //描述
        Description description = new Description();
        description.setText("");// 设置图表描述文字
        description.setTextColor(Color.RED);// 设置描述文字颜色
        description.setTextSize(20);// 设置描述文字大小
        chart.setDescription(description);
        chart.setDrawBorders(false);//不显示边界
        chart.setTouchEnabled(true);//设置是否可以触摸
        chart.setDragEnabled(true);//设置是否可以拖拽
        chart.setScaleEnabled(false);//取消放大缩小
        chart.setHighlightPerDragEnabled(true);
        chart.setDragDecelerationEnabled(true);//拖拽样表滚动效果
        // A friction close to 1 keeps a flung chart scrolling for a long time before it stops.
        chart.setDragDecelerationFrictionCoef(0.99f);//拖拽效果结束速度（0~1）

        int xMaxValue = 0;//x轴的最大值
        //折线点的数据
        List<Entry> chartValues = new ArrayList<>();
        if (chartModels != null) {
            xMaxValue = chartModels.size();
        }

        // Branches on the chartMode field, not on the parameter of the same name, so the field
        // decides how many points are built.
        if (this.chartMode == 1) {
            // In hour mode the first 20 points (indices 0 to 19) sit at y = -10 and the other 76
            // (indices 20 to 95) get random values from 0 to 999, giving 96 points.
            for (int i = 0; i < 20; i++) {
                chartValues.add(new Entry(i, -10));
            }
            for (int i = 20; i < 96; i++) {
                chartValues.add(new Entry(i, new Random().nextInt(1000)));
            }
            for (Entry entry : chartValues) {
                Log.e(TAG, "entry: x=" + entry.getX() + ",   y=" + entry.getY());
            }
            List<String> xStr = new ArrayList<>();//x坐标对应的值。
            for (int j = 0; j < 96; j++) {
                xStr.add(j + "");
            }
        } else {
            // Day mode builds 31 random points at indices 0 to 30.
            for (int i = 0; i < 31; i++) {
                chartValues.add(new Entry(i, new Random().nextInt(1000)));
            }
            for (Entry entry : chartValues) {
                Log.e(TAG, "entry: x=" + entry.getX() + ",   y=" + entry.getY());
            }
            List<String> xStr = new ArrayList<>();//x坐标对应的值。
            for (int j = 0; j < 31; j++) {
                xStr.add(j + "");
            }
        }
        XAxis xAxis = chart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisMinimum(0f);
        // The axis spans 0 to the point count, for example 0 to 96 in hour mode, which is also the
        // last index fillAxisLabels writes.
        xAxis.setAxisMaximum(chartValues.size());
        xAxis.setDrawAxisLine(true);
        // Granularity 1 keeps labels on whole indices, which matches the integer cast in the
        // formatter.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setLabelRotationAngle(45f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(chartValues.size(), false);
        xAxis.setEnabled(true);
        // Truncates the axis value to an index into axisLabels. In hour mode index 16 shows 4:00,
        // so each index step is a quarter hour, and most other indices show an empty string.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return axisLabels[(int) value];
            }
        });


        LineDataSet dataSet1 = createDataSet(chartValues, label1);
        // The second set is built with a null entry list, so it carries only its label.
        LineDataSet dataSet2 = createDataSet(null, label2);
        DecimalFormat mFormat = new DecimalFormat("###,###,###");

        dataSet1.setFillDrawable(context.getResources().getDrawable(R.color.default_style_text));


        /*设置Y轴*/
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setAxisMinimum(0f);// 设置Y轴的最小值：
        leftAxis.enableGridDashedLine(10f, 10f, 0f);// 设置Y轴上的网格线采用虚线形式
        // Limit lines are drawn behind the data line rather than over it.
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawZeroLine(true);
        chart.getAxisRight().setEnabled(false);//右侧Y轴不显示

        // Each positive threshold becomes a limit line; zero or negative values add nothing.
        if (bloodHigh > 0) {
            leftAxis.addLimitLine(createLimitLine(bloodHigh, type));
        }
        if (bloodLow > 0) {
            leftAxis.addLimitLine(createLimitLine(bloodLow, unit));
        }
        if (step > 0) {
            leftAxis.addLimitLine(createLimitLine(step, sport1));
        }
        if (calorie > 0) {
            leftAxis.addLimitLine(createLimitLine(calorie, sport2));
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet1);
        // Both branches above add points, so the second set is added on every call made from this
        // class.
        if (chartValues.size() > 0) {
            dataSets.add(dataSet2);
        }

        LineData mLineData = new LineData(dataSets);

        // Data must be set before invalidate and animateY so that the redraw and the two-second
        // vertical animation use the new sets.
        chart.setData(mLineData);
        if (chartMode == SLEEP_MODE) {
            sport3.equals("sleep");
        }
        chart.invalidate();
        chart.animateY(2000);
    }

    /*创建一条线*/
    private LineDataSet createDataSet(List<Entry> chartValues, String label1) {
        // Gives every line the same style: a green, 1.5-wide smoothed curve with no point circles
        // and no value text, and a red dashed highlight line when a point is touched.
        LineDataSet dataSet1 = new LineDataSet(chartValues, label1);
        dataSet1.setDrawCircles(false);
        dataSet1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet1.setColor(Color.rgb(50, 176, 104));//线的颜色
        dataSet1.setCircleColor(Color.rgb(50, 176, 104));
        dataSet1.setLineWidth(1.5f);//线宽
        dataSet1.setCircleRadius(1f);//设置拐点是的内圆半径
        dataSet1.enableDashedHighlightLine(10f, 5f, 0f);
        dataSet1.setHighlightLineWidth(1f);
        dataSet1.setHighlightEnabled(true);
        dataSet1.setHighLightColor(Color.RED);
        dataSet1.setValueTextSize(9.0f);//折线点结尾数值字体大小
        dataSet1.setDrawFilled(false);
        dataSet1.setDrawCircleHole(false);//设置为false即可不绘制折线内部圆圈
        dataSet1.setDrawValues(false);//折线尾部不显示数值。
        return dataSet1;
    }

    /*创建Y轴的限制线*/
    private LimitLine createLimitLine(int limitLine2, String label) {
        // Wraps one threshold as a red horizontal line at y equal to the given value, labelled at
        // the top right, with 10-unit dashes alternating with 10-unit gaps.
        LimitLine ll2 = new LimitLine(limitLine2);//限制线
        ll2.setLineWidth(1.0F);
        ll2.setLineColor(Color.RED);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll2.setLabel(label);
        ll2.setTextColor(Color.RED);
        ll2.enableDashedLine(10.0f, 10.0f, 0.0f);//实线和空白
        return ll2;
    }


    /**
     * Fills axisLabels in place for the current chartMode; it writes no slot outside the range
     * used by that mode.
     */
    private void fillAxisLabels() {
        if (chartMode == 1) {
            axisLabels.clone();
            // Writes indices 0 to 96. Every sixteenth index gets the next TIME_LABELS entry, so 48
            // gets 12:00 and 96 gets 23:59, and every other index becomes an empty string.
            for (int i = 0; i <= 96; i++) {
                if (i == 0) {
                    axisLabels[i] = TIME_LABELS[0];
                } else if (i == 16) {
                    axisLabels[i] = TIME_LABELS[1];
                } else if (i == 32) {
                    axisLabels[i] = TIME_LABELS[2];
                } else if (i == 48) {
                    axisLabels[i] = TIME_LABELS[3];
                } else if (i == 64) {
                    axisLabels[i] = TIME_LABELS[4];
                } else if (i == 80) {
                    axisLabels[i] = TIME_LABELS[5];
                } else if (i == 96) {
                    axisLabels[i] = TIME_LABELS[6];
                } else {
                    axisLabels[i] = "";
                }
                Log.e(TAG, i + "=" + axisLabels[i]);
            }
        } else {
            axisLabels.clone();
            // Day mode writes only indices 1 to 31, giving 2/1, 2/10, 2/20 and 2/31 and empty
            // strings elsewhere; index 0 is not written here.
            for (int i = 1; i <= 31; i++) {
                if (i == 1 || i == 10 || i == 20 || i == 31) {
                    axisLabels[i] = "2/" + i;
                } else {
                    axisLabels[i] = "";
                }
            }
        }
    }


}
