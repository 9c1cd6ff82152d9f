/*
 * Shows today's step count as an arc with distance and calories, and today's step history as a
 * line or bar chart. It binds to TodayStepService over AIDL and, once connected, polls the current
 * step count every delayMillis through a Handler. On every resume it fetches the user's challenge
 * targets and the day's step records from the network. Both paths meet in refreshStepViews and
 * loadChallengeData, which share currentStep and challengeData to decide which target the arc is
 * drawn against. The charts label their X axis from timeAxisLabels, so initTimeLabels must run
 * before any chart is drawn.
 */
package com.synono.step.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.synono.AppConfig;
import com.synono.R;
import com.synono.api.HealthApi;
import com.synono.api.HealthRequests;
import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.health.activity.ItemActivity;
import com.synono.healthtop.activity.HealthCompareActivity;
import com.synono.model.bean.healthModel;
import com.synono.model.bean.healthModelItem;
import com.synono.model.bean.tiaozhan;
import com.synono.step.counter.StepCounter2;
import com.synono.util.DateUtil;
import com.synono.util.LabelUtils;
import com.synono.util2.Utils2;
import com.synono.view.StepArcView;
import com.synono.view.mpchart.MyMarkerView;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbSharedUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

public class TiaozhanActivity extends AbActivity implements View.OnClickListener {

    @AbIocView(id = R.id.left_back_button)
    LinearLayout leftBackButton;

    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImgButton;
    @AbIocView(id = R.id.right_text)
    TextView rightText;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2;
    @AbIocView(id = R.id.title_text)
    TextView titleText;
    /**
     * Today's date as yyyy-MM-dd, set in onCreate and sent with the chart request and to the
     * marker views and ItemActivity; it is static, so every instance shares it.
     */
    private static String currentDate = "";
    private static String TAG = "TiaozhanActivity";
    private AppConfig appRegistry;

    private boolean isAppSelected = true;
    @BindView(R.id.tv_title_step)
    TextView tvTitleStep;
    @BindView(R.id.tv_more_step)
    TextView tvMoreStep;
    @BindView(R.id.barchart_step)
    BarChart barchartStep;
    @BindView(R.id.linechart_step)
    LineChart linechartStep;

    private MyApplication myApplication;

    @BindView(R.id.m_step_data)
    StepArcView mStepData;
    private boolean isPaused = false;
    private boolean isChartReady = true;
    private StepCounter2 stepDataHolder = new StepCounter2();

    private final String[] timeLabels = {"", "4:00:00", "8:00:00", "12:00:00", "16:00:00", "20:00:00", "23:59:59"};
    @BindView(R.id.tv_app)
    TextView tvApp;
    @BindView(R.id.tv_device)
    TextView tvDevice;

    private String sleepUnit = "睡眠数据 单位：小时";
    private String activityDataUnit = "运动数据 单位：步";

    private String minStepTarget = "下限5000步";
    private String maxStepTarget = "上限10000步";
    private String minSleepTarget = "下限6小时";
    private String maxSleepTarget = "上限8小时";

    String countingText = "计步中...";
    String pausedText = "暂停中...";
    private Context context;
    /**
     * Last challenge reply that carried data; null until loadChallengeData succeeds, and
     * refreshStepViews and the target button check it before use.
     */
    private tiaozhan challengeData = null;
    @BindView(R.id.tv_juli)
    TextView tvJuli;
    @BindView(R.id.tv_kaluli)
    TextView tvKaluli;
    @BindView(R.id.tv_max_juli)
    TextView tvMaxJuli;
    @BindView(R.id.tv_max_kaluli)
    TextView tvMaxKaluli;

    private String goalTitle = "自我挑战";
    private String setGoalText = "设置目标";
    private String rankingText = "健康排行";
    private String stepUnit = "步";
    private String hourUnit = "小时";
    private String countingStopHint = "正在计步中,点击停止计步";
    private String stoppedStartHint = "已停止计步，点击开始计步";
    private String countingStopHintB = "正在计步中,点击停止计步";
    private String countingStopHintC = "正在计步中,点击停止计步";
    private String stoppedStartHintEn = "已停止计步，点击开始计步";
    private String clearText = "点击清零";
    private int stepCountA = 0;
    private int stepCountB = 0;
    private int stepCountC = 0;
    private int stepCountD = 0;
    private String stopRecordingKey = "isStopRecording";
    private int chartSource = 1;//图表数据来源是app(1)或设备(2)
    private boolean isLoaded = false;

    /**
     * One label per X position 0 to 288; filled by initTimeLabels and read by both chart
     * formatters, which index it directly.
     */
    private String[] timeAxisLabels = new String[289];
    private String activityTitle = "运动";
    /**
     * Interval in milliseconds between step polls, used both for the first poll after connection
     * and for every reschedule.
     */
    private long delayMillis = 500;
    /**
     * Every message posted here is handled by StepTickCallback, which reschedules itself, so the
     * loop runs until onDestroy clears the queue.
     */
    private Handler handler=new Handler(new StepTickCallback());
    /**
     * AIDL proxy to the step service; null until onServiceConnected runs, and the poll skips
     * reading while it is null.
     */
    private ISportStepInterface stepService;
    /**
     * Kept so onDestroy can unbind the same connection that bindStepService created.
     */
    private ServiceConnection stepConnection;
    /**
     * Latest step count read from the service; compared on each poll so views only redraw when it
     * changes.
     */
    private int currentStep=0;

    @BindView(R.id.charttype_step_linechart)
    TextView charttypeStepLinechart;
    @BindView(R.id.charttype_step_barchart)
    TextView charttypeStepBarchart;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "fuck_step_life： onCreate");
        setAbContentView(R.layout.activity_tiaozhan);
        ButterKnife.bind(this);

        // Fixed once per creation, so a screen left open past midnight keeps requesting the
        // earlier day.
        currentDate = getTodayDate();
        appRegistry = AppConfig.getInstance();
        myApplication = (MyApplication) abApplication;
        context = this;
        applyEnglishText();
        initViews();
        if (myApplication.language.equals("en")) {
            mStepData.setLabels("Today Steps", "Target:$step$");
        } else {
            mStepData.setLabels("今日步数", "目标:$step$");
        }
        /**生成timeAxisLabels*/
        initTimeLabels();

        bindStepService();

        /**默认隐藏柱状图*/
        barchartStep.setVisibility(View.GONE);
    }

    /**
     * Starts the service as well as binding it, so under standard Android rules it keeps running
     * after unbindService in onDestroy.
     */
    private void bindStepService() {
        TodayStepManager.startTodayStepService(getApplication());
        Intent intent=new Intent(this, TodayStepService.class);
        startService(intent);
        bindService(intent, stepConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.e(TAG,"通过aidl进行通信 onServiceConnected="+name.toString());
                // Converts the raw binder into the AIDL proxy used by every later call.
                stepService= ISportStepInterface.Stub.asInterface(service);
                Log.e(TAG,"运动数据=");
                try {
                    // Passes the app language to the service before any step data is read.
                    stepService.setDataUnit(myApplication.language);
                    currentStep= stepService.getCurrentTimeSportStep();
                    Log.e(TAG,"当前步数="+currentStep);
                    // Draws the first count right away instead of waiting for the first poll.
                    refreshStepViews();
                    // The day's step array is only logged here; the charts come from the network
                    // request instead.
                    String result= stepService.getTodaySportStepArray();
                    Log.e(TAG,"运动数据="+result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG,"运动数据RemoteException="+e.getMessage());
                }
                // Starts the polling loop only after the proxy exists; a RemoteException above
                // does not stop it.
                handler.sendEmptyMessageDelayed(0, delayMillis);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.e(TAG,"通过aidl进行通信 onServiceDisconnected="+name.toString());
            }
        },Context.BIND_AUTO_CREATE);
    }

    /**
     * Fills the title bar with the possibly translated strings and routes its three clickable
     * views to onClick.
     */
    private void initViews() {
        titleText.setText(goalTitle);
        rightText.setText(rankingText);
        rightText2.setText(setGoalText);

        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText2.setVisibility(View.VISIBLE);
        rightText.setBackgroundColor(Color.rgb(255, 255, 255));
        rightText2.setBackgroundColor(Color.rgb(255, 255, 255));
        rightText.setTextColor(Color.rgb(100, 100, 100));
        rightText2.setTextColor(Color.rgb(100, 100, 100));
        rightImgButton.setVisibility(View.GONE);

        rightText.setOnClickListener(this);
        rightText2.setOnClickListener(this);
        leftBackButton.setOnClickListener(this);
    }

    @OnClick({R.id.charttype_step_barchart, R.id.tv_more_step, R.id.charttype_step_linechart,R.id.tv_app,R.id.tv_device})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Shows the bar chart and hides the line chart; both already hold data, so nothing is
            // fetched.
            case R.id.charttype_step_barchart:
                linechartStep.setVisibility(View.GONE);
                barchartStep.setVisibility(View.VISIBLE);
                charttypeStepLinechart.setBackgroundResource(R.drawable.button_left_normal);
                charttypeStepBarchart.setBackgroundResource(R.drawable.button_right_checked);
                charttypeStepLinechart.setTextColor(Color.rgb(100, 100, 100));
                charttypeStepBarchart.setTextColor(Color.rgb(255, 255, 255));
                break;
            case R.id.charttype_step_linechart:
                linechartStep.setVisibility(View.VISIBLE);
                barchartStep.setVisibility(View.GONE);
                charttypeStepLinechart.setBackgroundResource(R.drawable.button_left_checked);
                charttypeStepBarchart.setBackgroundResource(R.drawable.button_right_normal);
                charttypeStepLinechart.setTextColor(Color.rgb(255, 255, 255));
                charttypeStepBarchart.setTextColor(Color.rgb(100, 100, 100));
                break;
            case R.id.tv_app:
                chartSource=1;
                tvApp.setBackgroundResource(R.drawable.button_left_checked);
                tvDevice.setBackgroundResource(R.drawable.button_right_normal);
                tvApp.setTextColor(Color.rgb(255, 255, 255));
                tvDevice.setTextColor(Color.rgb(119, 119, 119));
                loadChallengeData(chartSource);
                isAppSelected=true;
                break;
            case R.id.tv_device:
                chartSource=2;
                tvApp.setBackgroundResource(R.drawable.button_left_normal);
                tvDevice.setBackgroundResource(R.drawable.button_right_checked);
                tvDevice.setTextColor(Color.rgb(255, 255, 255));
                tvApp.setTextColor(Color.rgb(119, 119, 119));
                isAppSelected=false;
                loadChallengeData(chartSource);
                break;
            case R.id.tv_more_step:
                // Opens the detailed step history for the current user and date, with DATETYPE 1
                // and the step unit as extras.
                intent = new Intent(context, ItemActivity.class);
                intent.putExtra("title",activityTitle);
                intent.putExtra("data_type", "step");
                intent.putExtra("chart_title1", activityTitle);
                intent.putExtra("chart_title2", "");
                intent.putExtra("user_id", myApplication.user.getUser_id());
                intent.putExtra("user_name", "");
                intent.putExtra("user_head_img", "");
                intent.putExtra("unit", stepUnit);
                intent.putExtra("current_date", currentDate);
                intent.putExtra("DATETYPE", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Replaces the default Chinese strings with English ones only when the app language is "en";
     * otherwise the field defaults stay.
     */
    private void applyEnglishText() {
        if(myApplication.language.equals("en")){
            goalTitle = "Goal";
            activityTitle="Activity Unit: Steps";
            rankingText = "Ranking";
            setGoalText="Target";
            stepUnit=" Step";
            hourUnit=" Hour";
            sleepUnit="Sleep Unit: Hour";
            activityDataUnit="Activity" ;
            minStepTarget="Min 5000 Step";
            maxStepTarget="Max 10000 Step";
            minSleepTarget="Min 6 Hour";
            maxSleepTarget="Max 8 Hour";
            // The title count comes from DateUtil.getActivityCount(0) and is only set in English
            // mode.
            tvTitleStep.setText("My Activity("+ DateUtil.getActivityCount(0)+")");
            countingStopHint="In step counting, click stop count.";
            countingStopHintC="In step counting, click stop count.";
            stoppedStartHintEn="Stop Step, Click Start.";
            clearText="Clean";
        }
    }

    /**
     * Formats the current time with the device's default time zone into yyyy-MM-dd.
     */
    private String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(date);
        return time;
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**加载运动目标*/
        loadChallengeData(1);
        /**加载图表*/
        loadHealthData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "fuck_step_life： onStart");
    }

    /**
     * Requests the current user's step records for currentDate with period argument 1 and draws
     * them when the reply's result field is 1.
     */
    private void loadHealthData() {
        String request_param = "step";
        HealthApi.newInstance(context).getHealthDataItem(myApplication.user.getUser_id(), 1,
                currentDate, request_param, new AbHttpListener() {
                    @Override
                    public void onSuccess(String content) {
                        Log.e("response=", content);
                        // The dialog is removed on success and on failure alike.
                        AbDialogUtil.removeDialog(context);
                        try {
                            // Any other result code leaves the charts as they were, with no
                            // message to the user.
                            int result = new JSONObject(content).getInt("result");
                            Log.e("result=", result + "");
                            if (result == 1) {//返回数据成功
                                Gson gson = new Gson();
                                healthModelItem model = gson.fromJson(content, healthModelItem.class);
                                int val = -1;
                                Log.e("睡眠总时间/有效睡眠时间=", result + "");
                                String val2 = "";
                                if (TextUtils.isEmpty(val2)) {
                                    val2 = val + ":" + 0;
                                }

                                //初始化图表数据
                                showHealthChart(model);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        AbToastUtil.showToast(context, error);
                        AbDialogUtil.removeDialog(context);
                    }
                });
    }

    /**
     * Copies each record's id, val, val2 and time into the item type the chart helpers and marker
     * view take, then fills the bar chart and the line chart from the same list.
     */
    private void showHealthChart(healthModelItem healthModel) {
        Log.e(TAG, "设置显示图表initChartData");
        /**转换数据*/
        List<healthModel.DataBean.ItemBean> list = new ArrayList();
        // If getData() returns null this loop throws, and the catch in loadHealthData absorbs it.
        for (healthModelItem.DataBean dataBean : healthModel.getData()) {
            healthModel.DataBean.ItemBean itemBean = new healthModel.DataBean.ItemBean();
            itemBean.setId(dataBean.getId());
            itemBean.setVal(dataBean.getVal());
            itemBean.setVal2(dataBean.getVal2());
            itemBean.setTime(dataBean.getTime());
            list.add(itemBean);
        }
        Log.e(TAG, "加载图表");
        /**显示柱状图*/
        initBarChart(barchartStep, list, activityTitle, "", stepUnit);
        /**显示折线图*/
        int val = 0;
        int val2 = 0;
        // All limit values are zero, so initLineChart's greater-than-zero checks add no limit
        // lines for steps.
        int limit_low = 0;
        int limit_top = 0;
        int limit_low2 = 0;
        int limit_top2 = 0;
        String limit_low_hint1 = "";
        String limit_top_hint1 = "8";
        String limit_low_hint2 = "";
        String limit_top_hint2 = "";
        String request_param = "step";
        String title2 = "";
        String unit = stepUnit;
        val2 = 20000;
        initLineChart(1, linechartStep, list, activityTitle, "", val, val2, limit_low, limit_top, limit_low2, limit_top2, limit_low_hint1,
                limit_top_hint1, limit_low_hint2, limit_top_hint2, request_param, unit);

    }

    /**
     * Builds one line from each item's val, plotted at its list position, and adds a second line
     * only for request_param "xueya". The limit lines, the marker and the time-label axis are set
     * up around it, and then the chart is redrawn.
     */
    @SuppressLint("NewApi")
    private void initLineChart(int chartIndex, LineChart linechart, List<healthModel.DataBean.ItemBean> sleepItem, String title, String
            title2, int data_value, int data_value2, int limit_low, int limit_top, int limit_low2, int limit_top2, String limit_low_hint1, String
                                       limit_top_hint1, String limit_low_hint2, String limit_top_hint2, String request_param, String unit) {

        List<Entry> lineEntries = handLineEntriesData(sleepItem, request_param, 1);//收缩压或者睡眠数据或其他单个折线时,这里是收缩压
        List<Entry> lineEntries2 = handLineEntriesData(sleepItem, request_param, 2);//舒张压

        Description desc = new Description();
        desc.setText("");
        desc.setTextColor(Color.RED);
        desc.setTextSize(20);
        linechart.setDescription(desc);

        linechart.setDrawBorders(false);
        // enable touch gestures
        linechart.setTouchEnabled(true);

        // enable scaling and dragging
        linechart.setDragEnabled(true);
        // Scaling is off, so the full day stays visible; dragging is still allowed.
        linechart.setScaleEnabled(false);
        linechart.setHighlightPerDragEnabled(true);
        linechart.setDragDecelerationEnabled(true);
        linechart.setDragDecelerationFrictionCoef(0.99f);
        // The marker gets the same item list and date as the entries, so a highlighted X index
        // maps back to the same record.
        MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view, request_param, sleepItem, unit, title, "", 1, currentDate);
        // Set the marker to the chart
        mv.setChartView(linechart);
        linechart.setMarker(mv);

        XAxis xAxis = linechart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setAxisMinimum(0);
        xAxis.setDrawAxisLine(true);
        xAxis.setGranularity(1.0f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴在下方

        xAxis.setLabelRotationAngle(45.0f);
        // Forces 96 evenly spaced label positions; each is truncated to an int and looked up in
        // timeAxisLabels, so only positions at multiples of 48 print text.
        xAxis.setLabelCount(96, true);
        //时间标签
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Valid only for positions 0 to 288, the size of timeAxisLabels.
                return timeAxisLabels[(int) value];
            }
        });

        LineDataSet setDiasA = createLineDataSet(lineEntries, title);

        YAxis y = linechart.getAxisLeft();
        y.setEnabled(true);
        y.setAxisMinimum(0);
        y.enableGridDashedLine(10f, 10f, 0f);
        y.setDrawLimitLinesBehindData(true);
        y.setDrawZeroLine(true);

        linechart.getAxisRight().setEnabled(false);
        if (limit_low > 0) {
            LimitLine ll1 = createLimitLine(limit_low, limit_low_hint1);
            y.addLimitLine(ll1);
        }
        if (limit_top > 0) {
            LimitLine ll2 = createLimitLine(limit_top, limit_top_hint1);
            y.addLimitLine(ll2);
        }
        if (limit_low2 > 0) {
            LimitLine ll_low2 = createLimitLine(limit_low2, limit_low_hint2);
            y.addLimitLine(ll_low2);
        }
        if (limit_top2 > 0) {
            LimitLine ll_top2 = createLimitLine(limit_top2, limit_top_hint2);
            y.addLimitLine(ll_top2);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        // With no records the chart gets empty LineData instead of a set with no points.
        if (lineEntries.size() > 0)
            dataSets.add(setDiasA);

        // For "step" this is never true, so lineEntries2 goes unused here.
        if (request_param.equals("xueya")) {
            LineDataSet setDiasB = createLineDataSet(lineEntries2, title2);
            if (lineEntries2.size() > 0)
                dataSets.add(setDiasB);
        }

        LineData data = new LineData(dataSets);
        //画折线
        linechart.setData(data);
        linechart.invalidate();
    }

    /**
     * Turns each item's val into an Entry at its position in the list, ignoring the item's time;
     * for example, vals "120", "0", "35" give (0,120), (1,0), (2,35). A value that
     * Float.parseFloat rejects throws out of this method.
     */
    private List<Entry> handLineEntriesData(List<healthModel.DataBean.ItemBean> sleepItem, String type, int data_type) {
        Log.e(TAG, "data_type=" + type + ", index=" + data_type);
        /** 设置绘制图表或者拆线的数据*/
        ArrayList<Entry> list = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < sleepItem.size(); i++) {
            float val = Float.parseFloat(sleepItem.get(i).getVal());
            list.add(new Entry((float) index, val));
            index += 1;
        }
        return list;
    }

    /**
     * Styles a green smoothed line with no point circles or value text, and a red dashed line when
     * a point is highlighted.
     */
    private LineDataSet createLineDataSet(List<Entry> values, String title) {
        //设置折线图数据集
        LineDataSet set1 = new LineDataSet(values, title);

        set1.setDrawCircles(false);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setColor(Color.rgb(50, 176, 104));
        set1.setCircleColor(Color.rgb(50, 176, 104));
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(1f);

        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setHighlightLineWidth(1.0f);
        set1.setHighlightEnabled(true);
        set1.setHighLightColor(Color.RED);

        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setDrawCircleHole(false);
        set1.setDrawValues(false);
        return set1;
    }

    /**
     * Makes a red dashed horizontal line at the given Y value, with its label at the top right.
     */
    private LimitLine createLimitLine(int limit, String lable) {
        LimitLine ll = new LimitLine(limit);
        ll.setLineWidth(1.0f);
        ll.setLineColor(Color.RED);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll.setLabel(lable);
        ll.setTextColor(Color.RED);
        ll.enableDashedLine(10f, 10f, 0f);
        return ll;
    }

    private void initBarChart(BarChart linechart, List<healthModel.DataBean.ItemBean> sleepItem, String title, String
            title2, String unit) {
        linechart.setBackgroundColor(Color.WHITE);
        linechart.setDrawGridBackground(false);
        linechart.setDrawBarShadow(false);
        linechart.setHighlightFullBarEnabled(false);
        linechart.setDrawBorders(true);
        linechart.setScaleEnabled(false);
        linechart.setPinchZoom(false);
        linechart.animateY(1000, Easing.Linear);
        linechart.animateX(1000, Easing.Linear);

        // This later call wins over setDrawBorders(true) above, so the chart has no border.
        linechart.setDrawBorders(false);
        Description desc = new Description();
        desc.setEnabled(false);
        linechart.setDescription(desc);

        XAxis xAxis = linechart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // X轴最低为0
        xAxis.setAxisMinimum(0);
        xAxis.setGranularity(1f);
        xAxis.setLabelRotationAngle(45.0f);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(96, true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return timeAxisLabels[(int) value];
            }
        });

        YAxis leftAxis = linechart.getAxisLeft();
        YAxis rightAxis = linechart.getAxisRight();

        // Y轴最低为0
        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);
        // Only the left Y axis is shown; the right axis minimum is set but not drawn.
        rightAxis.setEnabled(false);

        xAxis.setDrawAxisLine(false);
        leftAxis.setDrawAxisLine(false);
        rightAxis.setDrawAxisLine(false);

        Legend l = linechart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < sleepItem.size(); i++) {

            float val = Float.parseFloat(sleepItem.get(i).getVal());
            // As in handLineEntriesData, the X value is the list index, so bar i and line point i
            // are the same record.
            values.add(new BarEntry(i, val));
        }

        MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view, "step", sleepItem, unit, title, "", 1, currentDate);
        // Set the marker to the chart
        mv.setChartView(linechart);
        linechart.setMarker(mv);

        BarDataSet set1;
        set1 = new BarDataSet(values, title);

        setBarDataSetFormat(set1, Color.parseColor("#009933"));

        BarData data = new BarData(set1);
        linechart.setData(data);

    }

    private void setBarDataSetFormat(BarDataSet set1, int colorcode) {
        set1.setColor(colorcode);
        set1.setFormLineWidth(1f);
        set1.setFormSize(15.f);
        set1.setDrawValues(false);
    }

    /**
     * Fetches the user's challenge; a reply with data replaces challengeData, publishes the step
     * target, fills the best-day distance and calories, and redraws the arc against that target.
     */
    private void loadChallengeData(int datatype) {
        HealthRequests.getInstance(context).loadChallenge(myApplication.user.getUser_id(),new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                tiaozhan reply = gson.fromJson(content, tiaozhan.class);
                // An error reply carries no data; the last loaded challenge then stays.
                if (reply.getData() == null) {
                    return;
                }
                challengeData = reply;
                // Stores the step target as text.
                AppConstants.stepTarget = "" + challengeData.getData().getStep();
                // Distance and calories here come from the best step count, not today's.
                tvMaxJuli.setText( Utils2.stepsToKm(challengeData.getData().getMax_step()));
                tvMaxKaluli.setText( Utils2.stepsToKcal(challengeData.getData().getMax_step()));
                // Uses whatever currentStep holds when the reply arrives, which may be 0 if the
                // service has not connected yet.
                mStepData.setSteps(challengeData.getData().getStep(), currentStep);
            }

            @Override
            public void onFailure(String error) {
                AbToastUtil.showToast(context, error);
                AbDialogUtil.removeDialog(context);
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the back key-down, and still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止轮询步数
        handler.removeCallbacksAndMessages(null);
        unbindService(stepConnection);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "fuck_step_life： onPause");

    }
    /**
     * 0:00,  0
     * 4:00,  48
     * 8:00.  96
     * 12:00, 144
     * 16:00, 192
     * 20:00, 240
     * 23:59. 288
     */
    private void initTimeLabels() {
        timeAxisLabels.clone();
        //生成标签数组
        for (int t = 0; t < 289; t++) {
            if (t == 0) {
                timeAxisLabels[t] = "00:00";
            } else if (t == 48) {
                timeAxisLabels[t] = "4:00";
            } else if (t == 96) {
                timeAxisLabels[t] = "8:00";
            } else if (t == 144) {
                timeAxisLabels[t] = "12:00";
            } else if (t == 192) {
                timeAxisLabels[t] = "16:00";
            } else if (t == 240) {
                timeAxisLabels[t] = "20:00";
            } else if (t == 288) {
                timeAxisLabels[t] = "23:59";
            } else {
                timeAxisLabels[t] = "";
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.left_back_button:
                finish();
                break;
            case R.id.right_text:
                startActivity(new Intent(context,HealthCompareActivity.class));
                break;
            case R.id.right_text2:
                // The target screen needs the current step and sleep targets, so the button does
                // nothing until a challenge has loaded.
                if (challengeData == null) {
                    break;
                }
                intent = new Intent(context, SettingActivity.class);
                intent.putExtra("step", challengeData.getData().getStep() + "");
                intent.putExtra("sleep", challengeData.getData().getSleep() + "");
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs on the main thread each time the poll message fires: it reads the count when the proxy
     * exists, redraws on a change, and always posts the next message.
     */
    class StepTickCallback implements Handler.Callback{
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 0 drives the loop; other codes are ignored and not rescheduled.
            if(msg.what==0){
                if(stepService!=null){
                    // On RemoteException the last count stays.
                    int step=currentStep;
                    try {
                        step= stepService.getCurrentTimeSportStep();
                        Log.e(TAG,"当前步数step="+step);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if(currentStep!=step){
                        currentStep=step;
                        refreshStepViews();
                    }
                }
                // Rescheduled even while stepService is null, so polling starts reading as soon as
                // the connection arrives.
                handler.sendEmptyMessageDelayed(0, delayMillis);
            }
            return false;
        }
    }

    /**
     * Saves the count under "today_step" and redraws the arc, distance and calories from
     * currentStep. The arc is first drawn against 10000, and then against the challenge target
     * when both the target and the count are above zero. For example, with a target of 8000 and
     * 3000 steps the arc shows 3000 of 8000, but with 0 steps it shows 0 of 10000.
     */
    private void refreshStepViews() {
        int maxStep=10000;
        AbSharedUtil.putInt(this,"today_step",currentStep);
        mStepData.setSteps(maxStep, currentStep);
        tvJuli.setText(Utils2.stepsToKm(currentStep));
        LabelUtils.formatScaled(currentStep);
        tvKaluli.setText(Utils2.stepsToKcal(currentStep));

        if (challengeData != null) {//设定了运动目标时按目标显示
            // A target of 0 or less keeps the default 10000.
            if (challengeData.getData().getStep() > 0)
                if (currentStep > 0)
                    mStepData.setSteps(challengeData.getData().getStep(), currentStep);
        }
    }
}
