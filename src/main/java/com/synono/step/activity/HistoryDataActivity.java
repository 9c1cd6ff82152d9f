/*
 * Lists a user's history records of steps or sleep for a chosen date. onCreate reads the data type
 * from the intent and picks labels by app language. initViews then shows today's date and starts
 * the first load. Header and footer pulls, the reload panel, the search button and any non-empty
 * change to the begin-date text all go through loadData. loadData asks HealthRequests for records
 * of the current type and date and refills the single list the adapter wraps. An empty result
 * swaps the list for the reload panel, and a failure shows the returned message as a toast.
 */
package com.synono.step.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.HealthRequests;
import com.synono.util.DensityUtil;
import com.synono.util.DateUtil;
import com.synono.global.MyApplication;
import com.synono.view.BirthdayDialog;
import com.synono.view.MonthPickerDialog;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;
import com.google.gson.Gson;

/**
 * 详细记录
 */
public class HistoryDataActivity extends AbActivity implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener{

    private AbTitleBar titleBar;
    private Context context;
    private MyApplication app;
    private String title = "运动历史数据";
    /**
     * This is only a default, because onCreate overwrites it with the data_type extra; "sleep"
     * selects hour labels and any other value is treated as steps.
     */
    private String dataType = "step";
    /**
     * Holds the date string sent with each request; initViews sets it to today, and afterwards it
     * is copied from the begin-date field.
     */
    private String date = "";
    private String noDataText = "没有数据";
    private ListView listView;
    private StepAdapter adapter;
    /**
     * This is the same list object the adapter wraps, and loadData clears and refills it in place
     * so notifyDataSetChanged sees the new rows; assigning a new list here would detach it from
     * the adapter.
     */
    private List<StepHistoryResponse.StepHistoryRecord> records;
    private AbPullToRefreshView refreshView = null;

    /**
     * Both date fields name OpenWin_enddate as their click handler, so tapping either one opens
     * the month picker, which writes into the begin-date field.
     */
    @AbIocView(id = R.id.et_begindate, click = "OpenWin_enddate")
    EditText beginDateEdit;
    @AbIocView(id = R.id.et_enddate, click = "OpenWin_enddate")
    EditText endDateEdit;
    @AbIocView(id = R.id.tv_search, click = "btnSearch")
    TextView searchView;
    @AbIocView(id = R.id.txt_value)
    TextView valueText;
    @AbIocView(id = R.id.txt_target)
    TextView targetText;
    @AbIocView(id = R.id.txt_istarget)
    TextView targetStatusText;
    @AbIocView(id = R.id.llt_reload)
    LinearLayout reloadLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.step_data);
        app = (MyApplication) abApplication;
        context = this;
        Window window = HistoryDataActivity.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The extras and the data_type value must be present, because applyLanguage calls equals
        // on dataType and would throw on null.
        dataType = getIntent().getExtras().getString("data_type");
        // This runs before the title bar is set up because it chooses the title string used there.
        // It runs after setAbContentView because it writes into the annotated view fields.
        this.applyLanguage();
        //获取Inflater
        mInflater = LayoutInflater.from(this);

        // 设置标题
        titleBar = getTitleBar();
        titleBar.setTitleText(title);
        titleBar.setTitleBarBackground(R.drawable.top_bg);
        titleBar.setLogo(R.drawable.button_selector_back);
        titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);
        // The 20dp top padding leaves room for the status bar, which the translucent flag above
        // lets the layout draw under.
        titleBar.setPadding(0, DensityUtil.dipToPx(this, 20f), 0, 0);

        initViews();
    }

    private void applyLanguage() {
        // Only the exact value "en" gives English labels; any other language falls through to
        // Chinese.
        Boolean en = app.language.equals("en");
        if(en == true){                     //英文
            title = "My sports";
            noDataText = "No data!";
            searchView.setText("Search");
            targetStatusText.setText("Status");
            if(dataType.equals("sleep")){
                title = "Historical Sleep Data";
                valueText.setText("actual/hour");
                targetText.setText("goal/hour");
            }else{
                title = "Historical Activity Data";
                valueText.setText("actual/step");
                targetText.setText("goal/step");
            }
        }else{                              //中文
            if(dataType.equals("sleep")){
                title = "历史睡眠数据";
                valueText.setText("实际/小时");
                targetText.setText("目标/小时");
            }else{
                title = "历史运动数据";
                valueText.setText("实际/步");
                targetText.setText("目标/步");
            }
        }
    }

    private void initViews() {
        //日历
        beginDateEdit.setInputType(InputType.TYPE_NULL);
        endDateEdit.setInputType(InputType.TYPE_NULL);

        //默认今天
        date = DateUtil.getToday();
        // The text is set before the watcher is attached, so this first value does not trigger a
        // load; the loadData call at the end of initViews makes the first request instead.
        beginDateEdit.setText(date);
        beginDateEdit.addTextChangedListener(new DateChangeWatcher());

        //刷新框
        refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        // Header and footer pulls both rerun the same full query for the same date, and each
        // result replaces the whole list rather than adding a page.
        refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                loadData();
            }
        });
        refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loadData();
            }
        });
        refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        //列表
        listView = (ListView) findViewById(R.id.mListView);
        records = new ArrayList<>();
        adapter = new StepAdapter(this.records, this,this.dataType);
        //加载列表
        listView.setAdapter(this.adapter);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // The first load happens only after the list, adapter and refresh view exist, because
        // loadData's callbacks touch all of them.
        loadData();
    }

    public void btnSearch(View view){
        date = beginDateEdit.getText().toString();
        loadData();
    }

    public void ReloadAct(View view) {
        //刷新界面
        loadData();
    }

    //日期对话框
    public void OpenWin_begindate(View view) {
        // 选择日期

        String year = "", month = "", day = "";

        // Non-empty text must split on '-' into at least three parts, such as Y-M-D, or the index
        // reads below throw; empty text opens the dialog with empty year, month and day.
        String birthday = beginDateEdit.getText().toString();

        if (birthday != null && !birthday.equals("")) {
            year = birthday.split("-")[0];
            month = birthday.split("-")[1];
            day = birthday.split("-")[2];
        }

        //日历
        final BirthdayDialog birthdayDialog = new BirthdayDialog(this,year,month,day,this.app.language);
        birthdayDialog.showAtLocation(beginDateEdit, Gravity.BOTTOM, 0, 0);
        birthdayDialog.setBirthdayListener(new BirthdayDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String year, String month, String day) {
                // The 年, 月 and 日 suffixes are stripped and the parts joined with '-'; setting this
                // text fires DateChangeWatcher, which reloads.
                beginDateEdit.setText(year.replace("年", "") + "-" + month.replace("月", "") + "-" + day.replace("日", ""));
            }
        });
    }

    //日期对话框
    public void OpenWin_enddate(View view) {
        // This reads the begin-date field and removes any 月 before splitting, so non-empty text
        // needs at least two '-'-separated parts; Y-M-D gives year Y and month M.
        String enddate = beginDateEdit.getText().toString().replace("月","");
        String year = "", month = "";
        if (enddate != null && !enddate.equals("")) {
            year = enddate.split("-")[0];
            month = enddate.split("-")[1];
        }else{
            // With no text yet, the picker opens on the year and month of
            // DateUtil.getDateOffset(-1).
            enddate = DateUtil.getDateOffset(-1);
            year = enddate.split("-")[0];
            month = enddate.split("-")[1];
        }

        //日期框
        final MonthPickerDialog monthPickerDialog = new MonthPickerDialog(this.context, year, month, this.app.language);
        monthPickerDialog.showAtLocation(beginDateEdit, 4, 0, 0);
        monthPickerDialog.setBirthdayListener(new MonthPickerDialog.MonthSelectListener() {
            @Override
            public void onMonthSelected(String year, String month) {

                // Writes year-month with no day, such as Y-M, and this fires DateChangeWatcher, so
                // picking a month reloads at once with that shorter date string.
                beginDateEdit.setText(year.replace("年", "") + "-" + month);
            }
        });
    }

    /**
     * 加载数据
     */
    public void loadData() {
        AbDialogUtil.showProgressDialog(context, 0,"Loading...");
        HealthRequests.getInstance(this.context).loadSportRecord(app.user.getUser_id(), this.dataType, this.date, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                StepHistoryResponse stepHistoryResponse = new Gson().fromJson(content, StepHistoryResponse.class);
                // The list is cleared before the response is checked, so an empty or missing
                // record list removes the old rows.
                records.clear();
                if(stepHistoryResponse.getRecords() != null && stepHistoryResponse.getRecords().size() > 0) {
                    records.addAll(stepHistoryResponse.getRecords());
                    adapter.notifyDataSetChanged();
                }
                // Empty results hide the pull-to-refresh list and show the reload panel, whose
                // click calls loadData again; any rows bring the list back.
                if(records.size() == 0){
                    refreshView.setVisibility(View.GONE);
                    reloadLayout.setVisibility(View.VISIBLE);
                }else{
                    refreshView.setVisibility(View.VISIBLE);
                    reloadLayout.setVisibility(View.GONE);
                }
                // The dialog and both spinners are closed on success and failure alike, whichever
                // gesture started the load.
                AbDialogUtil.removeDialog(context);
                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(String string) {
                // On failure the records and view visibility stay as they were; only the message
                // is shown.
                AbToastUtil.showToast(context, string);
                AbDialogUtil.removeDialog(context);
                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();
            }
        });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // 加载数据，view转菊花
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private class DateChangeWatcher implements TextWatcher {


        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Empty text is skipped so clearing the field never sends a request with an empty
            // date, and any other change sets the date and reloads.
            if(!"".equals(charSequence.toString())){
                date = beginDateEdit.getText().toString();
                loadData();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }



        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
