/*
 * Loads one user's health readings for a single day or month and shows each of eleven metrics as a
 * line chart with a hidden bar-chart twin, both marked with red limit lines. onCreate settles the
 * date and mode, applies English strings if needed, binds views, fills the x-axis label table,
 * reads the viewed user and relation, and then calls requestHealthData. On success the JSON is
 * parsed with Gson, and showHealthData passes each metric's list to setupBarChart and
 * setupLineChart. The fields dateType, date, userId and timeAxisLabels are shared by every path.
 * The tab buttons and the picker callbacks change dateType or date, rebuild the label table and
 * request data again, while the detail links forward the same limits to ItemActivity.
 */
package com.synono.health.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.synono.R;
import com.synono.api.HealthApi;
import com.synono.util.DateUtil;
import com.synono.global.MyApplication;
import com.synono.model.bean.healthModel;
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

public class HealthActivity extends AbActivity implements View.OnClickListener{
	private static String TAG = "HealthActivity";
	
	@AbIocView(id = R.id.right_layout)
	LinearLayout rightLayout;

	@AbIocView(id = R.id.title_text)
	TextView titleText;

	@AbIocView(id = R.id.left_back_button)
	LinearLayout leftBackButton;

	@AbIocView(id = R.id.right_img_button)
	LinearLayout rightImgButton;

	@AbIocView(id = R.id.right_text)
	TextView rightText;
	
	@AbIocView(id = R.id.right_text2)
	TextView rightText2;
	
	/**
	 * The day tab and the month tab. Clicking either one switches dateType and reloads all charts.
	 */
	@BindView(R.id.tv_tab_1)
	TextView tvTab1;
	
	@BindView(R.id.tv_tab_2)
	TextView tvTab2;
	
    /**
     * Each metric has a BarChart and a LineChart in the same slot. initUserInfo hides every bar
     * chart at start, and onViewClicked swaps which of the pair is visible.
     */
    @BindView(R.id.barchart_sleep)
    BarChart barchartSleep;
    @BindView(R.id.chart_sleep)
    LineChart chartSleep;
	@BindView(R.id.barchart_qingxu)
    BarChart barchartQingxu;
	@BindView(R.id.chart_qingxu)
    LineChart chartQingxu;
	@BindView(R.id.barchart_step)
    BarChart barchartStep;
	@BindView(R.id.chart_step)
    LineChart chartStep;
	@BindView(R.id.barchart_xueya)
    BarChart barchartXueya;
	@BindView(R.id.chart_xueya)
    LineChart chartXueya;
	@BindView(R.id.barchart_xinlv)
    BarChart barchartXinlv;
	@BindView(R.id.chart_xinlv)
    LineChart chartXinlv;
	@BindView(R.id.barchart_huxi)
    BarChart barchartHuxi;
	@BindView(R.id.chart_huxi)
    LineChart chartHuxi;
	@BindView(R.id.barchart_xuetang)
	BarChart barchartXuetang;
	@BindView(R.id.chart_xuetang)
	LineChart chartXuetang;
    @BindView(R.id.barchart_xindian)
    BarChart barchartXindian;
    @BindView(R.id.chart_xindian)
    LineChart chartXindian;
    @BindView(R.id.barchart_wendu)
    BarChart barchartWendu;
    @BindView(R.id.chart_wendu)
    LineChart chartWendu;
    @BindView(R.id.barchart_pidian)
    BarChart barchartPidian;
    @BindView(R.id.chart_pidian)
    LineChart chartPidian;
    @BindView(R.id.barchart_xueyang)
    BarChart barchartXueyang;
    @BindView(R.id.chart_xueyang)
    LineChart chartXueyang;
    
    /**
     * "More" links. Each one opens ItemActivity for its metric, carrying the same limits that
     * showHealthData draws here.
     */
    @BindView(R.id.tv_more_qingxu)
    TextView tvMoreQingxu;
    @BindView(R.id.tv_more_step)
    TextView tvMoreStep;
    @BindView(R.id.tv_more_xueya)
    TextView tvMoreXueya;
    @BindView(R.id.tv_more_xinlv)
    TextView tvMoreXinlv;
    @BindView(R.id.tv_more_huxi)
    TextView tvMoreHuxi;
    @BindView(R.id.tv_more_wendu)
    TextView tvMoreWendu;
    @BindView(R.id.tv_more_pidian)
    TextView tvMorePidian;
    @BindView(R.id.tv_more_xindian)
    TextView tvMoreXindian;
    @BindView(R.id.tv_more_xueyang)
    TextView tvMoreXueyang;
    @BindView(R.id.tv_more_xuetang)
    TextView tvMoreXuetang;
    @BindView(R.id.tv_more_sleep)
    TextView tvMoreSleep;
    
    @BindView(R.id.tv_title_sleep)
    TextView tvTitleSleep;
    @BindView(R.id.tv_title_qingxu)
    TextView tvTitleQingxu;
    @BindView(R.id.tv_title_step)
    TextView tvTitleStep;
    @BindView(R.id.tv_title_xueya)
    TextView tvTitleXueya;
    @BindView(R.id.tv_title_huxi)
    TextView tvTitleHuxi;
    @BindView(R.id.tv_title_xinlv)
    TextView tvTitleXinlv;
    @BindView(R.id.tv_title_xuetang)
    TextView tvTitleXuetang;
    @BindView(R.id.tv_title_wendu)
    TextView tvTitleWendu;
    @BindView(R.id.tv_title_xindian)
    TextView tvTitleXindian;
    @BindView(R.id.tv_title_pidian)
    TextView tvTitlePidian;
    @BindView(R.id.tv_title_xueyang)
    TextView tvTitleXueyang;
    
    /**
     * Toggle buttons, one line/bar pair per metric. onViewClicked gives the selected side white
     * text on a checked drawable and the other side grey text on a normal drawable.
     */
    @BindView(R.id.charttype_sleep_barchart)
    TextView charttypeSleepBarchart;
    @BindView(R.id.charttype_sleep_linechart)
    TextView charttypeSleepLinechart;
    
    @BindView(R.id.charttype_qingxu_barchart)
    TextView charttypeQingxuBarchart;
    @BindView(R.id.charttype_qingxu_linechart)
    TextView charttypeQingxuLinechart;
    
    @BindView(R.id.charttype_step_barchart)
    TextView charttypeStepBarchart;
    @BindView(R.id.charttype_step_linechart)
    TextView charttypeStepLinechart;
    
    @BindView(R.id.charttype_xueya_barchart)
    TextView charttypeXueyaBarchart;
    @BindView(R.id.charttype_xueya_linechart)
    TextView charttypeXueyaLinechart;
    
    @BindView(R.id.charttype_huxi_barchart)
    TextView charttypeHuxiBarchart;
    @BindView(R.id.charttype_huxi_linechart)
    TextView charttypeHuxiLinechart;
    
    @BindView(R.id.charttype_xinlv_barchart)
    TextView charttypeXinlvBarchart;
    @BindView(R.id.charttype_xinlv_linechart)
    TextView charttypeXinlvLinechart;
    
    @BindView(R.id.charttype_xuetang_barchart)
    TextView charttypeXuetangBarchart;
    @BindView(R.id.charttype_xuetang_linechart)
    TextView charttypeXuetangLinechart;
    
    @BindView(R.id.charttype_webdu_barchart)
    TextView charttypeWebduBarchart;
    @BindView(R.id.charttype_webdu_linechart)
    TextView charttypeWebduLinechart;
    
    @BindView(R.id.charttype_xindian_barchart)
    TextView charttypeXindianBarchart;
    @BindView(R.id.charttype_xindian_linechart)
    TextView charttypeXindianLinechart;
    
    @BindView(R.id.charttype_pidian_barchart)
    TextView charttypePidianBarchart;
    @BindView(R.id.charttype_pidian_linechart)
    TextView charttypePidianLinechart;
    
    @BindView(R.id.charttype_xueyang_barchart)
    TextView charttypeXueyangBarchart;
    @BindView(R.id.charttype_xueyang_linechart)
    TextView charttypeXueyangLinechart;
    
    /**
     * Filled in onSuccess from the sleep totaltime and validtime of the response, before the
     * charts are drawn.
     */
    @BindView(R.id.tv_sleep_total_time)
    TextView tvSleepTotalTime;
    
    @BindView(R.id.tv_sleep_valid_time)
    TextView tvSleepValidTime;
    
    /**
     * Section containers for each metric. When relation is 1 or 2, initUserInfo hides all of them
     * except the sleep and step sections.
     */
    @BindView(R.id.llt_sleep)
    LinearLayout lltSleep;
    @BindView(R.id.llt_qingxu)
    LinearLayout lltQingxu;
    @BindView(R.id.llt_step)
    LinearLayout lltStep;
    @BindView(R.id.llt_xueya)
    LinearLayout lltXueya;
    @BindView(R.id.llt_huxi)
    LinearLayout lltHuxi;
    @BindView(R.id.llt_xinlv)
    LinearLayout lltXinlv;
    @BindView(R.id.llt_xuetang)
    LinearLayout lltXuetang;
    @BindView(R.id.llt_wendu)
    LinearLayout lltWendu;
    @BindView(R.id.llt_xindian)
    LinearLayout lltXindian;
    @BindView(R.id.llt_pidian)
    LinearLayout lltPidian;
    @BindView(R.id.llt_xueyang)
    LinearLayout lltXueyang;
    
	//设置标题字符串
	private String healthTitle = "健康数据";
	/**
	 * These default labels are in Chinese. applyLanguageStrings overwrites most of them when the
	 * language is "en". They are used as data-set titles and marker titles, joined with a limit
	 * number to make limit-line text, and passed to ItemActivity.
	 */
	private String totalSleepLabel = "总睡眠", validSleepLabel = "有效睡眠",
			moodLabel = "情绪", activityLabel = "运动",
			bloodPressureLabel = "血压", diastolicLabel = "舒张压", systolicLabel = "收缩压",
			breathLabel = "呼吸", heartRateLabel = "心率",
			temperatureLabel = "温度",
			bloodOxygenLabel = "血氧",skinLabel = "皮电", ecgLabel = "心电",
			beforeMealGlucoseLabel = "餐前血糖", afterMealGlucoseLabel = "餐后2小时血糖";
	//数据单位字符串
	private String hourUnit = "小时",  moodUnit = "",  stepUnit = "步", mmHgUnit = "毫米汞柱",
			breathUnit = "次/分钟",heartRateUnit = "跳/分钟",temperatureUnit = "度", 
			percentUnit = "%",skinResistanceUnit = "千欧",ecgUnit = "",glucoseUnit = "毫摩/升";
	/**
	 * The current mode: 1 for a day view, 2 for a month view, compared against dayDateType and
	 * monthDateType. The same value goes to the API, to every marker and to ItemActivity as
	 * DATETYPE.
	 */
	private int dateType = 1;
	private int dayDateType = 1;
	private int monthDateType = 2;
	
	/**
	 * The selected period. showDatePicker and initTimeAxisLabels split it on "-", so in day mode
	 * it needs three hyphen-separated parts and in month mode at least two.
	 */
	private String date = "";
	private String userId = "",userName = "",userHeadImg = "";
	/**
	 * Read from the "relation" extra. A value of 1 or 2 limits the visible sections in
	 * initUserInfo, and 0 is kept when the extra is absent.
	 */
	private int relation = 0;//好友关系对应参数值
	
	private MyApplication application;
	private Context context;
	
	/**
	 * Limit-line prefixes and the unit label. applyLanguageStrings replaces the first three for
	 * English, while dateLabel and loadingText keep their defaults.
	 */
	private String dateLabel = "日期", unitLabel = " 单位：", 
			       lowerLimitLabel = "下限",upperLimitLabel = "上限",
			       loadingText="加载中...";

	//睡眠总时间
	private String sleepTotalTimeLabel = "睡眠总时间：", sleepValidTimeLabel = "有效睡眠时间：";
	/**
	 * One x-axis label per chart index. In day mode 289 slots cover 0 to 288 at five minutes each,
	 * so slot 48 is 48 × 5 = 240 minutes, shown as "4:00". Month mode rewrites only the first 31
	 * slots.
	 */
	private String[] timeAxisLabels = new String[289];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order of the calls below matters: strings before views, views before user info, and
		// labels before the request.
		super.onCreate(savedInstanceState);
		// 设置布局内容
		setAbContentView(R.layout.activity_health);
		application = ((MyApplication) abApplication);
		context = this;
		// This is the signed-in user's id. initUserInfo may replace it with a friend's id read
		// from the intent.
		userId = application.user.getUser_id();

		ButterKnife.bind(this);
		// getExtras() returns null when the activity starts without extras. The resulting
		// exception is swallowed, so date stays empty and dateType keeps its initial value of 1.
		try{
			date = getIntent().getExtras().getString("date");
			dateType = dayDateType;
		}catch(Exception e){
		}

		// With no date passed in, the default is DateUtil's offset-0 date in day mode or its
		// current month in month mode.
		if(TextUtils.isEmpty(date)){
			if(dateType == dayDateType){
				date = DateUtil.getDateByOffset(0);
			}else if(dateType == monthDateType){
				date = ""+DateUtil.getCurrentMonth();
			}
		}
		
		// This must run before initViews, because initViews copies healthTitle into the title bar.
		applyLanguageStrings();

		initViews();

		// Charts format their x labels by indexing timeAxisLabels, so the table is filled before
		// any data arrives.
		initTimeAxisLabels();

		// This runs after initViews so it can overwrite the plain title with the viewed user's
		// name.
		initUserInfo();
		
		requestHealthData();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		// Shows the title and puts the current date in the right-hand title text. Tapping that
		// text opens the picker through onClick.
		titleText.setText(healthTitle);
		
		rightText.setText(date);
		rightLayout.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		rightText2.setVisibility(View.GONE);
		rightImgButton.setVisibility(View.GONE);
		rightText.setOnClickListener(this);
		leftBackButton.setOnClickListener(this);
	}

	/**设置语言文本
	 */
	private void applyLanguageStrings(){
		// Only "en" is handled. Any other language keeps the Chinese defaults, and fields not
		// assigned here, such as bloodPressureLabel and the sleep-time prefixes, stay in Chinese
		// as well.
		if(application.language.equals("en")){
			healthTitle  = "Health Data";
			lowerLimitLabel = "min ";
			upperLimitLabel = "max ";
			unitLabel = "Unit:";
			totalSleepLabel = "Total sleep ";
			validSleepLabel = "Effective sleep ";
			hourUnit = " Hours";
			moodLabel = "Mood ";
			moodUnit = "";
			activityLabel = "Activity ";
			stepUnit = " Steps";
			diastolicLabel ="DP";
			systolicLabel ="SP ";
			mmHgUnit = " mmHg";
			heartRateLabel = "HR ";
			heartRateUnit = " Jump/min";
			breathLabel = "BR ";
			breathUnit = " Jump/min";
			temperatureLabel = "Temp ";
			temperatureUnit = " ℃";
			bloodOxygenLabel = "SPO2 ";
			percentUnit = " %";
			skinLabel = "Skin ";
			skinResistanceUnit = " kilo-ohm";
			ecgLabel = "ECG ";
			ecgUnit = " ";
			
			beforeMealGlucoseLabel = "Before meal Glucose ";
			afterMealGlucoseLabel = "Ofter meal Glucose ";
			glucoseUnit = " mmol";
		}
		
	}
	
	/**
	 * 显示用户信息
	 */
	private void initUserInfo(){
		// getStringExtra yields null for missing keys, and null extras make the getInt line throw.
		// The exception is caught, so relation stays 0 while the strings read before it are kept.
		try {
			userId = getIntent().getStringExtra("user_id");
			userName = getIntent().getStringExtra("user_name");
			relation = getIntent().getExtras().getInt("relation");
		}catch(Exception e){
		}
		// An absent or empty user_id falls back to the signed-in user, so the screen shows one's
		// own data by default.
		if(TextUtils.isEmpty(userId)){
			userId = application.user.getUser_id();
		}
		
		Log.e(TAG, "好友关系relation=" + relation);
		// A friend's name is added to the title only when another user's data is shown and a name
		// was supplied.
		if((!application.user.getUser_id().equals(userId)) && (!TextUtils.isEmpty(userName))){
			titleText.setText(healthTitle+":"+userName);
		}
		
		// Relation 1 or 2 hides every metric section except sleep and step.
		if(relation == 1 || relation == 2){
			lltQingxu.setVisibility(View.GONE);
			lltXueya.setVisibility(View.GONE);
			lltXuetang.setVisibility(View.GONE);
			
			lltXuetang.setVisibility(View.GONE);
			lltHuxi.setVisibility(View.GONE);
			lltWendu.setVisibility(View.GONE);
			
			lltXindian.setVisibility(View.GONE);
			lltXinlv.setVisibility(View.GONE);
			lltPidian.setVisibility(View.GONE);
			lltXueyang.setVisibility(View.GONE);
		}
		//默认隐藏所有柱状图
		barchartSleep.setVisibility(View.GONE);
		// All bar charts start hidden, which matches the line-chart buttons being the selected
		// side by default.
		barchartQingxu.setVisibility(View.GONE);
		barchartStep.setVisibility(View.GONE);
		barchartXueya.setVisibility(View.GONE);
		barchartHuxi.setVisibility(View.GONE);
		barchartWendu.setVisibility(View.GONE);
		barchartXinlv.setVisibility(View.GONE);
		barchartXindian.setVisibility(View.GONE);
		barchartXueyang.setVisibility(View.GONE);
		barchartXuetang.setVisibility(View.GONE);
		barchartPidian.setVisibility(View.GONE);
	}
	
	//获取健康数据
	private void requestHealthData(){
		// Sends userId, dateType and date. The listener removes the dialog on both success and
		// failure.
		HealthApi.newInstance(context).getHealthDataAll(userId,dateType,date, new AbHttpListener() {
			
			@Override
			public void onSuccess(String content) {
				Log.e("response=", content);
				AbDialogUtil.removeDialog(context);
				try {
					JSONObject dataJObject = new JSONObject(content);
					// Only result 1 draws data. Any other value leaves the screen unchanged, with
					// no message.
					int result = dataJObject.getInt("result");
					Log.e("result=", "" + result);
					if (result == 1) {
						// 解析结果
						Gson gson = new Gson();
						// Gson maps the whole response onto healthModel. The sleep totals and each
						// per-metric item list are read from it.
						healthModel modelData = gson.fromJson(content,
								healthModel.class);
						tvSleepTotalTime.setText(""+modelData.getSleep().getTotaltime());
						tvSleepValidTime.setText(""+modelData.getSleep().getValidtime());
						
						showHealthData(modelData);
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
	
	private void showHealthData(healthModel modelData){
		Log.e(TAG, "设置显示图表initChartData");
		// Every metric follows the same pattern: take its list from getData(), then build the bar
		// chart and the line chart from that one list. The ints after the keyword are minimum,
		// maximum, lower limit and upper limit. A maximum of 0 leaves the y-axis top automatic,
		// and a limit of 0 draws no line.
		List<healthModel.DataBean.ItemBean> itemList = modelData.getData().getSleep();
		//总睡眠
		setupBarChart(barchartSleep, itemList, totalSleepLabel,
				validSleepLabel, "sleep", 0, 12, 6, 8,lowerLimitLabel + "6" + hourUnit,
				upperLimitLabel + "8" + hourUnit, hourUnit);
		setupLineChart(dateType,chartSleep, itemList, totalSleepLabel,
				validSleepLabel, 0, 12, 6, 8, 0, 0,
				lowerLimitLabel + "6" + hourUnit,
				upperLimitLabel + "8" + hourUnit, "",
				"",  "sleep", hourUnit);
		
		//情绪
		itemList = modelData.getData().getQingxu();
		setupBarChart(barchartQingxu, itemList, moodLabel,
				"", "qingxu", 0, 10, 1, 5,lowerLimitLabel + "1" + moodUnit,
				upperLimitLabel + "5" + moodUnit, moodUnit);
		setupLineChart(dateType,chartQingxu, itemList, moodLabel, null, 0,
				10, 1, 5, 0, 0, lowerLimitLabel + "1" + moodUnit,
				upperLimitLabel + "5" + moodUnit, "", "",
				"qingxu", moodUnit);
		//运动
		itemList = modelData.getData().getStep();
		// When every step value is 0, or the list is empty, the y-axis top is fixed at 21000 so
		// the 5000 line still has room. Otherwise 0 is passed and the axis scales to the data. For
		// example, values "0","0" give 21000, and "0","3200" give 0.
		boolean isZeroData = true;//设置数据Y坐标最大值，所有关于计步的柱状图和折线图都使用了这个值
		for (int i = 0; i < itemList.size(); i++) {
			// A null or non-numeric value throws here. That aborts showHealthData, so every metric
			// after step is left undrawn.
			Float f = Float.parseFloat(itemList.get(i).getVal());
			if(f > 0){
				isZeroData = false;
				break;
			}
		}
		
		// Steps have only a lower line at 5000. The upper text given to setupLineChart is used
		// only when limit2 is above 0, so with 0 it is not drawn.
		setupBarChart(barchartStep, itemList, activityLabel,
				"", "step", 0, (isZeroData ? 21000: 0), 5000, 0,lowerLimitLabel + "5000" + stepUnit,
				"", stepUnit);
		setupLineChart(dateType,chartStep, itemList, activityLabel, "", 0,
				(isZeroData ? 21000: 0), 5000, 0, 0, 0, lowerLimitLabel + "5000" + stepUnit,
				upperLimitLabel + "10000" + stepUnit, "", "",
				"step", stepUnit);
		//血压
		itemList = modelData.getData().getXueya();
		// Blood pressure draws two series, diastolic from val and systolic from val2, with lines
		// at 60 and 140 on a 220 scale.
		setupBarChart(barchartXueya, itemList, diastolicLabel,
				systolicLabel, "xueya", 50, 220, 60, 140,
				lowerLimitLabel + "60" + mmHgUnit,
				upperLimitLabel + "140" + mmHgUnit, mmHgUnit);
		setupLineChart(dateType,chartXueya, itemList, diastolicLabel,
				systolicLabel, 50, 220, 60, 140, 0, 0,
				lowerLimitLabel + "60" + mmHgUnit,
				upperLimitLabel + "140" + mmHgUnit, "", "",
				"xueya", mmHgUnit);
		//心率
		itemList = modelData.getData().getXinlv();
		setupBarChart(barchartXinlv, itemList, heartRateLabel, "",
				"xinlv", 0, 220, 48, 130,
				lowerLimitLabel + "48" + heartRateUnit,
				upperLimitLabel + "130" + heartRateUnit, heartRateUnit);
		setupLineChart(dateType,chartXinlv, itemList, heartRateLabel, "", 0, 220,
				48, 130, 0, 0,  lowerLimitLabel + "48"
						+ heartRateUnit, upperLimitLabel + "130" + heartRateUnit, "",
				"", "xinlv", heartRateUnit);
		//呼吸
		itemList = modelData.getData().getHuxi();
		setupBarChart(barchartHuxi, itemList, breathLabel, "",
				"huxi", 0, 40, 5, 25,  lowerLimitLabel + "5"
						+ breathUnit, upperLimitLabel + "25" + breathUnit, breathUnit);
		setupLineChart(dateType,chartHuxi, itemList, breathLabel, "", 0, 40, 5, 25, 0, 0,
				 lowerLimitLabel + "5"
						+ breathUnit, upperLimitLabel + "25" + breathUnit, "", "",
				"huxi", breathUnit);
		
		//温度
		itemList = modelData.getData().getWendu();
		setupBarChart(barchartWendu, itemList, temperatureLabel, "",
				"wendu", 0, 50, 25, 38,  lowerLimitLabel + "25"
						+ temperatureUnit, upperLimitLabel + "38" + temperatureUnit,
						temperatureUnit);
		setupLineChart(dateType,chartWendu, itemList, temperatureLabel, "", 0, 50, 25, 38, 0, 0,
				 lowerLimitLabel + "25"
						+ temperatureUnit, upperLimitLabel + "38" + temperatureUnit, "", "",
				"wendu", temperatureUnit);
		
		//血氧
		itemList = modelData.getData().getXueyang();
		// Blood oxygen has a lower line at 90 only, on an axis capped at 100.
		setupBarChart(barchartXueyang, itemList, bloodOxygenLabel, "",
				"xueyang", 0, 100, 90,0,  lowerLimitLabel + "90"
						+ percentUnit, upperLimitLabel + "100" + percentUnit, percentUnit);
		setupLineChart(dateType,chartXueyang, itemList, bloodOxygenLabel, "", 0, 100, 90,0, 0, 0,
				 lowerLimitLabel + "90"
						+ percentUnit, upperLimitLabel + "100" + percentUnit, "", "",
				"xueyang", percentUnit);
		
		//皮电
		itemList = modelData.getData().getPidian();
		setupBarChart(barchartPidian, itemList, skinLabel, "", "pidian",
				0, 5000, 20, 2000,  lowerLimitLabel + "20"
						+ skinResistanceUnit, upperLimitLabel + "2000" + skinResistanceUnit,
						skinResistanceUnit);
		setupLineChart(dateType,chartPidian, itemList, skinLabel, "", 0, 5000, 20, 2000, 0, 0,
				 lowerLimitLabel + "20"
						+ skinResistanceUnit, upperLimitLabel + "2000" + skinResistanceUnit, "",
						"", "pidian", skinResistanceUnit);
		//心电
		itemList = modelData.getData().getXindian();
		// Both limits are 0, so neither chart draws any limit line and the limit texts are never
		// shown.
		setupBarChart(barchartXindian, itemList, ecgLabel, "", "xindian",
				0, 15, 0, 0,  "",
						"", ecgUnit);
		setupLineChart(dateType,chartXindian, itemList, ecgLabel, "", 0, 15, 0, 0, 0, 0,
				"下限6"
						+ ecgUnit, "上限8", "",
						"", "pidian", ecgUnit);
		//血糖
		itemList = modelData.getData().getXuetang();
		// Glucose draws before-meal values from val and after-meal values from val2, with lines at
		// 3 and 14.
		setupBarChart(barchartXuetang, itemList, beforeMealGlucoseLabel,
				afterMealGlucoseLabel, "xuetang", 0, 15, 3, 14,
				lowerLimitLabel + "3" + glucoseUnit,
				upperLimitLabel + "14" + glucoseUnit, glucoseUnit);
		setupLineChart(dateType,chartXuetang, itemList, beforeMealGlucoseLabel,
				afterMealGlucoseLabel, 0, 15, 3, 14, 0, 0,
				lowerLimitLabel + "3" + glucoseUnit,
				upperLimitLabel + "14" + glucoseUnit, "", "",
				"xuetang", glucoseUnit);
	}
	
	/**
	 * This rebuilds a line chart from scratch on each call, so it is safe to call again after
	 * every request. The LimitLine is created with limittext but then relabelled with limitLabel,
	 * so limitLabel is the text that shows. For sleep, limit1 = 6 gives a line at 6 labelled
	 * lowerLimitLabel + "6" + hourUnit. When limitLabelPosition1 or limitLabelPosition2 is above
	 * 0, an extra line is drawn at that value.
	 */
	@SuppressLint("NewApi")
	private void setupLineChart(int dateType,LineChart chart,List<healthModel.DataBean.ItemBean> itemList, String title1, String title2, int minValue, int maxValue,
			int limit1, int limit2,  int limitLabelPosition1,
			int limitLabelPosition2, String limitLabel1, String limitLabel2,
			String limittext1, String limittext2, String keyword,String unit) {

		// The first series always comes from val. Entry x is the item's position in the list,
		// starting at 0.
		List<Entry> entries = parseEntries(itemList, keyword, 1);
		Description description = new Description();
		description.setText("");
		description.setTextColor(Color.RED);
		description.setTextSize(20f);
		chart.setDescription(description);

		// Dragging and highlighting are on, but zoom is off, so the view always spans the whole
		// list.
		chart.setTouchEnabled(true);
		chart.setDragEnabled(true);
		chart.setScaleEnabled(false);
		chart.setDrawBorders(false);
		chart.setHighlightPerDragEnabled(true);
		chart.setDragDecelerationEnabled(true);
		chart.setDragDecelerationFrictionCoef(0.99f);
		// The marker is built with the same list, keyword, titles, unit and current mode and date
		// as the chart it is attached to. setChartView ties it to this chart.
		MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view, keyword, itemList, unit, title1, title2, dateType, date);
		mv.setChartView(chart); // For bounds control
		chart.setMarker(mv); // Set the marker to the chart
		
		XAxis xAxis = chart.getXAxis();
		xAxis.setEnabled(true);
		xAxis.setAvoidFirstLastClipping(false);
		// Together with granularity 1, this keeps the x range starting at index 0, where
		// parseEntries places the first entry.
		xAxis.setAxisMinimum(0f);
		xAxis.setDrawAxisLine(true);
		xAxis.setGranularity(1f);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawLabels(true);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		// Forcing the count spaces the labels evenly over the range. MPAndroidChart clamps a label
		// count to between 2 and 25.
		xAxis.setLabelCount(itemList.size(), true);
		// Each x value is cast to int and used as a slot in timeAxisLabels, so it must lie between
		// 0 and 288. In day mode most slots are blank and only every 48th carries an hour.
		xAxis.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				return timeAxisLabels[(int) value];
			}
		});
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setEnabled(true);
		
		leftAxis.setAxisMinimum(0f);
		// maxValue 0 leaves the axis top to the library. The minimum is always 0 here, whatever
		// minValue is.
		if(maxValue > 0){
			leftAxis.setAxisMaximum(maxValue);
		}
		
		leftAxis.enableGridDashedLine(10f, 10f, 0f);
		leftAxis.setDrawLimitLinesBehindData(true);
		leftAxis.setDrawZeroLine(true);
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setEnabled(false);
		// The same chart object is reused after every tab switch or date change. Without this
		// clear, limit lines would pile up on each reload.
		leftAxis.removeAllLimitLines();

		if (limit1 > 0) {
			LimitLine ll1 = new LimitLine(limit1, limittext1);
			ll1.setLineWidth( 1f);
			ll1.setLineColor(Color.RED);
			ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
			ll1.setLabel(limitLabel1);
			ll1.setTextColor(Color.RED);
			ll1.enableDashedLine(10f, 10f, 0f);
			leftAxis.addLimitLine(ll1);
		}
		if (limit2 > 0) {
			LimitLine ll2 = new LimitLine(limit2, limittext2);
			ll2.setLineWidth( 1f);
			ll2.setLineColor(Color.RED);
			ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
			ll2.setLabel(limitLabel2);
			ll2.setTextColor(Color.RED);
			ll2.enableDashedLine(10f, 10f, 0f);
			leftAxis.addLimitLine(ll2);

		}
		if (limitLabelPosition1 > 0) {
			leftAxis.addLimitLine(createLimitLine(limitLabelPosition1, limittext1));
		}
		if (limitLabelPosition2 > 0) {
			leftAxis.addLimitLine(createLimitLine(limitLabelPosition2, limittext2));
		}
		
		// add data
		ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();

		LineDataSet lineDataSet = createLineDataSet(entries, title1);
		lineDataSets.add(lineDataSet);
		//如果有第二个数值
		if (keyword.equals("sleep")||keyword.equals("xueya")||keyword.equals("xuetang")) {
			List<Entry> entries2 = parseEntries(itemList, keyword, 2);
			LineDataSet lineDataSet2 = createLineDataSet(entries2, title2);
			lineDataSet2.setColor(Color.parseColor("#ff6600"));
			if(entries2.size() > 0){
				lineDataSets.add(lineDataSet2);
			}
		}
		
		LineData lineData = new LineData(lineDataSets);

		// set data
		chart.setData(lineData);
		
		// Redraws with the new data. Highlight and marker state apply to the new data set.
		chart.invalidate();
	}

	/**
	 * Builds one entry per item, with x as the running index starting at 0. index 2 (the second
	 * series of sleep, xueya and xuetang) reads val2.
	 */
	private List<Entry> parseEntries(List<healthModel.DataBean.ItemBean> itemList,
			String data, int index) {
		// The data argument appears only in this log line. Which field is read depends only on
		// index, and any value other than 2 reads val.
		Log.e(TAG, "data_type=" + data + ", index=" + index);
		List<Entry> entries = new ArrayList<Entry>();
		int i = 0;
		for (healthModel.DataBean.ItemBean itemBean : itemList) {
			
			Entry e;
			if (index == 2) {
				// Every item must have a numeric val2 when index is 2. A null or non-numeric value
				// throws, and the throw propagates up to onSuccess's catch.
				e = new Entry(i, Float.parseFloat(itemBean.getVal2()));
			} else {
					e = new Entry(i, Float.parseFloat(itemBean.getVal()));
			}
			entries.add(e);
			i++;
		}
		return entries;
	}
	
	/**
	 * Shared look for every line series: a green smoothed line with no dots, no values drawn on
	 * the chart and no fill, plus a red dashed highlight line. Callers change the color for second
	 * series.
	 */
	private LineDataSet createLineDataSet(List<Entry> entries, String title) {
		LineDataSet lineDataSet = new LineDataSet(entries, title);

		lineDataSet.setDrawCircles(false);
		lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
		lineDataSet.setColor(Color.rgb(50,176,104));
		lineDataSet.setCircleColor(Color.rgb(50,176,104));
		lineDataSet.setLineWidth(1.5f);
		lineDataSet.setCircleRadius(1f);
		lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
		lineDataSet.setHighlightLineWidth(1f);
		lineDataSet.setHighlightEnabled(true);
		lineDataSet.setHighLightColor(Color.RED);
		lineDataSet.setValueTextSize(9f);
		lineDataSet.setDrawFilled(false);
		lineDataSet.setDrawCircleHole(false);
		lineDataSet.setDrawValues(false);
		return lineDataSet;
	}
	private LimitLine createLimitLine(int limit, String limitLabel) { 
		// Same styling as the inline limit lines in setupLineChart: red, 1px, dashed, with the
		// label at the top right. The label is set after construction.
		LimitLine limitLine = new LimitLine(limit);
		limitLine.setLineWidth(1f);
		limitLine.setLineColor(Color.RED);
		limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
		limitLine.setLabel(limitLabel);
		limitLine.setTextColor(Color.RED);
		limitLine.enableDashedLine(10f, 10f, 0f);
		return limitLine;
	} 
	/**
	 * Builds or rebuilds a bar chart from the same item list as the matching line chart. Any
	 * existing limit lines are cleared before new ones are added. Unlike setupLineChart, it has no
	 * extra-position lines, and limittext is used directly as the label.
	 */
	private void setupBarChart(BarChart chart, List<healthModel.DataBean.ItemBean> itemList,
			String title1, String title2, String keyword, float minValue, float maxValue,
			int limit1, int limit2, String limittext1,
			String limittext2, String unit) {
		
		chart.setBackgroundColor(Color.WHITE);
		chart.setDrawGridBackground(false);
		chart.setDrawBarShadow(false);

		chart.setHighlightFullBarEnabled(false);
		chart.setDrawBorders(true);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(false);

		// Both axes are animated over one second on every call, so each reload replays the growth
		// animation.
		chart.animateY(1000,Easing.Linear);
		chart.animateX(1000,Easing.Linear);

		// The second setDrawBorders call wins, so the chart ends with no border.
		chart.setDrawBorders(false);
		Description description = new Description();
		description.setEnabled(false);
		chart.setDescription(description);

		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAxisMinimum(0f);
		xAxis.setGranularity(1f);
		xAxis.setDrawGridLines(false);
		// Same forced label count and timeAxisLabels lookup as the line chart, so both views show
		// matching x labels.
		xAxis.setLabelCount(itemList.size(), true);
		xAxis.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				return timeAxisLabels[(int) value];
			}
		});
		
		YAxis leftAxis = chart.getAxisLeft();
		YAxis rightAxis = chart.getAxisRight();
		
		leftAxis.setAxisMinimum(0f);
		// Clears the previous request's limit lines before adding the current ones, as in
		// setupLineChart.
		leftAxis.removeAllLimitLines();
		if(limit1 > 0){
			LimitLine ll1 = createLimitLine(limit1,limittext1);
			leftAxis.addLimitLine(ll1);
		}
		if(limit2 > 0){
			LimitLine ll2 = createLimitLine(limit2,limittext2);
			leftAxis.addLimitLine(ll2);
		}
		// A positive maxValue fixes the axis top, and 0 leaves it automatic. For steps with any
		// non-zero value this is 0.
		if(maxValue > 0){
			leftAxis.setAxisMaximum(maxValue);
		}
		rightAxis.setEnabled(false);

		xAxis.setDrawAxisLine(false);
		leftAxis.setDrawAxisLine(false);
		rightAxis.setDrawAxisLine(false);

		Legend l = chart.getLegend();

		l.setForm(Legend.LegendForm.LINE);
		l.setTextSize(11f);
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);

		// One bar per item, with x equal to the list position and the height parsed from val. A
		// value that parseFloat rejects throws out to onSuccess.
		ArrayList<BarEntry> barEntriesFirst = new ArrayList<>();
		for (int i = 0; i < itemList.size(); i++) {
			float val1 = Float.parseFloat((itemList.get(i).getVal()));
			barEntriesFirst.add(new BarEntry(i, val1));
		}

		MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view, keyword, itemList, unit, title1, title2, dateType, date);
		mv.setChartView(chart); // For bounds control
		chart.setMarker(mv); // Set the marker to the chart
		// create a dataset and give it a type
		if (keyword.equals("sleep") || keyword.equals("xueya") || keyword.equals("xuetang")) {
			
			ArrayList<IBarDataSet> dataSets = new ArrayList<>();
			BarDataSet set1 = new BarDataSet(barEntriesFirst, title1);
			setupBarDataSetType1(set1, Color.parseColor("#009933"));
			dataSets.add(set1);
			ArrayList<BarEntry> barEntriesSecond = new ArrayList<>();
			for (int i = 0; i < itemList.size(); i++) {
				// Every item of sleep, xueya and xuetang must carry a numeric val2 here.
				float val2 = Float.parseFloat(itemList.get(i).getVal2());

				barEntriesSecond.add(new BarEntry(i, val2));

			}
			BarDataSet set2 = new BarDataSet(barEntriesSecond, title2);
			setupBarDataSetType1(set2, Color.parseColor("#ff6600"));
			dataSets.add(set2);
			BarData data = new BarData(dataSets);
			// set data
			chart.setData(data);
		} else {
			// Single-value metrics get one green set titled title1. title2 is not used for them.
			BarDataSet set = new BarDataSet(barEntriesFirst, title1);
			setupBarDataSetType1(set, Color.parseColor("#009933"));
			BarData data = new BarData(set);
			chart.setData(data);
		}

	}

	/**
	 * Sets the bar color and the legend form size, and hides per-bar value text.
	 */
	private void setupBarDataSetType1(BarDataSet set, int color) {
		
		set.setColor(color);

		set.setFormLineWidth(1f);
		set.setFormSize(15.f);
		set.setDrawValues(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@OnClick({R.id.tv_tab_1,R.id.tv_tab_2,
		R.id.charttype_sleep_linechart,R.id.charttype_sleep_barchart,
		R.id.charttype_qingxu_linechart,R.id.charttype_qingxu_barchart,
		R.id.charttype_step_linechart,R.id.charttype_step_barchart,
		R.id.charttype_xueya_linechart,R.id.charttype_xueya_barchart,
		R.id.charttype_huxi_linechart,R.id.charttype_huxi_barchart,
		R.id.charttype_xinlv_linechart,R.id.charttype_xinlv_barchart,
		R.id.charttype_webdu_linechart,R.id.charttype_webdu_barchart,
		R.id.charttype_xuetang_linechart,R.id.charttype_xuetang_barchart,
		R.id.charttype_xindian_linechart,R.id.charttype_xindian_barchart,
		R.id.charttype_pidian_linechart,R.id.charttype_pidian_barchart,
		R.id.charttype_xueyang_linechart,R.id.charttype_xueyang_barchart,
		R.id.tv_more_huxi,R.id.tv_more_pidian,R.id.tv_more_qingxu,R.id.tv_more_sleep,
		R.id.tv_more_step,R.id.tv_more_wendu,R.id.tv_more_xindian,R.id.tv_more_xinlv,
		R.id.tv_more_xuetang,R.id.tv_more_xueya,R.id.tv_more_xueyang})
	public void onViewClicked(View view) {
		// One handler for all ButterKnife-bound clicks. Chart-type buttons only change visibility
		// and button styling, with no reload. "More" links start ItemActivity, and the tabs change
		// the mode and reload.
		Intent intent;
		switch (view.getId()) {
		// Each chart-type case shows one chart of the metric's pair and hides the other. The
		// selected button gets the checked drawable and white text, and its partner gets the
		// normal drawable and grey (100,100,100) text. Keep both sides in step when adding a
		// metric.
		case R.id.charttype_sleep_barchart:
			chartSleep.setVisibility(View.GONE);
			barchartSleep.setVisibility(View.VISIBLE);
			charttypeSleepLinechart.setBackgroundResource(R.drawable.button_left_normal);
			charttypeSleepBarchart.setBackgroundResource(R.drawable.button_right_checked);
			charttypeSleepLinechart.setTextColor(Color.rgb(100,100,100));
			charttypeSleepBarchart.setTextColor(Color.rgb(255,255,255));
			break;
		case R.id.charttype_sleep_linechart:
			chartSleep.setVisibility(View.VISIBLE);
			barchartSleep.setVisibility(View.GONE);
			charttypeSleepLinechart.setBackgroundResource(R.drawable.button_left_checked);
			charttypeSleepBarchart.setBackgroundResource(R.drawable.button_right_normal);
			charttypeSleepLinechart.setTextColor(Color.rgb(255,255,255));
			charttypeSleepBarchart.setTextColor(Color.rgb(100,100,100));
			break;
			
		case R.id.charttype_qingxu_barchart:
			chartQingxu.setVisibility(View.GONE);
			barchartQingxu.setVisibility(View.VISIBLE);
			charttypeQingxuLinechart.setBackgroundResource(R.drawable.button_left_normal);
			charttypeQingxuBarchart.setBackgroundResource(R.drawable.button_right_checked);
			charttypeQingxuLinechart.setTextColor(Color.rgb(100,100,100));
			charttypeQingxuBarchart.setTextColor(Color.rgb(255,255,255));
			break;
		case R.id.charttype_qingxu_linechart:
			chartQingxu.setVisibility(View.VISIBLE);
			barchartQingxu.setVisibility(View.GONE);
			charttypeQingxuLinechart.setBackgroundResource(R.drawable.button_left_checked);
			charttypeQingxuBarchart.setBackgroundResource(R.drawable.button_right_normal);
			charttypeQingxuLinechart.setTextColor(Color.rgb(255,255,255));
			charttypeQingxuBarchart.setTextColor(Color.rgb(100,100,100));
			break;
			
		case R.id.charttype_step_barchart:
			chartStep.setVisibility(View.GONE);
			barchartStep.setVisibility(View.VISIBLE);
			charttypeStepLinechart.setBackgroundResource(R.drawable.button_left_normal);
			charttypeStepBarchart.setBackgroundResource(R.drawable.button_right_checked);
			charttypeStepLinechart.setTextColor(Color.rgb(100,100,100));
			charttypeStepBarchart.setTextColor(Color.rgb(255,255,255));
			break;
		case R.id.charttype_step_linechart:
			chartStep.setVisibility(View.VISIBLE);
			barchartStep.setVisibility(View.GONE);
			charttypeStepLinechart.setBackgroundResource(R.drawable.button_left_checked);
			charttypeStepBarchart.setBackgroundResource(R.drawable.button_right_normal);
			charttypeStepLinechart.setTextColor(Color.rgb(255,255,255));
			charttypeStepBarchart.setTextColor(Color.rgb(100,100,100));
			break;
			
		case R.id.charttype_xueya_barchart:
			chartXueya.setVisibility(View.GONE);
			barchartXueya.setVisibility(View.VISIBLE);
			charttypeXueyaLinechart.setBackgroundResource(R.drawable.button_left_normal);
			charttypeXueyaBarchart.setBackgroundResource(R.drawable.button_right_checked);
			charttypeXueyaLinechart.setTextColor(Color.rgb(100,100,100));
			charttypeXueyaBarchart.setTextColor(Color.rgb(255,255,255));
			break;
		case R.id.charttype_xueya_linechart:
			chartXueya.setVisibility(View.VISIBLE);
			barchartXueya.setVisibility(View.GONE);
			charttypeXueyaLinechart.setBackgroundResource(R.drawable.button_left_checked);
			charttypeXueyaBarchart.setBackgroundResource(R.drawable.button_right_normal);
			charttypeXueyaLinechart.setTextColor(Color.rgb(255,255,255));
			charttypeXueyaBarchart.setTextColor(Color.rgb(100,100,100));
			break;
			
		case R.id.charttype_huxi_barchart:
			chartHuxi.setVisibility(View.GONE);
			barchartHuxi.setVisibility(View.VISIBLE);
			charttypeHuxiLinechart.setBackgroundResource(R.drawable.button_left_normal);
			charttypeHuxiBarchart.setBackgroundResource(R.drawable.button_right_checked);
			charttypeHuxiLinechart.setTextColor(Color.rgb(100,100,100));
			charttypeHuxiBarchart.setTextColor(Color.rgb(255,255,255));
			break;
		case R.id.charttype_huxi_linechart:
			chartHuxi.setVisibility(View.VISIBLE);
			barchartHuxi.setVisibility(View.GONE);
			charttypeHuxiLinechart.setBackgroundResource(R.drawable.button_left_checked);
			charttypeHuxiBarchart.setBackgroundResource(R.drawable.button_right_normal);
			charttypeHuxiLinechart.setTextColor(Color.rgb(255,255,255));
			charttypeHuxiBarchart.setTextColor(Color.rgb(100,100,100));
			break;
			
		case R.id.charttype_xinlv_barchart:
			chartXinlv.setVisibility(View.GONE);
			barchartXinlv.setVisibility(View.VISIBLE);
			charttypeXinlvLinechart.setBackgroundResource(R.drawable.button_left_normal);
			charttypeXinlvBarchart.setBackgroundResource(R.drawable.button_right_checked);
			charttypeXinlvLinechart.setTextColor(Color.rgb(100,100,100));
			charttypeXinlvBarchart.setTextColor(Color.rgb(255,255,255));
			break;
		case R.id.charttype_xinlv_linechart:
			chartXinlv.setVisibility(View.VISIBLE);
			barchartXinlv.setVisibility(View.GONE);
			charttypeXinlvLinechart.setBackgroundResource(R.drawable.button_left_checked);
			charttypeXinlvBarchart.setBackgroundResource(R.drawable.button_right_normal);
			charttypeXinlvLinechart.setTextColor(Color.rgb(255,255,255));
			charttypeXinlvBarchart.setTextColor(Color.rgb(100,100,100));
			break;
			
		case R.id.charttype_webdu_barchart:
			chartWendu.setVisibility(View.GONE);
			barchartWendu.setVisibility(View.VISIBLE);
			charttypeWebduLinechart.setBackgroundResource(R.drawable.button_left_normal);
			charttypeWebduBarchart.setBackgroundResource(R.drawable.button_right_checked);
			charttypeWebduLinechart.setTextColor(Color.rgb(100,100,100));
			charttypeWebduBarchart.setTextColor(Color.rgb(255,255,255));
			break;
		case R.id.charttype_webdu_linechart:
			chartWendu.setVisibility(View.VISIBLE);
			barchartWendu.setVisibility(View.GONE);
			charttypeWebduLinechart.setBackgroundResource(R.drawable.button_left_checked);
			charttypeWebduBarchart.setBackgroundResource(R.drawable.button_right_normal);
			charttypeWebduLinechart.setTextColor(Color.rgb(255,255,255));
			charttypeWebduBarchart.setTextColor(Color.rgb(100,100,100));
			break;
			
		case R.id.charttype_xuetang_barchart:
			chartXuetang.setVisibility(View.GONE);
			barchartXuetang.setVisibility(View.VISIBLE);
			charttypeXuetangLinechart.setBackgroundResource(R.drawable.button_left_normal);
			charttypeXuetangBarchart.setBackgroundResource(R.drawable.button_right_checked);
			charttypeXuetangLinechart.setTextColor(Color.rgb(100,100,100));
			charttypeXuetangBarchart.setTextColor(Color.rgb(255,255,255));
			break;
		case R.id.charttype_xuetang_linechart:
			chartXuetang.setVisibility(View.VISIBLE);
			barchartXuetang.setVisibility(View.GONE);
			charttypeXuetangLinechart.setBackgroundResource(R.drawable.button_left_checked);
			charttypeXuetangBarchart.setBackgroundResource(R.drawable.button_right_normal);
			charttypeXuetangLinechart.setTextColor(Color.rgb(255,255,255));
			charttypeXuetangBarchart.setTextColor(Color.rgb(100,100,100));
			break;
			
		case R.id.charttype_xindian_barchart:
			chartXindian.setVisibility(View.GONE);
			barchartXindian.setVisibility(View.VISIBLE);
			charttypeXindianLinechart.setBackgroundResource(R.drawable.button_left_normal);
			charttypeXindianBarchart.setBackgroundResource(R.drawable.button_right_checked);
			charttypeXindianLinechart.setTextColor(Color.rgb(100,100,100));
			charttypeXindianBarchart.setTextColor(Color.rgb(255,255,255));
			break;
		case R.id.charttype_xindian_linechart:
			chartXindian.setVisibility(View.VISIBLE);
			barchartXindian.setVisibility(View.GONE);
			charttypeXindianLinechart.setBackgroundResource(R.drawable.button_left_checked);
			charttypeXindianBarchart.setBackgroundResource(R.drawable.button_right_normal);
			charttypeXindianLinechart.setTextColor(Color.rgb(255,255,255));
			charttypeXindianBarchart.setTextColor(Color.rgb(100,100,100));
			break;
			
		case R.id.charttype_pidian_barchart:
			chartPidian.setVisibility(View.GONE);
			barchartPidian.setVisibility(View.VISIBLE);
			charttypePidianLinechart.setBackgroundResource(R.drawable.button_left_normal);
			charttypePidianBarchart.setBackgroundResource(R.drawable.button_right_checked);
			charttypePidianLinechart.setTextColor(Color.rgb(100,100,100));
			charttypePidianBarchart.setTextColor(Color.rgb(255,255,255));
			break;
		case R.id.charttype_pidian_linechart:
			chartPidian.setVisibility(View.VISIBLE);
			barchartPidian.setVisibility(View.GONE);
			charttypePidianLinechart.setBackgroundResource(R.drawable.button_left_checked);
			charttypePidianBarchart.setBackgroundResource(R.drawable.button_right_normal);
			charttypePidianLinechart.setTextColor(Color.rgb(255,255,255));
			charttypePidianBarchart.setTextColor(Color.rgb(100,100,100));
			break;
			
		case R.id.charttype_xueyang_barchart:
			chartXueyang.setVisibility(View.GONE);
			barchartXueyang.setVisibility(View.VISIBLE);
			charttypeXueyangLinechart.setBackgroundResource(R.drawable.button_left_normal);
			charttypeXueyangBarchart.setBackgroundResource(R.drawable.button_right_checked);
			charttypeXueyangLinechart.setTextColor(Color.rgb(100,100,100));
			charttypeXueyangBarchart.setTextColor(Color.rgb(255,255,255));
			break;
		case R.id.charttype_xueyang_linechart:
			chartXueyang.setVisibility(View.VISIBLE);
			barchartXueyang.setVisibility(View.GONE);
			charttypeXueyangLinechart.setBackgroundResource(R.drawable.button_left_checked);
			charttypeXueyangBarchart.setBackgroundResource(R.drawable.button_right_normal);
			charttypeXueyangLinechart.setTextColor(Color.rgb(255,255,255));
			charttypeXueyangBarchart.setTextColor(Color.rgb(100,100,100));
			break;
			
		case R.id.tv_more_sleep:
			// The extras mirror the sleep arguments in showHealthData: limits 6 and 8 and y
			// maximum 12. data_type carries the keyword, and current_date and DATETYPE carry the
			// current period and mode.
			intent = new Intent(context,ItemActivity.class);
			intent.putExtra("title", ""+totalSleepLabel);
			intent.putExtra("data_type", "sleep");
			intent.putExtra("chart_title1", ""+totalSleepLabel);
			intent.putExtra("chart_title2", ""+validSleepLabel);
			
			intent.putExtra("user_id",userId);
			intent.putExtra("user_name", userName);
			intent.putExtra("user_head_img", userHeadImg);
			intent.putExtra("unit", hourUnit);
			intent.putExtra("current_date", date);
			intent.putExtra("DATETYPE", dateType);
			
			intent.putExtra("limit_min_value", 6);
			intent.putExtra("limit_max_value", 8);
			intent.putExtra("y_max_value", 12);
			intent.putExtra("limit_min_name", lowerLimitLabel + "6"	+ hourUnit);
			intent.putExtra("limit_max_name", upperLimitLabel + "8"	+ hourUnit);
			
			startActivity(intent);
			break;
		// The mood detail uses limits 1 and 5 with a y maximum of 10, matching the summary chart.
		// chart_title2 is empty because mood has one series.
		case R.id.tv_more_qingxu:
			intent = new Intent(context,ItemActivity.class);
			intent.putExtra("title", ""+moodLabel);
			intent.putExtra("data_type", "qingxu");
			intent.putExtra("chart_title1", ""+moodLabel);
			intent.putExtra("chart_title2", "");
			intent.putExtra("user_id",userId);
			intent.putExtra("user_name", userName);
			intent.putExtra("user_head_img", userHeadImg);
			intent.putExtra("unit", moodUnit);
			intent.putExtra("current_date", date);
			intent.putExtra("DATETYPE", dateType);
			
			intent.putExtra("limit_min_value", 1);
			intent.putExtra("limit_max_value", 5);
			intent.putExtra("y_max_value", 10);
			intent.putExtra("limit_min_name", lowerLimitLabel + "1"	+ moodUnit);
			intent.putExtra("limit_max_name", upperLimitLabel + "5"	+ moodUnit);
			
			startActivity(intent);
			break;
			
		// Here y_max_value is 0, while the summary chart fixes the axis top at 21000 when all step
		// values are 0. limit_max_value is 0, and its name is built with the digit "0".
		case R.id.tv_more_step:
			intent = new Intent(context,ItemActivity.class);
			intent.putExtra("title", ""+activityLabel);
			intent.putExtra("data_type", "step");
			intent.putExtra("chart_title1", "" + activityLabel);
			intent.putExtra("chart_title2", "");
			intent.putExtra("user_id",userId);
			intent.putExtra("user_name", userName);
			intent.putExtra("user_head_img", userHeadImg);
			intent.putExtra("unit", stepUnit);
			intent.putExtra("current_date", date);
			intent.putExtra("DATETYPE", dateType);
			
			intent.putExtra("limit_min_value", 5000);
			intent.putExtra("limit_max_value", 0);
			intent.putExtra("y_max_value", 0);
			intent.putExtra("limit_min_name", lowerLimitLabel + "5000" + stepUnit);
			intent.putExtra("limit_max_name", upperLimitLabel + "0"	+ stepUnit);
			
			startActivity(intent);
			break;
		// The page title uses bloodPressureLabel, which applyLanguageStrings leaves in Chinese.
		// The two chart titles come from diastolicLabel and systolicLabel.
		case R.id.tv_more_xueya:
			intent = new Intent(context,ItemActivity.class);
			intent.putExtra("title", ""+bloodPressureLabel);
			intent.putExtra("data_type", "xueya");
			intent.putExtra("chart_title1", ""+diastolicLabel);
			intent.putExtra("chart_title2", ""+systolicLabel);
			intent.putExtra("user_id",userId);
			intent.putExtra("user_name", userName);
			intent.putExtra("user_head_img", userHeadImg);
			intent.putExtra("unit", mmHgUnit);
			intent.putExtra("current_date", date);
			intent.putExtra("DATETYPE", dateType);
			
			intent.putExtra("limit_min_value", 60);
			intent.putExtra("limit_max_value", 140);
			intent.putExtra("y_max_value", 220);
			intent.putExtra("limit_min_name", lowerLimitLabel + "60" + mmHgUnit);
			intent.putExtra("limit_max_name", upperLimitLabel + "140" + mmHgUnit);
			
			startActivity(intent);
			break;
		// Breath limits 5 and 25 with a y maximum of 40, as in showHealthData.
		case R.id.tv_more_huxi:
			intent = new Intent(context,ItemActivity.class);
			intent.putExtra("title", ""+breathLabel);
			intent.putExtra("data_type", "huxi");
			intent.putExtra("chart_title1", "" + breathLabel);
			intent.putExtra("chart_title2", "");
			intent.putExtra("user_id",userId);
			intent.putExtra("user_name", userName);
			intent.putExtra("user_head_img", userHeadImg);
			intent.putExtra("unit", breathUnit);
			intent.putExtra("current_date", date);
			intent.putExtra("DATETYPE", dateType);
			
			intent.putExtra("limit_min_value", 5);
			intent.putExtra("limit_max_value", 25);
			intent.putExtra("y_max_value", 40);
			intent.putExtra("limit_min_name", lowerLimitLabel + "5"	+ breathUnit);
			intent.putExtra("limit_max_name", upperLimitLabel + "25" + breathUnit);
			
			startActivity(intent);
			break;
		// Heart-rate limits 48 and 130 with a y maximum of 220, as in showHealthData.
		case R.id.tv_more_xinlv:
			intent = new Intent(context,ItemActivity.class);
			intent.putExtra("title", ""+heartRateLabel);
			intent.putExtra("data_type", "xinlv");
			intent.putExtra("chart_title1", "" + heartRateLabel);
			intent.putExtra("chart_title2", "");
			intent.putExtra("user_id",userId);
			intent.putExtra("user_name", userName);
			intent.putExtra("user_head_img", userHeadImg);
			intent.putExtra("unit", heartRateUnit);
			intent.putExtra("current_date", date);
			intent.putExtra("DATETYPE", dateType);
			
			intent.putExtra("limit_min_value", 48);
			intent.putExtra("limit_max_value", 130);
			intent.putExtra("y_max_value", 220);
			intent.putExtra("limit_min_name", lowerLimitLabel + "48" + heartRateUnit);
			intent.putExtra("limit_max_name", upperLimitLabel + "130" + heartRateUnit);
			
			startActivity(intent);
			break;
		// Glucose passes both before-meal and after-meal titles, with limits 3 and 14 and a y
		// maximum of 15.
		case R.id.tv_more_xuetang:
			intent = new Intent(context,ItemActivity.class);
			intent.putExtra("title", ""+beforeMealGlucoseLabel);
			intent.putExtra("data_type", "xuetang");
			intent.putExtra("chart_title1", "" + beforeMealGlucoseLabel);
			intent.putExtra("chart_title2", "" + afterMealGlucoseLabel);
			intent.putExtra("user_id",userId);
			intent.putExtra("user_name", userName);
			intent.putExtra("user_head_img", userHeadImg);
			intent.putExtra("unit", glucoseUnit);
			intent.putExtra("current_date", date);
			intent.putExtra("DATETYPE", dateType);
			
			intent.putExtra("limit_min_value", 3);
			intent.putExtra("limit_max_value", 14);
			intent.putExtra("y_max_value", 15);
			intent.putExtra("limit_min_name", lowerLimitLabel + "3" + glucoseUnit);
			intent.putExtra("limit_max_name", upperLimitLabel + "14" + glucoseUnit);
			
			startActivity(intent);
			break;
		// Temperature limits 25 and 38 with a y maximum of 50, as in showHealthData.
		case R.id.tv_more_wendu:
			intent = new Intent(context,ItemActivity.class);
			intent.putExtra("title", ""+temperatureLabel);
			intent.putExtra("data_type", "wendu");
			intent.putExtra("chart_title1", "" + temperatureLabel);
			intent.putExtra("chart_title2", "");
			intent.putExtra("user_id",userId);
			intent.putExtra("user_name", userName);
			intent.putExtra("user_head_img", userHeadImg);
			intent.putExtra("unit", temperatureUnit);
			intent.putExtra("current_date", date);
			intent.putExtra("DATETYPE", dateType);
			
			intent.putExtra("limit_min_value", 25);
			intent.putExtra("limit_max_value", 38);
			intent.putExtra("y_max_value", 50);
			intent.putExtra("limit_min_name", lowerLimitLabel + "25" + temperatureUnit);
			intent.putExtra("limit_max_name", upperLimitLabel + "38" + temperatureUnit);
			
			startActivity(intent);
			break;
		// Both limit values are 0, as on the summary chart. The limit names still carry the
		// numbers 6 and 8.
		case R.id.tv_more_xindian:
			intent = new Intent(context,ItemActivity.class);
			intent.putExtra("title", ""+ecgLabel);
			intent.putExtra("data_type", "xindian");
			intent.putExtra("chart_title1", "" + ecgLabel);
			intent.putExtra("chart_title2", "");
			intent.putExtra("user_id",userId);
			intent.putExtra("user_name", userName);
			intent.putExtra("user_head_img", userHeadImg);
			intent.putExtra("unit", ecgUnit);
			intent.putExtra("current_date", date);
			intent.putExtra("DATETYPE", dateType);
			
			intent.putExtra("limit_min_value", 0);
			intent.putExtra("limit_max_value", 0);
			intent.putExtra("y_max_value", 15);
			intent.putExtra("limit_min_name", lowerLimitLabel + "6" + ecgUnit);
			intent.putExtra("limit_max_name", upperLimitLabel + "8" + ecgUnit);
			
			startActivity(intent);
			break;
		// Skin limits 20 and 2000 with a y maximum of 5000, as in showHealthData.
		case R.id.tv_more_pidian:
			intent = new Intent(context,ItemActivity.class);
			intent.putExtra("title", ""+skinLabel);
			intent.putExtra("data_type", "pidian");
			intent.putExtra("chart_title1", "" + skinLabel);
			intent.putExtra("chart_title2", "");
			intent.putExtra("user_id",userId);
			intent.putExtra("user_name", userName);
			intent.putExtra("user_head_img", userHeadImg);
			intent.putExtra("unit", skinResistanceUnit);
			intent.putExtra("current_date", date);
			intent.putExtra("DATETYPE", dateType);
			
			intent.putExtra("limit_min_value", 20);
			intent.putExtra("limit_max_value", 2000);
			intent.putExtra("y_max_value", 5000);
			intent.putExtra("limit_min_name", lowerLimitLabel + "20" + skinResistanceUnit);
			intent.putExtra("limit_max_name", upperLimitLabel + "2000" + skinResistanceUnit);
			
			startActivity(intent);
			break;
		// Only a lower limit of 90 is passed, with 0 for the upper one. The upper name is the
		// prefix and unit with no number.
		case R.id.tv_more_xueyang:
			intent = new Intent(context,ItemActivity.class);
			intent.putExtra("title", ""+bloodOxygenLabel);
			intent.putExtra("data_type", "xueyang");
			intent.putExtra("chart_title1", "" + bloodOxygenLabel);
			intent.putExtra("chart_title2", "");
			intent.putExtra("user_id",userId);
			intent.putExtra("user_name", userName);
			intent.putExtra("user_head_img", userHeadImg);
			intent.putExtra("unit", percentUnit);
			intent.putExtra("current_date", date);
			intent.putExtra("DATETYPE", dateType);
			
			intent.putExtra("limit_min_value", 90);
			intent.putExtra("limit_max_value", 0);
			intent.putExtra("y_max_value", 100);
			intent.putExtra("limit_min_name", lowerLimitLabel + "90" + percentUnit);
			intent.putExtra("limit_max_name", upperLimitLabel + percentUnit);
			
			startActivity(intent);
			break;
		// Day tab: resets to DateUtil's offset-0 date and restyles both tabs. It then rebuilds the
		// labels before requesting, so the formatters read day labels when the new data is drawn.
		case R.id.tv_tab_1:
			// 日模式
			dateType = dayDateType;
			date = DateUtil.getDateByOffset(0);
			rightText.setText(date);
			tvTab1.setTextColor(Color.rgb(255,255,255));
			tvTab1.setBackgroundResource(R.drawable.button_left_checked);
			tvTab2.setTextColor(Color.rgb(100,100,100));
			tvTab2.setBackgroundResource(R.drawable.button_right_normal);
			
			initTimeAxisLabels();	
			requestHealthData();
			break;
		// Month tab: switches to the current month. The month string must contain "-", because
		// initTimeAxisLabels splits it right after this.
		case R.id.tv_tab_2:
			// 月模式
			dateType = monthDateType;
			date = "" + DateUtil.getCurrentMonth();
			rightText.setText(date);
			tvTab1.setTextColor(Color.rgb(100,100,100));
			tvTab1.setBackgroundResource(R.drawable.button_left_normal);
			tvTab2.setTextColor(Color.rgb(255,255,255));
			tvTab2.setBackgroundResource(R.drawable.button_right_checked);
			
			initTimeAxisLabels();
			requestHealthData();
			break;
		default:
			break;
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		// Handles only the two title-bar views registered in initViews. Other ids fall through.
		switch (v.getId()) {
		
		case R.id.left_back_button://返回键
			this.finish();
			break;
		case R.id.right_text://头部右键
			showDatePicker();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Opens the dialog that matches the current mode. On a pick, it rewrites date, updates the
	 * title text, rebuilds the labels and reloads.
	 */
	private void showDatePicker(){
		if(dateType == dayDateType){
			String _date = date;
			String year, month, day;
	
			// A non-empty date must hold at least three hyphen-separated parts, or the index 2
			// access throws. An empty date falls back to DateUtil's offset -1 date.
			if (_date != null && !_date.equals("")) {
				year = _date.split("-")[0];
				month = _date.split("-")[1];
				day = _date.split("-")[2];
			} else {
				String updateTimeStr = DateUtil.getDateByOffset(-1);
				year = updateTimeStr.split("-")[0];
				month = updateTimeStr.split("-")[1];
				day = updateTimeStr.split("-")[2];
			}
			BirthdayDialog mBirthdaydlg = new BirthdayDialog(context,year, month, day, application.language);
			mBirthdaydlg.showAtLocation(rightText, 4, 0, 0);
			mBirthdaydlg.setBirthdayListener(new BirthdayDialog.DateSelectListener() {
				@Override
				public void onDateSelected(String year, String month, String day) {
					// Removes the 年, 月 and 日 suffix characters from the picked parts and joins
					// them with hyphens, giving the year-month-day form the rest of the class
					// splits on.
					date = year.replace("年", "") + "-"
							+ month.replace("月", "") + "-"
							+ day.replace("日", "");
					rightText.setText(date);
					
					initTimeAxisLabels();
					requestHealthData();
				}
			});
			
		}else if(dateType == monthDateType){
			String _month = date;
			String year, month;
			if (_month != null && !_month.equals("")) {
				// Month mode needs at least two hyphen-separated parts. An empty value takes its
				// year and month from the offset -1 date.
				year = _month.split("-")[0];
				month = _month.split("-")[1];
			} else {
				String updateTimeStr = DateUtil.getDateByOffset(-1);
				year = updateTimeStr.split("-")[0];
				month = updateTimeStr.split("-")[1];
			}
			MonthPickerDialog monthPickerDialog = new MonthPickerDialog(context,year, month, application.language);
			monthPickerDialog.showAtLocation(rightText, 4, 0, 0);
			monthPickerDialog.setBirthdayListener(new MonthPickerDialog.MonthSelectListener() {

				@Override
				public void onMonthSelected(String year, String month) {
					// Only the year has its 年 suffix removed. The month part is used exactly as
					// the dialog returns it.
					date = year.replace("年", "") + "-" + month;
					rightText.setText(date);
					
					initTimeAxisLabels();
					requestHealthData();
				}
				
			});
		}
	}
	
	private void initTimeAxisLabels(){
		
		// Day mode labels every 48th slot. At five minutes per slot that is every four hours, and
		// slot 288 reads "23:59" as the end of the day. All other slots become empty strings.
		if(dateType == dayDateType){
			String [] tmpArr = timeAxisLabels.clone();
			for(int i = 0; i < tmpArr.length; i++){
				if(i == 0){
					timeAxisLabels[i] = "00:00";
				}else if(i == 48){
					timeAxisLabels[i] = "4:00";
				}else if(i == 96){
					timeAxisLabels[i] = "8:00";
				}else if(i == 144){
					timeAxisLabels[i] = "12:00";
				}else if(i == 192){
					timeAxisLabels[i] = "16:00";
				}else if(i == 240){
					timeAxisLabels[i] = "20:00";
				}else if(i == 288){
					timeAxisLabels[i] = "23:59";
				}else{
					timeAxisLabels[i] = "";
				}
				
				// Logs every slot, 289 log lines per call.
				Log.e(TAG,""+i+"="+timeAxisLabels[i]);
			}
		}else{
			String [] tmpArr = timeAxisLabels.clone();
			// Takes the part after the first "-" as the month. In month mode a date without a
			// hyphen throws here.
			String monthPart = date.split("\\-")[1];
			for(int i = 0; i < 31; i++){
				
				// Slots 0, 10, 20 and 30 read month/index, so for month part m they read "m/0",
				// "m/10", "m/20" and "m/30". Slots from 31 up keep whatever an earlier day-mode
				// fill left in them.
				if(i == 0 || i == 10 || i== 20 || i == 30){
					timeAxisLabels[i] = monthPart + "/" + i;
				}else{
					timeAxisLabels[i] = "";
				}
				
			}
		}

	}

	//重写onKeyDown监听返回键
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Finishes on the key-down of Back and still passes the event to super, which handles Back
       // too.
       if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) 
       {
          this.finish();
       }
       return super.onKeyDown(keyCode, event);
    }
	
	
}
