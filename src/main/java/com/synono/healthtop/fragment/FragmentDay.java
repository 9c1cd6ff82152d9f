/*
 * Shows one period's health rankings, where the period is day, week or month as set by the
 * "data_type" argument. The screen has a date field, a bar chart and a ranked list for steps, and
 * the same for sleep. loadData sends the user id, the period type and the date to HealthApi. Its
 * success callback copies the six returned lists into fields, sorts the records, feeds the
 * adapters, sizes the lists to their full height and redraws both charts. A picker dialog writes
 * the chosen period into the date field, and the text watcher on that field triggers another load.
 * The search button also reloads using whatever text the field holds.
 */
package com.synono.healthtop.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.synono.R;
import com.synono.api.HealthApi;
import com.synono.global.MyApplication;
import com.synono.healthtop.adapter.SleepComAdapter;
import com.synono.healthtop.adapter.SportComAdapter;
import com.synono.healthtop.bean.SleepCom;
import com.synono.healthtop.bean.SportCom;
import com.synono.util.DateUtil;
import com.synono.util2.SleepComparator;
import com.synono.util2.SportComparator;
import com.synono.view.BirthdayDialog;
import com.synono.view.MonthPickerDialog;
import com.synono.view.YearWeekPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import synono.com.andbase.ab.fragment.AbFragment;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;

/**
 * The base fragment calls onCreateContentView to build the screen and calls the load listener to
 * reveal the content.
 */
public  class FragmentDay<YAxisValueFormatter> extends AbFragment {

    private static String TAG = "FragmentDay";

    private Context context;
    private MyApplication app;
    private View rootView;

    private TextView chooseLabel;
    private TextView dateText;
    private TextView searchButton;
    private TextView sportTitle;
    private TextView sleepTitle;

    private Random random;

    private SportComAdapter sportAdapter;
    private SleepComAdapter sleepAdapter;

    /**
     * These chart label and value lists are replaced with new empty lists at the start of every
     * loadData and are filled by the success callback. When the server returns nothing for one of
     * them, its chart is drawn empty.
     */
    private List<String> stepNames;
    private List<String> sleepNames;
    private List<String> sleepValues;

    private List<String> stepValues;

    private BarChart stepChart;
    private BarChart sleepChart;

    private ListView sportList;
    private ListView sleepList;

    /**
     * This is the period sent to the server. Its format depends on dataType, and it is taken from
     * the date field before each load.
     */
    private String date = "";
    private String stepUnit = "步";
    private String hourUnit = "小时";

    private String sportChartTitle = "运动数据 单位：步";
    private String sleepChartTitle = "睡眠数据 单位：小时";

    /**
     * These lists hold the sorted records, which are also handed to the adapters. If a response
     * has no records, the lists keep the previous contents.
     */
    private List<SportCom> sportData=new ArrayList<SportCom>();
    private List<SleepCom> sleepData=new ArrayList<SleepCom>();

    /**
     * This is one of "day", "week" or "month". It picks the default date, the picker dialog and
     * the period sent to the server.
     */
    private String dataType = "day";

    /**
     * The system can recreate the fragment with this public no-argument constructor, and the
     * period type then comes back from the arguments bundle.
     */
    public FragmentDay(){

    }

    /**
     * Returns a separate new instance whose arguments hold the period type. The receiver itself is
     * left unchanged.
     */
    @SuppressLint("NewApi")
    public FragmentDay withDataType(String dataType){
        FragmentDay mInstance = new FragmentDay();
        Bundle args = new Bundle();
        args.putString("data_type", dataType);
        mInstance.setArguments(args);
        return mInstance;
    }

    /**
     * Reads the period type from the arguments. Without arguments, dataType stays "day".
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            dataType = bundle.getString("data_type");
            Log.e(TAG, "on_Created_day_or_others: "+ dataType);
        }
    }

    /**
     * Must run after the views are looked up. It also replaces the chart units and titles, so it
     * has to run before the first chart is drawn.
     */
    private void updateLabels() {
        if(app.language.equals("en"))
        {
            chooseLabel.setText("Choose Time: ");;
            searchButton.setText("Search");
            sportTitle.setText("Sport Ranking");
            sleepTitle.setText("Sleep Ranking");

            stepUnit = "Step";
            hourUnit = "Hour";
            sportChartTitle = "Activity Unit: Step";
            sleepChartTitle = "Sleep Unit: Hour";
        }
    }

    /**
     * The adapters are attached before the first load so that the success callback can update them
     * in place.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.health_top_main,null);
        app = (MyApplication) this.getActivity().getApplication();
        context = FragmentDay.this.getActivity();

        sportList = (ListView)rootView.findViewById(R.id.lv_sport_compare);
        sleepList = (ListView)rootView.findViewById(R.id.lv_sleep_compare);

        sportAdapter= new SportComAdapter(getContext(),sportData);
        sleepAdapter = new SleepComAdapter(getContext(),sleepData);

        sportList.setAdapter(sportAdapter);
        sleepList.setAdapter(sleepAdapter);

        chooseLabel = (TextView)rootView.findViewById(R.id.title01);
        sportTitle = (TextView)rootView.findViewById(R.id.tv_title_step);
        sleepTitle = (TextView)rootView.findViewById(R.id.tv_title_sleep);
        dateText = (TextView)rootView.findViewById(R.id.et_curdate);
        searchButton = (TextView)rootView.findViewById(R.id.tv_search);
        // With no input type, typing is disabled; the date is set through the picker that opens on
        // click.
        dateText.setInputType(InputType.TYPE_NULL);
        chooseLabel.setText("选择日期：");

        updateLabels();

        // Picks the initial period text from DateUtil according to the type. A type other than the
        // three known values leaves date empty.
        if(dataType.equals("day")){
            date = DateUtil.getDateByOffset(0);;
        }else if(dataType.equals("week")){
            date = DateUtil.getCurrentWeek();
        }else if(dataType.equals("month")){
            date = DateUtil.getCurrentMonth();
        }
        dateText.setText(date);

        stepChart = (BarChart)rootView.findViewById(R.id.chart_step);
        sleepChart = (BarChart)rootView.findViewById(R.id.chart_sleep);

        // The text watcher is attached only after the initial setText, so this explicit call is
        // what performs the first load.
        loadData();

        //查询数据
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads with the current field text even if it has not changed since the last
                // load.
                date = dateText.getText().toString();
                loadData();
            }
        });

        dateText.addTextChangedListener(new DateTextWatcher());
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        //处理完成后显示内容
        setAbFragmentOnLoadListener(new AbFragment.AbFragmentOnLoadListener() {
            @Override
            public void onLoad() {
                // Reveals the content view once the base fragment reports that loading is done.
                showContentView();
            }
        });

        return rootView;
    }

    /**
     * Resets the four chart lists and then requests the rankings. The results arrive in the
     * listener, which fills the fields and refreshes the lists and charts.
     */
    private void loadData() {
        Log.e(TAG, "fuck_initTAG");
        sleepNames = new ArrayList<String>();
        sleepValues = new ArrayList<String>();

        stepValues = new ArrayList<String>();
        stepNames = new ArrayList<String>();
        // 初始化数据
        HealthApi.newInstance(context).getHealthTopData(app.user.getUser_id(), dataType, date, new AbHttpListener(){
            // The lists arrive in a fixed order: step names, step values, sleep names, sleep
            // values, step records and sleep records. Each one is copied only when it is non-null
            // and non-empty.
            @Override
            public void onSuccess(List<?> names1,List<?> names2,List<?> names3,List<?> names4,List<?> tempData1,List<?> tempData2) {
                if(names1 != null && names1.size()>0)
                {
                    stepNames.clear();
                    stepNames.addAll((List<String>) names1);
                    for (int i = 0; i < stepNames.size(); i++) {
                        Log.e(TAG, "list_step_user_per_name:  "+stepNames.get(i));
                    }
                    // The source list is emptied after its contents are copied.
                    names1.clear();
                }
                if(names2 != null && names2.size()>0){
                    stepValues.clear();
                    stepValues.addAll((List<String>) names2);
                    names2.clear();
                }
                if(names3 != null && names3.size()>0)
                {
                    sleepNames.clear();
                    sleepNames.addAll((List<String>) names3);
                    names3.clear();
                }
                if(names4 != null && names4.size()>0){
                    sleepValues.clear();
                    sleepValues.addAll((List<String>) names4);
                    names4.clear();
                }
                // If no step records come back, sportData and the list keep showing the previous
                // results.
                if (tempData1 != null && tempData1.size() > 0) {
                    Log.e(TAG, "newTapData:   5Is_not_null  "+ tempData1.size());
                    sportData.clear();
                    sportData.addAll((List<SportCom>) tempData1);
                    SportComparator sportComparator = new SportComparator();
                    // The comparator decides the ranking order, and the adapter numbers the rows
                    // in this sorted order.
                    Collections.sort(sportData, sportComparator);
                    Log.e(TAG, "fuck_two: "+ sportData.size() );
                    //创建并传递数据到adapter
                    sportAdapter.setData(sportData);
                    sportAdapter.notifyDataSetChanged();

                }
                if (tempData2 != null && tempData2.size() > 0) {
                    Log.e(TAG, "newTapData:   6Is_not_null  "+ tempData2.size());
                    sleepData.clear();
                    sleepData.addAll((List<SleepCom>) tempData2);
                    SleepComparator sleepComparator = new SleepComparator();
                    Collections.sort(sleepData, sleepComparator);
                    sleepAdapter.setData(sleepData);
                    sleepAdapter.notifyDataSetChanged();
                }
                // Resizing happens after the adapters have new data, because the height is
                // measured from the current rows.
                setListViewHeight(sportList);
                setListViewHeight(sleepList);
                // A start index of 0 means the step chart's y-axis bounds are not overridden.
                setupBarChart(stepChart,stepUnit,stepNames,stepValues,sportChartTitle,0,0,"step");
                // Because startIndex is 0 here as well, the 0 to 12 bounds are not applied, and
                // the axis keeps the minimum of 0 set in setupBarChart.
                setupBarChart(sleepChart,hourUnit,sleepNames,sleepValues,sleepChartTitle,0,12,"sleep");
            }

            // Shows the error text and dismisses any dialog held for this context. The previous
            // data stays on screen.
            @Override
            public void onFailure(String error) {
                // 显示错误信息
                AbToastUtil.showToast(context, error);
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    /**
     * Sets the list height to the total height of all its rows plus the dividers between them, so
     * the list shows every row at once. For example, three rows of 60 px with a 2 px divider give
     * 180 + 2 × 2 = 184. With an empty adapter, the height is 0.
     */
    public static void setListViewHeight(ListView listView) {
        if (listView == null)
            return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs measures each row unconstrained, in UNSPECIFIED mode, so
            // each row reports its natural size.
            listItem.measure(0, 0); // 计算子项view 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Each y string becomes one bar at x = its index, labelled by xValues through
     * AxisLabelFormatter. Scaling and zoom are disabled while dragging stays enabled.
     */
    private void setupBarChart(BarChart chart,String unit, List<String> xValues, List<String> yValues,String description,int startIndex,int scrollCount,String type) {
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        Description descriptions = new Description();
        descriptions.setText("");
        chart.setDescription(descriptions);

        random = new Random();
        //柱状数据填充
        ArrayList<BarEntry> Sentries = new ArrayList<BarEntry>();
        for (int i = 0; i < yValues.size(); i++) {
            // A value that does not parse as a float throws a NumberFormatException and aborts
            // drawing this chart.
            float val = Float.parseFloat(yValues.get(i));
            Sentries.add(new BarEntry(i,val));
        }
        //设置轴的位置 底部
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        //不显示X轴的网格线
        chart.getXAxis().setDrawGridLines(false);

        chart.getAxisRight().setEnabled(false);
        // Pins the left axis to start at 0, so bars always rise from zero.
        chart.getAxisLeft().setAxisMinValue(0f);
        chart.getAxisLeft().setDrawGridLines(false);

        // 设置X轴与Y轴的动画
        chart.animateXY(1000, 2000);

        AxisLabelFormatter axisFormatter;
        // Non-inverted lookup: bar i gets label i modulo the label count. If there are fewer
        // labels than bars, the labels wrap around.
        axisFormatter = new AxisLabelFormatter(xValues,false);
        for (String xVal : xValues ) {
            Log.e(TAG, xVal+"  ");
        }

        final XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(axisFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        // Requests one axis label per name so that each bar can get its own label.
        xAxis.setLabelCount(xValues.size());

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(true);
        // Custom bounds apply only when both arguments are positive. Otherwise the axis uses the
        // minimum of 0 set above and an automatic maximum.
        if(startIndex>0&&scrollCount>0){
            leftAxis.setAxisMinimum(startIndex);
            leftAxis.setAxisMaximum(scrollCount);
        }

        leftAxis.enableGridDashedLine(10f,10f,0f);
        leftAxis.setDrawZeroLine(true);

        // The description text is used as the legend label of the single data set.
        BarDataSet sds = new BarDataSet(Sentries, description);
        sds.setColor(Color.rgb(37, 172, 93));
        ArrayList<IBarDataSet> ndataSets = new ArrayList<IBarDataSet>();
        ndataSets.add(sds);
        BarData data = new BarData(ndataSets);
        chart.setData(data);
        chart.invalidate();
    }
    /** 弹出日期时间选择器 **/
    private void showDatePicker() {
        // Opens the picker that matches dataType, seeded from the current field text. The chosen
        // value is written back into the field, which triggers a reload through DateTextWatcher.
        if("day".equals(dataType)){
            String curDate = dateText.getText().toString();
            String year;
            String month;
            String day;
            // Expects text in year-month-day form joined by hyphens. Text with fewer parts makes
            // the index lookups throw.
            if(curDate!=null&&!curDate.equals(""))
            {
                year = curDate.split("-")[0];
                month = curDate.split("-")[1];
                day = curDate.split("-")[2];
            }else{
                // When the field is empty, the picker is seeded with the DateUtil date at offset
                // -1.
                String date = DateUtil.getDateByOffset(-1);
                year = date.split("-")[0];
                month = date.split("-")[1];
                day = date.split("-")[2];
            }

            BirthdayDialog dialog = new BirthdayDialog(context,
                    year,month,day,app.language);
            dialog.showAtLocation(dateText, 4, 0, 0);
            dialog.setBirthdayListener(new BirthdayDialog.DateSelectListener() {

                @Override
                public void onDateSelected(String year, String month, String day) {

                    // Strips the Chinese year, month and day suffixes from the picker values and
                    // joins them with hyphens to produce the same form that the field started
                    // with.
                    String curDate = year.replace("年", "") + "-" + month.replace("月", "") + "-"
                            + day.replace("日", "");
                    dateText.setText(curDate);
                }
            });
        }else if("week".equals(dataType)){
            // Week text has the week marker removed and is then split into year and week number on
            // the hyphen.
            String curDate = dateText.getText().toString().replace("周", "");
            String year;
            String weekth;
            if(curDate!=null&&!curDate.equals(""))
            {
                year = curDate.split("-")[0];
                weekth = curDate.split("-")[1];
            }else{
                // With an empty field, the year and the second part of a day-format date are used
                // as the seed.
                String date = DateUtil.getDateByOffset(-1);
                year = date.split("-")[0];
                weekth = date.split("-")[1];
            }
            YearWeekPopup dialog = new YearWeekPopup(context,
                    year,weekth,app.language);
            dialog.showAtLocation(dateText, 4, 0, 0);
            dialog.setBirthdayListener(new YearWeekPopup.OnWeekSetListener() {

                @Override
                public void onWeekSet(String year, String week) {

                    // Only the year suffix is stripped. The week value is appended as the picker
                    // returns it.
                    String curDate = year.replace("年", "") + "-" + week;
                    dateText.setText(curDate);
                }
            });
        }else if("month".equals(dataType)){
            // Month text has the month marker removed before being split into year and month.
            String curDate = dateText.getText().toString().replace("月", "");
            String year;
            String month;
            if(curDate!=null&&!curDate.equals(""))
            {
                year = curDate.split("-")[0];
                month = curDate.split("-")[1];
            }else{
                String date = DateUtil.getDateByOffset(-1);
                year = date.split("-")[0];
                month = date.split("-")[1];
            }
            MonthPickerDialog dialog = new MonthPickerDialog(context,
                    year,month,app.language);
            dialog.showAtLocation(dateText, 4, 0, 0);
            dialog.setBirthdayListener(new MonthPickerDialog.MonthSelectListener() {

                @Override
                public void onMonthSelected(String year, String month) {

                    // The month value from the picker is used unchanged after the hyphen.
                    String curDate = year.replace("年", "") + "-" + month;
                    dateText.setText(curDate);
                }
            });
        }
    }

    /**
     * 监听时间
     */
    private class DateTextWatcher implements TextWatcher {

        /**
         * Every non-empty change, whether it comes from a picker or from setText, copies the field
         * into date and starts a new load. Clearing the field does not trigger a load.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!"".equals(s.toString())) {
                //数据查询
                date = dateText.getText().toString();
                loadData();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
