/*
 * Shows one health measure for one user as a line chart plus a record list, for either a single
 * day (date type 1) or a month (date type 2). onCreate reads the arguments packed by newInstance,
 * and onCreateContentView binds the views, sets the starting date, calls initRanges to fix the
 * axis bounds, limit lines and language texts, then calls loadData. loadData fetches a summary
 * through HealthApi, parses it with Gson, refills the items list shared with the adapter, resizes
 * the list and hands everything to drawChart. Each later change of the date text, and each press
 * of the search button, reloads through the same path.
 */
package com.synono.health.health_item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.synono.R;
import com.synono.api.HealthApi;
import com.synono.data.DataRepository;
import com.synono.global.MyApplication;
import com.synono.health.health_item.HealthSummary.HealthRecord;
import com.synono.healthtop.fragment.AxisLabelFormatter;
import com.synono.model.bean.HealthDataModel;
import com.synono.util.DateUtil;
import com.synono.view.BirthdayDialog;
import com.synono.view.MonthPickerDialog;
import com.synono.step.activity.MyMarkerViewItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import synono.com.andbase.ab.fragment.AbFragment;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;

public class FragmentData extends AbFragment {
	// 中间整个listview
	private ListView listView;
	// 中间的listview的适配器
	private StepItemAdapter adapter = null;
	/**
	 * Backing list shared with the adapter. loadData replaces its contents in place, so the
	 * adapter built in onCreateContentView always sees the current records.
	 */
	private List<HealthRecord> items;
	private TextView titleLabel;

	private View rootView;

	// 图显示控件
	private LineChart chart ;
	private Context context;
	DataRepository dataRepository;

	private TextView maxView, minView, avgView;
	/**
	 * Filled once in onCreateContentView. rangeMap alone is rebuilt, and only when a search runs
	 * in day view.
	 */
	private Map<Integer, String> typeMap, labelMap, rangeMap, nameMap, extraMap, valueMap;
	
	/**
	 * Date string sent to the server. It uses hyphen-separated year-month-day in day view and
	 * year-month in month view, the forms showDatePicker splits on "-".
	 */
	private String date = "";
	/**
	 * 1 means day view and 2 means month view. Any other value leaves date empty and makes
	 * showDatePicker do nothing.
	 */
	private int dateType = 1;
	private String dataType = "";
	private MyApplication app;
	private TextView dateView,searchButton,dateTitleView, valueTitleView, targetTitleView, successTitleView,sleepMessageView,unitView;
	
	private String pickDateHint = "请选择日期: ";
	private String chartTitle1 , chartTitle2;
	/**
	 * Y-axis bounds for the chart, set per data type by initRanges.
	 */
	private int yMin = 0, yMax = 0;
	/**
	 * Limit-line values, where 0 makes drawChart skip that line. Only the xueya type sets the
	 * second pair.
	 */
	private int lowLimit = 0, highLimit = 0, lowLimit2 = 0, highLimit2 = 0;
	private String lowLimitLabel = "", highLimitLabel = "";
	private String lowLimitLabel2 = "", highLimitLabel2 = "";
	private String unit,lowText = "下限" , highText = "上限";
	private String loadingText = "加载中...", unitPrefix = "单位:";
	/**
	 * Temperature axis and limit values. initRanges replaces them with 77, 95 and 104 when the
	 * user's data unit is 2.
	 */
	private int tempMin = 25, tempMid = 35, tempMax = 40;
	private String totalTimeLabel = "睡眠总时间：";
	private String validTimeLabel = "有效睡眠时间：";
	
	private String userId ;

	/**
	 * Packs the six settings into the arguments of a new fragment and returns it. The fragment
	 * this is called on is not configured; only the returned one is. The bundle keys must match
	 * the ones read in onCreate.
	 */
	@SuppressLint("NewApi")
	public FragmentData newInstance(int dateType,String dataType,String chartTitle1 , String chartTitle2,String userId,String unit) {
		FragmentData myFragment = new FragmentData();
		Bundle bundle = new Bundle();
		bundle.putInt("date_type", dateType);
		bundle.putString("data_type", dataType);
		bundle.putString("chart_title1", chartTitle1);
		bundle.putString("chart_title2", chartTitle2);
		bundle.putString("user_id", userId);
		bundle.putString("unit", unit);
		myFragment.setArguments(bundle);
		return myFragment; 
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = this.getArguments();
		// Arguments are absent when the fragment is created without newInstance, which leaves
		// dateType at 1 and dataType empty.
		if (args != null) {
			dateType = args.getInt("date_type");
			dataType = args.getString("data_type");
			chartTitle1 = args.getString("chart_title1");
			chartTitle2 = args.getString("chart_title2");
			userId = args.getString("user_id");
			unit = args.getString("unit");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.health_data_index, null);
		app = (MyApplication) getActivity().getApplication();
		context = getActivity();

		dataRepository = new DataRepository();
		// Initial range covers today and the day before.
		rangeMap = dataRepository.getRangeMap(DateUtil.getDayOffset(0), DateUtil.getDayOffset(-1));
		typeMap = dataRepository.getTypeMap();
		labelMap = dataRepository.getLabelMap();
		nameMap = dataRepository.getNameMap();
		extraMap = dataRepository.getExtraMap();
		valueMap = dataRepository.getValueMap();
		
		maxView = (TextView)rootView.findViewById(R.id.tv_max);
		minView = (TextView)rootView.findViewById(R.id.tv_min);
		avgView = (TextView)rootView.findViewById(R.id.tv_avg);
		chart = (LineChart)rootView.findViewById(R.id.chart_step);

		titleLabel = (TextView)rootView.findViewById(R.id.title01);
		dateView = (TextView)rootView.findViewById(R.id.et_curdate);
		searchButton = (TextView)rootView.findViewById(R.id.tv_search);
		sleepMessageView = (TextView)rootView.findViewById(R.id.tv_sleep_message);
		unitView = (TextView)rootView.findViewById(R.id.tv_unit);

		dateTitleView = (TextView) rootView.findViewById(R.id.title_date);
		valueTitleView = (TextView) rootView.findViewById(R.id.title_value);
		targetTitleView = (TextView) rootView.findViewById(R.id.title_target);
		successTitleView = (TextView) rootView.findViewById(R.id.title_dabiao);
		valueTitleView.setText(ChartUtils.getChartTitle(app.language,dataType));
        // Input type 0 keeps the soft keyboard from editing the field, so the date changes only
        // through the picker opened by the click listener below.
        dateView.setInputType(0);
		if(dateType == 1){
			titleLabel.setText(pickDateHint);
			if(dataType.equals("step")){
				date = DateUtil.getDayOffset(0);
			}else{
				date = DateUtil.getDayOffset(0);
			}
		}else if(dateType == 2){
			titleLabel.setText(pickDateHint);
			date = DateUtil.getCurrentMonth();
		}
		// The text is set before DateTextWatcher is attached, so it does not start a second load;
		// loadData is called explicitly below.
		dateView.setText(date);

		// ListView
		listView = (ListView) rootView.findViewById(R.id.mListView);
		items = new ArrayList<HealthSummary.HealthRecord>();
		adapter = new StepItemAdapter(items, context,dateType,date);
		listView.setAdapter(adapter);


		// initRanges must run before loadData and before the unit label is set. drawChart reads
		// the axis and limit values it sets, and unitPrefix may be switched to English there.
		initRanges();
		loadData();

		unitView.setText(unitPrefix + unit);
		// 点击查询按钮，按输入的日期重新加载数据
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads the field so the search uses whatever date the picker last wrote.
				date = dateView.getText().toString();
				if(dateType == 1){//Day

					// In day view the range is rebuilt around the chosen day and the day before
					// it.
					rangeMap.clear();
					rangeMap = dataRepository.getRangeMap(date, DateUtil.getDayOffset(date,-1));
				}
				AbDialogUtil.showProgressDialog(context, 0, loadingText);
				loadData();
			}
		}); 
		dateView.addTextChangedListener(new DateTextWatcher());
		dateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});

        this.setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                showContentView();
            }
        });
		return rootView;
	}
	/**
	 * Sets the unit-dependent temperature bounds, then English texts, then the axis range and
	 * limits for the data type. The language step must come first because xueya copies lowText and
	 * highText into its labels. For example, xueya in English draws lines at 60 and 90 labelled
	 * "Min " and "Max " on the left, and at 90 and 140 on the right.
	 */
	private void initRanges(){
		if(app.user.getDataUnit() == 2) {
			tempMin = 77;
			tempMid = 95;
			tempMax = 104;
		}
		if(app.language.equals("en")){
			titleLabel.setText("Choose Time:");
			searchButton.setText("Search");
			pickDateHint = "Choose Time:";
			searchButton.setText("Search");
			totalTimeLabel = "Total Time：";
			validTimeLabel = "Valid Time：";
			loadingText = "Loading...";
			dateTitleView.setText("date");
			targetTitleView.setText("goal");
			successTitleView.setText("success");
			unitPrefix = "Unit: ";
			lowText = "Min ";
			highText = "Max ";
		}
		if (dataType.equals("sleep")) {
			yMin = 0;
			yMax = 12;
			lowLimit = 6;
			highLimit = 8;
		}else if(dataType.equals("qingxu")) {
			yMin = 0;
			yMax = 10;
			lowLimit = 1;
			highLimit = 4;
		}else if (dataType.equals("step")) {
			yMin = 0;
			yMax = 20000;
			lowLimit = 5000;
			highLimit = 10000;
		}else if (dataType.equals(HealthDataModel.xueya.name())) {
			yMin = 0;
			yMax = 220;
			lowLimit = 60;
			highLimit = 90;
			lowLimitLabel = lowText;
			highLimitLabel = highText;
			lowLimit2 = 90;
			highLimit2 = 140;
			lowLimitLabel2 = lowText;
			highLimitLabel2 = highText;
		}else if (dataType.equals("xinlv")) {
			yMin = 0;
			yMax = 220;
			lowLimit = 60;
			highLimit = 100;
		}else if (dataType.equals("huxi")) {
			yMin = 0;
			yMax = 40;
			lowLimit = 16;
			highLimit = 20;
		}else if (dataType.equals("wendu")) {
			yMin = 0;
			yMax = tempMax;
			lowLimit = tempMin;
			highLimit = tempMid;
			lowLimitLabel = "Min "+tempMin+unit;
			highLimitLabel = "Max "+tempMid+unit;
		}else if (dataType.equals("xueyang")) {
			yMin = 0;
			yMax = 100;
			lowLimit = 90;
			highLimit = 100;
		}else if (dataType.equals("pidian")) {
			yMin = 0;
			yMax = 5000;
			lowLimit = 2;
			highLimit = 2000;
		}else if (dataType.equals("xindian")) {
			yMin = 0;
			yMax = 100;
			// Both limits are 0, so this type gets no limit lines.
			lowLimit = 0;
			highLimit = 0;
		}else if (dataType.equals("xuetang")) {
			yMin = 0;
			yMax = 10;
			lowLimit = 4;
			highLimit = 6;
		}

		// The target and success columns are shown only in month view.
		if (dateType == 1) {
			targetTitleView.setVisibility(View.GONE);
			successTitleView.setVisibility(View.GONE);
		} else {
			targetTitleView.setVisibility(View.VISIBLE);
			successTitleView.setVisibility(View.VISIBLE);
		}

	}


	/**
	 * Requests the summary for the current userId, dataType, dateType and date. Success dismisses
	 * the progress dialog, fills the stats and redraws; failure toasts the error and dismisses the
	 * dialog. The dialog itself is shown only by the callers that reload, not by the first call
	 * from onCreateContentView.
	 */
	private void loadData(){
		sleepMessageView.setText("");
		HealthApi.newInstance(context).getHealthItem(userId, dataType, dateType, date, new AbHttpListener() {
			@Override
			public void onSuccess(String content) {
				AbDialogUtil.removeDialog(context);
				Log.e("response=", content);
				Gson gson = new Gson();
				// A malformed response makes Gson throw here, before any view is updated.
				HealthSummary summary = gson.fromJson(content, HealthSummary.class);
				if(app.language.equals("en")){
					maxView.setText("max："+summary.getLowerLimit());
					minView.setText("min："+summary.getUpperLimit());
					avgView.setText("avg："+summary.getAverage());
				}else{
					maxView.setText("最大值："+summary.getLowerLimit());
					minView.setText("最小值："+summary.getUpperLimit());
					avgView.setText("平均值："+summary.getAverage());
				}
				// For sleep the message line shows two durations with the unit. Every other type
				// hides the line.
				if(dataType.equals("sleep")){
					sleepMessageView.setText(totalTimeLabel+summary.getMaximum()+unit+", "+validTimeLabel+summary.getMinimum()+unit);
				}else{
					sleepMessageView.setVisibility(View.GONE);
				}
				// Clearing and refilling the same list object, then notifying, is what lets the
				// existing adapter show the new rows.
				items.clear();
				items.addAll(summary.getRecords());
				adapter.notifyDataSetChanged();
				// Runs after the notify so the new rows are the ones measured.
				FragmentData.fitListViewHeight(listView);
				drawChart(chart,items,chartTitle1,chartTitle2,yMin,yMax,lowLimit,highLimit,lowLimit2,highLimit2,lowLimitLabel,highLimitLabel,lowLimitLabel2,highLimitLabel2);
			}
			@Override
			public void onFailure(String error) {
				AbToastUtil.showToast(context, error);
				AbDialogUtil.removeDialog(context);
			}
		});
	}

	/**
	 * Configures the chart for dragging without zoom, builds one or two line series from the
	 * records, sets x labels and y bounds, and redraws the limit lines before attaching the data
	 * and a marker. The chart object is reused on every load, so each setting is reapplied each
	 * time.
	 */
	private void drawChart(LineChart chart,List<HealthRecord> items , String chartLabel1,String chartLabel2,
			  int axisMin,int axisMax,int lowLimit,int highLimit,int lowLimit2,int highLimit2 ,
			  String lowLimitLabel,String highLimitLabel,String lowLimitLabel2,String highLimitLabel2
			  ){
		Description description = new Description();
		description.setText("");
		description.setTextColor(Color.RED);
		description.setTextSize(20);
		chart.setDescription(description);

		chart.setTouchEnabled(true);
		chart.setDragEnabled(true);
		chart.setScaleEnabled(false);
		chart.setScaleXEnabled(false);
		chart.setScaleYEnabled(false);
		chart.setPinchZoom(false);
		chart.setDoubleTapToZoomEnabled(false);
		chart.setHighlightPerDragEnabled(true);
		chart.setDragDecelerationEnabled(true);
		chart.setDragDecelerationFrictionCoef(0.99f);
		chart.animateY(2000, Easing.EaseInElastic);

		// Series 1 is always built. Series 2 is built only for xueya and otherwise stays an empty
		// list.
		ArrayList<Entry> list = ChartUtils.buildEntries(items,1);
		ArrayList<Entry> list2 = new ArrayList<Entry>();
		if (dataType.equals(HealthDataModel.xueya.name())) {
			list2 = ChartUtils.buildEntries(items,2);
		}
		if (dataType.equals(HealthDataModel.xueya.name()) && list2 != null) {
			list2.size();
		}

		LineDataSet set1 = new LineDataSet(list, chartLabel1);
		set1.setColor(Color.rgb(50, 176, 104));
		set1.setCircleColor(Color.rgb(50, 176, 104));
		set1.setLineWidth(1f);
		set1.setCircleRadius(1f);
		set1.enableDashedHighlightLine(10f, 5f, 0f);
		set1.setHighlightLineWidth(2f);
		set1.setHighlightEnabled(true);
		set1.setHighLightColor(Color.RED);
		set1.setValueTextSize(9f);
		set1.setDrawFilled(false);
		set1.setDrawCircleHole(false);
		set1.setDrawValues(false);
		DecimalFormat decimalFormat=new DecimalFormat("###,###,##0");

		LineDataSet set2 = new LineDataSet(list2, chartLabel2);
		set2.setColor(Color.rgb(21, 131, 182));
		set2.setCircleColor(Color.rgb(21, 131, 182));
		set2.setLineWidth(1f);
		set2.setCircleRadius(1f);
		set2.setValueTextSize(10f);
		set2.setDrawFilled(false);
		set2.setDrawCircleHole(false);
		set2.setDrawValues(false);

		List<String> xValues = ChartUtils.buildLabels(items);
		boolean isMonth = false;
		// Month view tells the formatter to label the x axis by month.
		if (dateType == 2) {
			isMonth = true;
		}
		AxisLabelFormatter formatter = new AxisLabelFormatter(xValues,isMonth);

		XAxis xAxis = chart.getXAxis();
		xAxis.setEnabled(true);
		xAxis.setDrawAxisLine(true);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawLabels(true);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setLabelCount(ChartUtils.getLabelCount(items), false);
		xAxis.setAvoidFirstLastClipping(true);

		YAxis left = chart.getAxisLeft();
		left.setEnabled(true);
		left.setAxisMinimum(axisMin);
		left.setAxisMaximum(axisMax);
		left.setDrawZeroLine(true);

		YAxis right = chart.getAxisRight();
		right.setEnabled(false);

		// Existing limit lines are removed first, because the chart is reused; without this, every
		// reload would stack another copy of each line.
		left.removeAllLimitLines();
		if (lowLimit > 0) {
			LimitLine lowerLimit = new LimitLine(lowLimit);
			lowerLimit.setLineWidth(1f);
			lowerLimit.setLineColor(Color.RED);
			lowerLimit.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
			lowerLimit.setLabel(lowLimitLabel);
			lowerLimit.setTextColor(Color.RED);
			lowerLimit.enableDashedLine(10f, 10f, 0f);
			left.addLimitLine(lowerLimit);
		}
		if (highLimit > 0) {
			LimitLine upper = new LimitLine(highLimit);
			upper.setLineWidth(1f);
			upper.setLineColor(Color.RED);
			upper.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
			upper.setLabel(highLimitLabel);
			upper.setTextColor(Color.RED);
			upper.enableDashedLine(10f, 10f, 0f);
			left.addLimitLine(upper);
		}

		if (lowLimit2 > 0) {
			LimitLine lowerLimit2 = new LimitLine(lowLimit2);
			lowerLimit2.setLineWidth(1f);
			lowerLimit2.setLineColor(Color.RED);
			// The second pair puts its labels at the right top, so they do not overlap the
			// left-top labels of the first pair.
			lowerLimit2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
			lowerLimit2.setLabel(lowLimitLabel2);
			lowerLimit2.setTextColor(Color.RED);
			lowerLimit2.enableDashedLine(10f, 10f, 0f);
			left.addLimitLine(lowerLimit2);
		}
		if (highLimit2 > 0) {
			LimitLine upper2 = new LimitLine(highLimit2);
			upper2.setLineWidth(1f);
			upper2.setLineColor(Color.RED);
			upper2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
			upper2.setLabel(highLimitLabel2);
			upper2.setTextColor(Color.RED);
			upper2.enableDashedLine(10f, 10f, 0f);
			left.addLimitLine(upper2);
		}

		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		sets.add(set1);
		// set2 is added only when it has entries, so types other than xueya plot a single line.
		if (list2.size() > 0) {
			sets.add(set2);
		}
		LineData data = new LineData(sets);
		chart.setData(data);
		
		MyMarkerViewItem mv = new MyMarkerViewItem(context,items,unit,dataType);
		chart.setMarker(mv);

		// Forces a redraw with the new data, limits and marker.
		chart.invalidate();
	}
	
	
	/**
	 * 动态设置listview的高度
	 */
	public static void fitListViewHeight(ListView listView) {
		// Measures each row unconstrained and sums the heights plus the dividers between rows,
		// then fixes the list to that height so all rows show without inner scrolling. For
		// example, three 40 px rows with a 1 px divider give 40×3 + 1×2 = 122. A null list or
		// adapter leaves the height unchanged.
		if (listView == null) {
			return;
		}
		// 获取listview的adapter
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// 获取listview的每一个item
			View listItem = adapter.getView(i, null, listView);

			// 获取item的高度，累加到totalHeight
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置高度
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
		// 设置参数
		listView.setLayoutParams(params);
	}
	



	/**
	 * Reloads whenever the date text becomes non-empty, including text written by the picker
	 * callbacks in showDatePicker.
	 */
	private class DateTextWatcher implements TextWatcher {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!"".equals(s.toString())) {
				AbDialogUtil.showProgressDialog(context, 0, "Loading...");
				date = dateView.getText().toString();
				loadData();
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
  
	/**
	 * Presets the dialog by splitting the current text on "-", falling back to yesterday when the
	 * field is empty. Day view needs three parts; month view first strips 月 and uses two. The
	 * chosen value is written back to dateView with the 年, 月 and 日 suffixes removed, which
	 * triggers DateTextWatcher to reload.
	 */
	private void showDatePicker(){
		String year = "",month = "",dayOfMonth = "";
		if(dateType == 1){
			String cur = dateView.getText().toString();
			if(cur==null||cur.equals("")){
				cur = DateUtil.getDayOffset(-1);
				year = cur.split("-")[0];
				month = cur.split("-")[1];
				dayOfMonth = cur.split("-")[2];
			}else{
				year = cur.split("-")[0];
				month = cur.split("-")[1];
				dayOfMonth = cur.split("-")[2];
			}
			BirthdayDialog dialog = new BirthdayDialog(context,year, month, dayOfMonth,app.language);
			dialog.showAtLocation(dateView, 4, 0, 0); // 设置layout在PopupWindow中显示的位置
			dialog.setBirthdayListener(new BirthdayDialog.DateSelectListener() {
				@Override
				public void onDateSelected(String year, String month, String day) {
					dateView.setText(year.replace("年","")+"-"+month.replace("月","")+"-"+day.replace("日",""));
				}
			});
		}else if(dateType == 2){
			String cur = dateView.getText().toString().replace("月","");
			if(cur==null||cur.equals("")){
				cur = DateUtil.getDayOffset(-1);
				year = cur.split("-")[0];
				month = cur.split("-")[1];
			}else{
				year = cur.split("-")[0];
				month = cur.split("-")[1];
			}
			MonthPickerDialog dialog = new MonthPickerDialog(context,year, month,app.language);
			dialog.showAtLocation(dateView, 4, 0, 0); // 设置layout在PopupWindow中显示的位置
			dialog.setBirthdayListener(new MonthPickerDialog.MonthSelectListener() {
				@Override
				public void onMonthSelected(String year, String month) {
					// Only the year suffix is stripped here; month is used as the dialog returns
					// it.
					dateView.setText(year.replace("年","")+"-"+month);
				}
			});
		}
	}




    @Override
    public void onResume() {
        super.onResume();
    }

}
