/*
 * Shows one kind of health measurement for a user as a line chart, a bar chart and a list, for
 * either a single day or a whole month. onCreate reads the intent extras, fills the title bar and
 * then calls switchTab, which builds the x-axis labels and requests data from HealthApi. The
 * asynchronous success callback parses the response, redraws both charts and refills the list. The
 * fields dateType, currentDate, data_type, userId and timeAxisLabels are shared state that must be
 * set before each request, because the request, adapter, markers and axis formatters all read
 * them. The date picker and day/month tabs change that state, rebuild the labels and fetch again,
 * while the chart-type buttons only switch which chart is visible.
 */
package com.synono.health.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendOrientation;
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.LimitLine.LimitLabelPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineDataSet.Mode;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.synono.R;
import com.synono.api.HealthApi;
import com.synono.util.DateUtil;
import com.synono.global.MyApplication;
import com.synono.health.adapter.HealthDataAdapter;
import com.synono.model.bean.healthModel;
import com.synono.model.bean.healthModel.DataBean.ItemBean;
import com.synono.model.bean.healthModelItem;
import com.synono.model.bean.healthModelItem.DataBean;
import com.synono.view.BirthdayDialog;
import com.synono.view.MonthPickerDialog;
import com.synono.view.mpchart.MyMarkerView;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

/**
 * Title-bar views are bound through AbIocView, and the rest of the layout is bound by
 * ButterKnife.bind in onCreate. Click handling is split to match: onClick serves the two title-bar
 * views that initViews registers, and onViewClicked serves the ButterKnife-bound buttons.
 */
public class ItemActivity extends AbActivity implements OnClickListener {
    @AbIocView(id = R.id.title_text)
    TextView titleText;
    @AbIocView(id = R.id.left_back_button)
    LinearLayout leftBackButton;
    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text)
    TextView rightText;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImgButton;
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.charttype_linechart)
    TextView charttypeLinechart;
    @BindView(R.id.charttype_barchart)
    TextView charttypeBarchart;
    @BindView(R.id.m_barchart)
    BarChart mBarchart;
    @BindView(R.id.m_linechart)
    LineChart mLinechart;
    @BindView(R.id.rll_sleep)
    RelativeLayout rllSleep;
    @BindView(R.id.title_target)
    TextView titleTarget;
    @BindView(R.id.title_date)
    TextView titleDate;
    @BindView(R.id.title_value)
    TextView titleValue;
    @BindView(R.id.title_dabiao)
    TextView titleDabiao;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.tv_min)
    TextView tvMin;
    @BindView(R.id.tv_max)
    TextView tvMax;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_tab_1)
    TextView tvTab1;
    @BindView(R.id.tv_tab_2)
    TextView tvTab2;
    @BindView(R.id.tv_avg)
    TextView tvAvg;
    @BindView(R.id.tv_sleep_total_time)
    TextView tvSleepTotalTime;
    @BindView(R.id.tv_sleep_valid_time)
    TextView tvSleepValidTime;

    private static String logTag = "ItemActivity";

    private Context context;
    private MyApplication app;

    private String defaultTitle = "健康数据";

    private String sleepLabel = "睡眠数据";
    private String moodLabel = "情绪数据";
    private String activityLabel = "运动数据";

    private String bloodPressureLabel = "血压数据";
    private String diastolicLabel = "舒张压";
    private String systolicLabel = "收缩压";
    private String breathLabel = "呼吸数据";
    private String heartRateLabel = "心率数据";

    private String temperatureLabel = "温度数据";
    private String bloodOxygenLabel = "血氧数据";
    private String skinLabel = "皮电数据";
    private String ecgLabel = "心电数据";
    private String glucoseLabel = "血糖数据";

    private String hourUnit = "小时";
    private String emptyUnit = "";
    private String stepUnit = "步";
    private String mmHgUnit = "毫米汞柱";
    private String breathsPerMinUnit = "次/分钟";
    private String jumpsPerMinUnit = "跳/分钟";
    private String degreeUnit = "度";
    private String percentUnit = "%";
    private String kiloOhmUnit = "千欧";
    private String emptyUnit2 = "";
    private String mmolPerLUnit = "毫摩/升";
    /**
     * Holds 1 for day mode or 2 for month mode, compared against dayType and monthType. switchTab,
     * buildTimeAxisLabels and showDatePicker branch on it, and it is passed into every request,
     * adapter and marker.
     */
    private int dateType = 1;
    private int dayType = 1;
    private int monthType = 2;

    /**
     * In day mode the picker code splits this on hyphens into three parts, and in month mode into
     * two. Any value that is not empty must therefore have that shape, or the split indexing
     * throws.
     */
    private String currentDate = "";
    private String userId = "";// 用户ID
    private String userName = "";// 用户名
    private String extraText1 = "";
    private String extraText2 = "";
    private String dateLabel = "日期";
    private String unit = " 单位：";
    private String lowerLimitLabel = "下限";
    private String upperLimitLabel = "上限";
    private String chartTitle1 = "";
    private String chartTitle2 = "";

    private String loadingText = "加载中...";

    private String totalSleepLabel = "睡眠总时间：";
    private String validSleepLabel = "有效睡眠时间：";
    /**
     * Both are replaced or refilled in the request callback. dataList stays the same list object,
     * and the adapter is rebuilt around it on each response.
     */
    private HealthDataAdapter adapter = null;
    private List<DataBean> dataList = null;
    private String data_type = "";
    /**
     * Holds 289 x-axis label slots, indexed by entry position. Day mode fills all of them, and
     * month mode writes only indices 0 to 30. Both charts' formatters read from here, so the array
     * must be built before chart data arrives.
     */
    private String[] timeAxisLabels = new String[289];
    /**
     * Read from the intent with Bundle.getInt, which returns 0 when the extra is absent. A value
     * of 0 means no limit line is drawn for that side.
     */
    private int limitMinValue = 0;
    private int limitMaxValue = 0;
    /**
     * When this is 0, both charts keep the library's automatic top for the y axis.
     */
    private int yMaxValue = 0;// y坐标最大值
    private String limitMinName = "";
    private String limitMaxName = "";

    /**
     * The calls below run in a required order. applyLanguage runs before initViews so that the
     * English default title is the one shown. loadIntentData then sets data_type, userId and the
     * adapter before switchTab sends the first request, whose callback needs all three.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_health_item);
        app = (MyApplication) abApplication;
        context = this;
        ButterKnife.bind(this);

        // getExtras() is dereferenced directly, so this activity must be started with an extras
        // bundle that contains these keys.
        currentDate = getIntent().getExtras().getString("current_date");
        dateType = getIntent().getExtras().getInt("DATETYPE");
        if (dateType == dayType) {

        } else if (dateType == monthType) {

        }

        // Only the exact language "en" changes any text here. All other values keep the Chinese
        // defaults.
        applyLanguage();

        initViews();

        loadIntentData();

        // Sends the first request. If DATETYPE was neither 1 nor 2, switchTab matches no case, so
        // no labels are built and no data is requested.
        switchTab();
    }


    /**
     * The title set here is temporary, because loadIntentData calls updateTitle afterwards and
     * overwrites it with the data-type title.
     */
    private void initViews() {
        titleText.setText(defaultTitle);
        rightText.setText(currentDate);
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText2.setVisibility(View.GONE);
        rightImgButton.setVisibility(View.GONE);

        // Only the back button and the date text are wired to this activity's onClick. All other
        // taps go through the ButterKnife @OnClick handler.
        rightText.setOnClickListener(this);
        leftBackButton.setOnClickListener(this);
    }

    private void applyLanguage() {
        if (app.language.equals("en")) {
            defaultTitle = "Health Data";
            lowerLimitLabel = "min ";
            upperLimitLabel = "max ";
        }
    }

    /**
     * Hides the bar chart so that the line chart is the default view. The chart-type buttons in
     * onViewClicked toggle between the two later.
     */
    private void loadIntentData() {
        mBarchart.setVisibility(View.GONE);
        // These extras replace the field defaults. For example, the unit default " 单位：" is
        // overwritten, and becomes null if the "unit" extra is missing.
        data_type = getIntent().getExtras().getString("data_type");
        userId = getIntent().getExtras().getString("user_id");
        userName = getIntent().getExtras().getString("user_name");
        unit = getIntent().getExtras().getString("unit");
        chartTitle1 = getIntent().getExtras().getString("chart_title1");
        chartTitle2 = getIntent().getExtras().getString("chart_title2");
        limitMinValue = getIntent().getExtras().getInt("limit_min_value");
        limitMaxValue = getIntent().getExtras().getInt("limit_max_value");
        yMaxValue = getIntent().getExtras().getInt("y_max_value");
        limitMinName = getIntent().getExtras().getString("limit_min_name");
        limitMaxName = getIntent().getExtras().getString("limit_max_name");
        updateTitle();

        // Creates an empty list and an adapter before any data exists, so the ListView has an
        // adapter from the start. The request callback later refills this same list.
        dataList = new ArrayList<DataBean>();
        adapter = new HealthDataAdapter(dataList, context, dateType, currentDate, data_type, unit);
        mListView.setAdapter(adapter);

        // The sleep totals panel is shown only for "sleep", although the callback writes the
        // totals text on every successful response.
        if (data_type.equals("sleep")) {
            rllSleep.setVisibility(View.VISIBLE);
        } else {
            rllSleep.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the title from data_type with one switch for English and one for every other
     * language. If data_type matches no case, the title stays empty.
     */
    private void updateTitle() {
        String title = "";
        if (app.language.equals("en")) {
            switch (data_type) {
                case "sleep":
                    title = "Sleep";
                    break;
                case "qingxu":
                    title = "Mood";
                    break;
                case "step":
                    title = "Activity";
                    break;
                case "xueya":
                    title = "BP";
                    break;
                case "xinlv":
                    title = "HR";
                    break;
                case "xindian":
                    title = "ECG";
                    break;
                case "wendu":
                    title = "Temp";
                    break;
                case "pidian":
                    title = "Skin";
                    break;
                case "huxi":
                    title = "BR";
                    break;
                case "xueyang":
                    title = "SPO2";
                    break;
                case "xuetang":
                    title = "Glucose";
                    break;
            }
        } else {
            switch (data_type) {
                case "sleep":
                    title = "睡眠";
                    break;
                case "qingxu":
                    title = "情绪";
                    break;
                case "step":
                    title = "运动";
                    break;
                case "xueya":
                    title = "血压";
                    break;
                case "xinlv":
                    title = "心率";
                    break;
                case "xindian":
                    title = "心电";
                    break;
                case "wendu":
                    title = "温度";
                    break;
                case "pidian":
                    title = "皮电";
                    break;
                case "huxi":
                    title = "呼吸";
                    break;
                case "xueyang":
                    title = "血氧";
                    break;
                case "xuetang":
                    title = "血糖";
                    break;
            }
        }
        // When the signed-in user's id equals the requested userId, only the type title is shown.
        // For any other user the title is followed by ": " and userName, for example a type title
        // plus ": " plus the name.
        if (app.user.getUser_id().equals(userId)) {
            titleText.setText(title);
        } else {
            titleText.setText(title + ": " + userName);
        }
    }

    /**
     * Sends an asynchronous request using the current userId, dateType, currentDate and data_type.
     * Callers must update those fields, and the axis labels, before calling this, because the
     * response is drawn against whatever they hold at that time.
     */
    private void requestHealthData() {
        HealthApi.newInstance(context).getHealthDataItem(userId, dateType, currentDate, data_type, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                Log.e("response=", content);
                // Runs on both success and failure, so any dialog shown for the request is
                // dismissed in every outcome.
                AbDialogUtil.removeDialog(context);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int result = jsonObject.getInt("result");
                    Log.e("result=", result + "");
                    // Only a "result" value of exactly 1 updates the screen. Any other value
                    // leaves the charts and list exactly as they were.
                    if (result == 1) {
                        healthModelItem bean = new Gson().fromJson(content, healthModelItem.class);
                        Log.e("睡眠总时间/有效睡眠时间=", result + "");
                        // Reads the sleep totals on every successful response, whatever the
                        // data_type. Any exception here or later in the block is caught below,
                        // which skips the chart and list update.
                        tvSleepTotalTime.setText(bean.getSleep().getTotaltime() + "");
                        tvSleepValidTime.setText(bean.getSleep().getValidtime() + "");

                        Log.e("开始initChartData=", result + "");
                        // The charts receive the full response list, while the list view receives
                        // the filtered copy. Rows whose val is "-10" are therefore plotted but not
                        // listed.
                        initChartData(bean);
                        //设置列表数据
                        adapter = new HealthDataAdapter(dataList, context, dateType, currentDate, data_type, unit);
                        mListView.setAdapter(adapter);
                        dataList.clear();
                        dataList.addAll(filterValidItems(bean.getData()));
                        adapter.notifyDataSetChanged();

                        // Shows the no-data text only when filtering leaves zero rows, even if the
                        // charts were given entries.
                        if (dataList.size() == 0) {
                            tvNodata.setVisibility(View.VISIBLE);
                        } else {
                            tvNodata.setVisibility(View.GONE);
                        }
                        //根据条目重新计算列表高度
                        ItemActivity.setListViewHeight(mListView);
                    }
                } catch (Exception e) {
                    // Any parse or view error is only printed, and the screen keeps its previous
                    // content.
                    e.printStackTrace();
                }
            }

            // On failure the server message is shown as a toast. The charts and list keep their
            // previous content.
            @Override
            public void onFailure(String content) {
                AbToastUtil.showToast(context, content);
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    /**
     * 过滤掉无效数据
     */
    private List<DataBean> filterValidItems(List<DataBean> list) {
        // Builds a new list of fresh DataBean copies that carry id, val, val2 and time, so the
        // response objects are not placed in the adapter's list. Every item's val must be
        // non-null, because equals is called on it.
        List<DataBean> filterList = new ArrayList<>();
        for (DataBean bean : list) {
            // Only the exact string "-10" is excluded. Other values, including empty strings, pass
            // through unchanged.
            if (!bean.getVal().equals("-10")) {
                DataBean newBean = new DataBean();
                newBean.setId(bean.getId());
                newBean.setVal(bean.getVal());
                newBean.setVal2(bean.getVal2());
                newBean.setTime(bean.getTime());
                filterList.add(newBean);
            }
        }
        return filterList;
    }

    /**
     * 动态设置ListView的高度
     */
    public static void setListViewHeight(ListView listView) {
        // Returns without changing anything when there is no ListView or no adapter. The ListView
        // must already have layout params, because they are read and modified below.
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Inflates every row once and measures it with an unspecified spec (0), adding each row's
        // natural height. The cost therefore grows with the row count, since no views are
        // recycled.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, 3 rows of 60px with a 2px
        // divider give 180 + 2 * 2 = 184. With zero rows, max(0, -1) = 0, so the height becomes 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 初始化图表数据
     */
    private void initChartData(healthModelItem bean) {
        // Copies each response item into the ItemBean type, because both chart setups and the
        // marker take ItemBean lists. Then it draws the bar chart and the line chart from the same
        // copied list.
        Log.e(logTag, "设置显示图表initChartData");
        // 变换数据
        List<healthModel.DataBean.ItemBean> entries = new ArrayList<healthModel.DataBean.ItemBean>();
        for (DataBean _bean : bean.getData()) {
            healthModel.DataBean.ItemBean itemBean = new healthModel.DataBean.ItemBean();
            itemBean.setId(_bean.getId());
            itemBean.setVal(_bean.getVal());
            itemBean.setVal2(_bean.getVal2());
            itemBean.setTime(_bean.getTime());
            entries.add(itemBean);
        }
        // 加载数据
        Log.e(logTag, "加载图表");
        // Both charts are filled on every response, whether or not they are visible. This is why
        // switching chart type needs no new request.
        setupBarChart(mBarchart, entries, chartTitle1, chartTitle2, limitMinValue, limitMaxValue, limitMinName, limitMaxName);
        // The constant arguments (0, 0, 0, "", "") fill parameters that the line setup receives
        // but does not read. The y maximum and the limits come from the intent-derived fields.
        setupLineChart(dateType, mLinechart, entries, chartTitle1, chartTitle2, 0, yMaxValue, limitMinValue, limitMaxValue, 0, 0, limitMinName, limitMaxName, "", "", data_type, unit);
    }

    @SuppressLint("NewApi")
    private void setupLineChart(int dateType, LineChart mChart, List<ItemBean> entries, String chart_title1, String chart_title2, int minValue, int yMaxValue, int limitMinValue, int limitMaxValue,
                                int dataSize, int yType, String limitMinName, String limitMaxName, String yName1, String yName2, String data_type, String unit) {
        // The first line always plots val. getXAxisValues numbers the points 0, 1, 2 and so on in
        // list order, so each x value is also an index into entries and timeAxisLabels.
        List<Entry> entryList = getXAxisValues(entries, data_type, 1);

        // 定义图表的标题，就是该图表的一个描述
        Description description = new Description();
        description.setText("");
        description.setTextColor(Color.RED);
        description.setTextSize(20);
        mChart.setDescription(description);

        mChart.setDrawBorders(false);// 设置是否绘制表格边框
        mChart.setTouchEnabled(true); // 设置是否可以触摸，如为false，则不能拖动，缩放等
        mChart.setDragEnabled(true);// 是否可以拖拽

        // Scaling is turned off but dragging stays on, so the user can pan and tap for highlights
        // without zooming. Deceleration lets a drag keep moving briefly after release.
        mChart.setScaleEnabled(false);// 是否可以缩放 x和y轴
        mChart.setHighlightPerDragEnabled(true);
        mChart.setDragDecelerationEnabled(true);
        mChart.setDragDecelerationFrictionCoef(0.99f);

        // Set the marker to the chart
        MyMarkerView mv = new MyMarkerView(this.context, R.layout.custom_marker_view, data_type, entries, unit, chart_title1, chart_title2, this.dateType, currentDate);
        // The marker is given the same entries list that is plotted. It can therefore look up the
        // raw item for a highlighted point by its x position.
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart

        // 设置X轴
        XAxis xAxis = mChart.getXAxis();
        xAxis.setEnabled(true);// 设置X轴需不需要显示
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setAxisMinimum(0);
        xAxis.setDrawAxisLine(true);// 设置X轴的轴线
        xAxis.setGranularity(1f); // only intervals of 1
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);// 设置X轴的刻度是否显示
        xAxis.setPosition(XAxisPosition.BOTTOM);// 设置X轴的显示位置 BOTTOM 在下方
        // The second argument forces exactly entries.size() labels. For example, a 289-point day
        // series asks for 289 labels, and most of them are empty strings in timeAxisLabels.
        xAxis.setLabelCount(entries.size(), true);// 设置X轴的显示个数

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Casts the axis value to an array index. It relies on x positions staying within
                // the 289 slots of timeAxisLabels and on buildTimeAxisLabels having filled that
                // slot.
                return timeAxisLabels[(int) value];
            }
        });

        // 加载数据
        LineDataSet d1 = createSet(entryList, chart_title1);

        // 保证Y轴从0开始
        YAxis leftYAxis = mChart.getAxisLeft();
        leftYAxis.setEnabled(true);
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        leftYAxis.setDrawLimitLinesBehindData(true);
        leftYAxis.setDrawZeroLine(true);
        // Clears earlier limit lines first. Without this, each new response would add another pair
        // on top of the old ones.
        leftYAxis.removeAllLimitLines();
        YAxis rightYAxis = mChart.getAxisRight();
        rightYAxis.setEnabled(false);

        // Only positive limits are drawn, so a missing intent extra (0) shows no line. Each line
        // is a red dashed line labelled with its intent-supplied name at the top right.
        if (limitMinValue > 0) {
            // 添加自定义限制线
            // Y轴 下限
            LimitLine limitLine_1 = new LimitLine(limitMinValue);
            limitLine_1.setLineWidth(1f);
            limitLine_1.setLineColor(Color.RED);
            limitLine_1.setLabelPosition(LimitLabelPosition.RIGHT_TOP);
            limitLine_1.setLabel(limitMinName);
            limitLine_1.setTextColor(Color.RED);
            limitLine_1.enableDashedLine(10f, 10f, 0f);
            leftYAxis.addLimitLine(limitLine_1);
        }

        if (limitMaxValue > 0) {
            // Y轴 上限
            LimitLine limitLine_2 = new LimitLine(limitMaxValue);
            limitLine_2.setLineWidth(1f);
            limitLine_2.setLineColor(Color.RED);
            limitLine_2.setLabelPosition(LimitLabelPosition.RIGHT_TOP);
            limitLine_2.setLabel(limitMaxName);
            limitLine_2.setTextColor(Color.RED);
            limitLine_2.enableDashedLine(10f, 10f, 0f);
            leftYAxis.addLimitLine(limitLine_2);
        }

        // Uses the parameter, which initChartData passes from the yMaxValue field. Together with
        // the fixed minimum of 0, this sets the y range.
        if (yMaxValue > 0) {
            leftYAxis.setAxisMaximum(yMaxValue);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        // An empty first series is left out, so a day with no data produces chart data with no
        // sets instead of an empty line.
        if (entryList.size() > 0) {
            dataSets.add(d1);// 加入数据
        }
        // 确定第二条折线
        if (data_type.equals("sleep") || data_type.equals("xueya") || data_type.equals("xuetang")) {
            List<Entry> entryList2 = getXAxisValues(entries, data_type, 2);
            LineDataSet d2 = createSet(entryList2, chart_title2);
            // Overrides the green that createSet applies, so the two lines can be told apart.
            d2.setColor(Color.parseColor("#ff6600"));
            if (entryList2.size() > 0) {
                dataSets.add(d2);
            }
        }

        // Setting new data replaces the previous response's lines. invalidate then asks the chart
        // to redraw.
        LineData cd = new LineData(dataSets);
        mChart.setData(cd);

        mChart.invalidate();
    }

    /**
     * Data Type 意义： data_type 数据类型 sleep 睡眠 step 步动计步 xueya血压 wendu体温 xinlv 心率 xueyang 血氧 pidian 皮电 xindian 心电 huxi 呼吸 xuetang 血糖
     *
     * @param index     第index条曲线
     */
    private List<Entry> getXAxisValues(List<ItemBean> entries, String data_type, int index) {
        // index selects the field. A value of 2 reads val2, and any other value reads val.
        Log.e(logTag, "data_type=" + data_type + ", index=" + index);
        List<Entry> dataEntry = new ArrayList<Entry>();
        // k follows list position, not the item's time field. Gaps in time are therefore drawn as
        // adjacent points.
        int k = 0;
        for (ItemBean bean : entries) {
            // The second line (sleep, xueya, xuetang) reads val2. Both fields are parsed with
            // Float.parseFloat, which throws on null or non-numeric text.
            if (index == 2) {
                dataEntry.add(new Entry(k, Float.parseFloat(bean.getVal2())));
            } else {
                dataEntry.add(new Entry(k, Float.parseFloat(bean.getVal())));
            }
            k++;
        }

        return dataEntry;
    }

    /**
     * create a line data set that can be added to the chart
     */
    private LineDataSet createSet(List<Entry> d1, String chartTitle) {
        // Applies the shared look for every line: smooth horizontal Bezier, green colour, a 1.5
        // width and no point values drawn. Values appear only through the marker when a point is
        // highlighted.
        LineDataSet result = new LineDataSet(d1, chartTitle);
        // 曲线画点
        result.setDrawCircles(false);
        result.setMode(Mode.HORIZONTAL_BEZIER);
        // 设置曲线颜色
        result.setColor(Color.rgb(50, 176, 104));
        // 设置点圆圈颜色
        result.setCircleColor(Color.rgb(50, 176, 104));
        // 曲线宽度
        result.setLineWidth(1.5f);
        // 点圆圈大小
        result.setCircleRadius(1f);
        // 虚线圆点间隔
        result.enableDashedHighlightLine(10f, 5f, 0f);
        // A tap highlights the nearest point with a red dashed crosshair, which is also when the
        // marker view appears.
        result.setHighlightLineWidth(1f);
        // 点击某一点后十字线显示
        result.setHighlightEnabled(true);
        // 设置点击某一点后十字线颜色
        result.setHighLightColor(Color.RED);
        result.setValueTextSize(9f);// 设置显示值的文字大小
        result.setDrawFilled(false);// 设置是否绘制曲线下阴影
        result.setDrawCircleHole(false);// 点圆圈中是否再画一个圈
        result.setDrawValues(false);// 设置是否绘制显示数据值
        return result;
    }

    /**
     * 设置柱状图
     */
    private void setupBarChart(BarChart mBarchart, List<ItemBean> entries, String chart_title1, String chart_title2, int limitMinValue, int limitMaxValue, String limitMinName, String limitMaxName) {
        // Follows the same pattern as the line chart: animated draw, no zoom, labels from
        // timeAxisLabels, optional red limit lines, and one or two data sets. Unlike the line
        // setup, it reads the y maximum and the data type from the fields, not from parameters.
        mBarchart.setBackgroundColor(Color.WHITE);
        // 不显示网格背景
        mBarchart.setDrawGridBackground(false);
        mBarchart.setDrawBarShadow(false);// 是否绘制柱条的阴影
        mBarchart.setHighlightFullBarEnabled(false);// 是否高亮整个柱状图
        mBarchart.setDrawBorders(true);
        // 效果:     Linear, EaseInBack, EaseOutBack, EaseInOutBack
        mBarchart.animateY(1000, Easing.Linear);// 设置缩放动画
        mBarchart.animateX(1000, Easing.Linear);// 设置缩放动画
        mBarchart.setDrawBorders(false);// 设置是否绘制表格边框

        mBarchart.setScaleEnabled(false);// 是否可以缩放 x和y轴

        mBarchart.setPinchZoom(false);// 设置x轴和y轴能否同时缩放。默认是否
        // 定义图表的标题，就是该图表的一个描述
        Description description = new Description();
        description.setEnabled(false);
        mBarchart.setDescription(description);

        // XY轴的设置
        XAxis xAxis = mBarchart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);

        // 设置X轴的显示个数
        xAxis.setLabelCount(entries.size(), true);

        // 自定义X轴值
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return timeAxisLabels[(int) value];
            }
        });

        // Both y axes start at 0, but only the left one is shown. Limit lines go on the left axis,
        // and it is cleared first so that repeated responses do not stack them.
        YAxis leftAxis = mBarchart.getAxisLeft();
        YAxis rightAxis = mBarchart.getAxisRight();
        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setEnabled(false);// 右侧坐标轴
        leftAxis.removeAllLimitLines();

        if (limitMinValue > 0) {
            // 添加自定义限制线
            // Y轴 下限
            LimitLine limitLine_1 = new LimitLine(limitMinValue);
            limitLine_1.setLineWidth(1f);
            limitLine_1.setLineColor(Color.RED);
            limitLine_1.setLabelPosition(LimitLabelPosition.RIGHT_TOP);
            limitLine_1.setLabel(limitMinName);
            limitLine_1.setTextColor(Color.RED);
            limitLine_1.enableDashedLine(10f, 10f, 0f);
            leftAxis.addLimitLine(limitLine_1);
        }

        if (limitMaxValue > 0) {
            // Y轴 上限
            LimitLine limitLine_2 = new LimitLine(limitMaxValue);
            limitLine_2.setLineWidth(1f);
            limitLine_2.setLineColor(Color.RED);
            limitLine_2.setLabelPosition(LimitLabelPosition.RIGHT_TOP);
            limitLine_2.setLabel(limitMaxName);
            limitLine_2.setTextColor(Color.RED);
            limitLine_2.enableDashedLine(10f, 10f, 0f);
            leftAxis.addLimitLine(limitLine_2);
        }

        // Uses the yMaxValue field directly. When the field is 0, the bar chart keeps its
        // automatic maximum.
        if (yMaxValue > 0) {
            leftAxis.setAxisMaximum(yMaxValue);
        }
        xAxis.setDrawAxisLine(false);
        leftAxis.setDrawAxisLine(false);
        rightAxis.setDrawAxisLine(false);

        Legend legend = mBarchart.getLegend();
        legend.setForm(LegendForm.LINE);
        legend.setTextSize(11f);
        legend.setVerticalAlignment(LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(LegendHorizontalAlignment.LEFT);
        legend.setOrientation(LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        // Each bar's x is its list position, which matches the line chart and the shared label
        // array. Every val must parse as a float, or parseFloat throws and the callback's catch
        // skips the rest of the update.
        for (int i = 0; i < entries.size(); i++) {
            values.add(new BarEntry(i, Float.parseFloat(entries.get(i).getVal())));
        }

        // Set the marker to the chart
        MyMarkerView mv = new MyMarkerView(this.context, R.layout.custom_marker_view, data_type, entries, unit, chart_title1, chart_title2, dateType, currentDate);
        mv.setChartView(mBarchart); // For bounds control
        mBarchart.setMarker(mv);

        // The same three data types that get a second line here get a second bar set, green for
        // val and orange for val2. Both sets use the same x positions.
        if (data_type.equals("sleep") || data_type.equals("xueya") || data_type.equals("xuetang")) {
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            // 特殊图表，绘制两组柱状数据
            BarDataSet set1 = new BarDataSet(values, chart_title1);
            this.setBarSetStyle(set1, Color.parseColor("#009933"));

            dataSets.add(set1);

            ArrayList<BarEntry> values2 = new ArrayList<BarEntry>();
            // Requires every val2 to be numeric for these data types, just as the first set
            // requires val.
            for (int i = 0; i < entries.size(); i++) {
                values2.add(new BarEntry(i, Float.parseFloat(entries.get(i).getVal2())));
            }
            BarDataSet set2 = new BarDataSet(values2, chart_title2);
            this.setBarSetStyle(set2, Color.parseColor("#ff6600"));
            dataSets.add(set2);

            BarData data = new BarData(dataSets);
            mBarchart.setData(data);
        } else {
            // create a dataset and give it a type
            BarDataSet set1 = new BarDataSet(values, chart_title1);
            // Single-series case: one green set labelled chart_title1.
            this.setBarSetStyle(set1, Color.parseColor("#009933"));
            BarData data = new BarData(set1);
            mBarchart.setData(data);
        }
    }

    /**
     * Sets the colour and legend form size, and hides per-bar value text, so bar values are seen
     * only through the marker.
     */
    private void setBarSetStyle(BarDataSet set1, int color) {
        set1.setColor(color);
        set1.setFormLineWidth(1f);
        set1.setFormSize(15.f);
        set1.setDrawValues(false);// 不显示柱状图文字
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens a day picker in day mode or a month picker in month mode. It starts from currentDate,
     * or from DateUtil.getDateByOffset(-1) when currentDate is empty. Any other dateType opens
     * nothing.
     */
    private void showDatePicker() {
        if (dateType == dayType) {
            String yearStr, monthStr, dateStr;
            // The fallback date is split on "-" and its first three parts are used. That string
            // must therefore have at least three hyphen-separated parts.
            if (currentDate == null || currentDate.equals("")) {
                String d = DateUtil.getDateByOffset(-1);
                yearStr = d.split("-")[0];
                monthStr = d.split("-")[1];
                dateStr = d.split("-")[2];
            } else {
                yearStr = currentDate.split("-")[0];
                monthStr = currentDate.split("-")[1];
                dateStr = currentDate.split("-")[2];
            }

            BirthdayDialog dialog = new BirthdayDialog(context, yearStr, monthStr, dateStr, app.language);
            dialog.showAtLocation(rightText, 4, 0, 0);
            dialog.setBirthdayListener(new BirthdayDialog.DateSelectListener() {
                @Override
                public void onDateSelected(String year, String month, String date) {
                    // Removes the 年, 月 and 日 suffixes from the picker values and joins them with
                    // hyphens. For example, the parts "X年", "Y月" and "Z日" become "X-Y-Z".
                    currentDate = year.replace("年", "") + "-" + month.replace("月", "") + "-" + date.replace("日", "");
                    rightText.setText(currentDate);

                    // Labels are rebuilt before the request so that the response is formatted
                    // against the labels for the new selection.
                    buildTimeAxisLabels();

                    requestHealthData();
                }
            });
        } else if (dateType == monthType) {
            String yearStr, monthStr;
            if (currentDate == null || currentDate.equals("")) {
                String d = DateUtil.getDateByOffset(-1);
                yearStr = d.split("-")[0];
                monthStr = d.split("-")[1];
            } else {
                yearStr = currentDate.split("-")[0];
                monthStr = currentDate.split("-")[1];
            }

            MonthPickerDialog dialog = new MonthPickerDialog(context, yearStr, monthStr, app.language);
            dialog.showAtLocation(rightText, 4, 0, 0);
            dialog.setBirthdayListener(new MonthPickerDialog.MonthSelectListener() {
                @Override
                public void onMonthSelected(String year, String month) {
                    // Only 年 is removed here. The month text is appended exactly as the picker
                    // returns it, after a hyphen.
                    currentDate = year.replace("年", "") + "-" + month;
                    rightText.setText(currentDate);

                    buildTimeAxisLabels();

                    requestHealthData();
                }
            });
        }
    }

    /**
     * Fills the shared label array for the current mode. Any dateType other than 1 is treated as
     * month mode.
     */
    private void buildTimeAxisLabels() {
        if (dateType == 1) {
            timeAxisLabels.clone();
            // Day mode has 289 slots, one every five minutes from 00:00 through 23:59. Every 48th
            // slot is 4 hours, because 48 × 5 = 240 minutes, so slot 144 is "12:00". All other
            // slots are empty strings.
            for (int i = 0; i < 289; i++) {
                if (i == 0) {// 每5分钟一个点
                    timeAxisLabels[i] = "00:00";
                } else if (i == 48) {
                    timeAxisLabels[i] = "4:00";
                } else if (i == 96) {
                    timeAxisLabels[i] = "8:00";
                } else if (i == 144) {
                    timeAxisLabels[i] = "12:00";
                } else if (i == 192) {
                    timeAxisLabels[i] = "16:00";
                } else if (i == 240) {
                    timeAxisLabels[i] = "20:00";
                } else if (i == 288) {// 每5分钟一个点
                    timeAxisLabels[i] = "23:59";
                } else {
                    timeAxisLabels[i] = "";
                }
                Log.e(logTag, i + "=" + timeAxisLabels[i]);
            }
        } else {
            timeAxisLabels.clone();
            // Takes the second hyphen-separated part of currentDate as the month. currentDate
            // therefore needs at least one hyphen here, or the index throws.
            String strMonth = currentDate.split("\\-")[1];
            // Only indices 0, 10, 20 and 30 get a "month/day" label. For example, month part "05"
            // gives "05/10" at index 10 and "05/0" at index 0. Indices 1 to 30 in between become
            // empty, and slots from 31 up are not written.
            for (int i = 0; i < 31; i++) {
                if (i == 0) {
                } else if (i == 10) {
                } else if (i == 20) {
                } else if (i == 30) {
                } else {
                    timeAxisLabels[i] = "";
                    continue;
                }
                timeAxisLabels[i] = strMonth + "/" + i;
            }
        }
    }

    /**
     * Styles the tab that matches the intent's dateType and requests data for the date passed in,
     * without resetting it. The tab clicks below do reset the date.
     */
    private void switchTab() {
        switch (dateType) {
            case 1:// 日
                dateType = dayType;
                rightText.setText(currentDate);
                tvTab1.setTextColor(Color.rgb(255, 255, 255));
                tvTab1.setBackgroundResource(R.drawable.button_left_checked);
                tvTab2.setTextColor(Color.rgb(100, 100, 100));
                tvTab2.setBackgroundResource(R.drawable.button_right_normal);

                buildTimeAxisLabels();

                requestHealthData();
                break;
            case 2:// 月
                dateType = monthType;
                rightText.setText(currentDate);
                tvTab1.setTextColor(Color.rgb(100, 100, 100));
                tvTab1.setBackgroundResource(R.drawable.button_left_normal);
                tvTab2.setTextColor(Color.rgb(255, 255, 255));
                tvTab2.setBackgroundResource(R.drawable.button_right_checked);

                buildTimeAxisLabels();

                requestHealthData();
                break;
        }
    }

    /**
     * Handles the ButterKnife-bound buttons. The chart-type buttons only swap visibility and
     * button styling, because both charts already hold the latest data.
     */
    @OnClick({R.id.charttype_linechart, R.id.charttype_barchart, R.id.tv_tab_1, R.id.tv_tab_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.charttype_linechart:// 折线图
                mLinechart.setVisibility(View.VISIBLE);
                mBarchart.setVisibility(View.GONE);
                charttypeLinechart.setBackgroundResource(R.drawable.button_left_checked);
                charttypeBarchart.setBackgroundResource(R.drawable.button_right_normal);
                charttypeLinechart.setTextColor(Color.rgb(255, 255, 255));
                charttypeBarchart.setTextColor(Color.rgb(100, 100, 100));
                break;
            case R.id.charttype_barchart:// 柱状图
                mLinechart.setVisibility(View.GONE);
                mBarchart.setVisibility(View.VISIBLE);
                charttypeLinechart.setBackgroundResource(R.drawable.button_left_normal);
                charttypeBarchart.setBackgroundResource(R.drawable.button_right_checked);
                charttypeLinechart.setTextColor(Color.rgb(100, 100, 100));
                charttypeBarchart.setTextColor(Color.rgb(255, 255, 255));
                break;
            // Switches to day mode and resets the date to DateUtil.getDateByOffset(0). It then
            // rebuilds the labels and fetches again, in the same order as the date picker.
            case R.id.tv_tab_1:// 日
                dateType = dayType;
                currentDate = DateUtil.getDateByOffset(0);
                rightText.setText(currentDate);
                tvTab1.setTextColor(Color.rgb(255, 255, 255));
                tvTab1.setBackgroundResource(R.drawable.button_left_checked);
                tvTab2.setTextColor(Color.rgb(100, 100, 100));
                tvTab2.setBackgroundResource(R.drawable.button_right_normal);

                buildTimeAxisLabels();

                requestHealthData();
                break;
            case R.id.tv_tab_2:// 月
                dateType = monthType;
                // Switches to month mode using DateUtil.getCurrentDate() turned into a string.
                // That string must contain a hyphen, because buildTimeAxisLabels reads its second
                // part.
                currentDate = DateUtil.getCurrentDate() + "";
                rightText.setText(currentDate);
                tvTab1.setTextColor(Color.rgb(100, 100, 100));
                tvTab1.setBackgroundResource(R.drawable.button_left_normal);
                tvTab2.setTextColor(Color.rgb(255, 255, 255));
                tvTab2.setBackgroundResource(R.drawable.button_right_checked);

                buildTimeAxisLabels();

                requestHealthData();
                break;
        }
    }

    /**
     * Title-bar clicks: the back button closes the activity, and the date text opens the picker
     * that matches the current dateType.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_button:
                finish();
                break;
            case R.id.right_text:
                showDatePicker();
                break;
        }
    }

    /**
     * On a Back key-down the activity finishes, and the event is then still passed to the
     * superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
}
