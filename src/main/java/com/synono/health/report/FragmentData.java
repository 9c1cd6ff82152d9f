/*
 * A tab page showing one user's health report for a chosen month or year: a date field, a list of
 * per-type counts and a list of per-measurement min/max/average results. newInstance passes the
 * date type and user id as arguments. onCreateContentView builds the views and registers loadData
 * as the fragment's load callback. loadData sends the user, the date text and the date type to
 * HealthApi. It then refills both lists in place and resizes the list views to their full content
 * height. Choosing a date in a picker changes the field text, and a TextWatcher turns that change
 * into another load.
 */
package com.synono.health.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synono.R;
import com.synono.api.HealthApi;
import com.synono.util.DateUtil;
import com.synono.global.MyApplication;
import com.synono.model.HealthReport;
import com.synono.view.MonthPickerDialog;
import com.synono.view.YearPickerPopup;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.fragment.AbFragment;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;

public class FragmentData extends AbFragment {
	private MyApplication app;
	private Context context;
	
	private View contentView;
	private TextView dateInput, searchButton;
	private ListView summaryListView, itemListView;

	/**
	 * These list objects are handed to the adapters in initViews. loadData clears and refills them
	 * without ever reassigning them, so notifyDataSetChanged is enough for the adapters to show
	 * the new rows.
	 */
	private List<HealthReport> summaries, items;

	private HealthReportSummaryAdapter summaryAdapter;
	private HealthReportItemAdapter itemAdapter;

	// 标题相关
	private TextView titleDate, warningTitle, healthTitle, typeTitle, appTitle, deviceTitle, totalTitle;
	private TextView itemNameTitle, dataTitle, resultTitle, rangeTitle, unitTitle;

	/**
	 * dateType must be "month" or "year" for a default date and a picker. With any other value,
	 * selectedDate stays empty.
	 */
	private String selectedDate = "", dateType = "month", userId = "";

	/**
	 * This is an instance method that returns a different, new fragment, which is why callers
	 * write new FragmentData().newInstance(...). The keys "date_type" and "user_id" must match the
	 * ones read in onCreate.
	 */
	public FragmentData newInstance(String str, String userId) {
		FragmentData dataFragment = new FragmentData();
		Bundle localBundle = new Bundle();
		localBundle.putString("date_type", str);
		localBundle.putString("user_id", userId);
		dataFragment.setArguments(localBundle);
		return dataFragment;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Arguments lacking "date_type" would leave dateType null, and initViews calls equals
			// on it.
			dateType = arguments.getString("date_type");
			userId = arguments.getString("user_id");
		}
	}

	@SuppressLint("NewApi")
	@Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews has to finish before any load, because loadData reads dateInput and the two
		// lists it creates. app must also be set first, since initViews reads app.language.
		contentView = inflater.inflate(R.layout.health_data_details, null);
		app = (MyApplication)(getActivity().getApplication());
		context = getActivity();
		initViews();
        setAbFragmentOnLoadListener(new AbFragmentOnLoadListener() {

            @Override
            public void onLoad() {
                loadData();
            }
        });
		return contentView;
	}

	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		titleDate = (TextView) contentView.findViewById(R.id.title_date);
		warningTitle = (TextView) contentView.findViewById(R.id.txt_title1);
		healthTitle = (TextView) contentView.findViewById(R.id.txt_title2);
		typeTitle = (TextView) contentView.findViewById(R.id.title_type);
		appTitle = (TextView) contentView.findViewById(R.id.title_app);
		deviceTitle = (TextView) contentView.findViewById(R.id.title_device);
		totalTitle = (TextView) contentView.findViewById(R.id.title_total);

		itemNameTitle = (TextView) contentView.findViewById(R.id.title2_name);
		dataTitle = (TextView) contentView.findViewById(R.id.title2_data);
		resultTitle = (TextView) contentView.findViewById(R.id.title2_result);
		rangeTitle = (TextView) contentView.findViewById(R.id.title2_fanwei);
		unitTitle = (TextView) contentView.findViewById(R.id.title2_unit);

		// Chinese headings are the default; localizeTexts at the end of initViews replaces them
		// only for English.
		warningTitle.setText("预警数据统计");
		healthTitle.setText("健康数据统计");

		dateInput = (TextView) contentView.findViewById(R.id.et_curdate);
		searchButton = (TextView) contentView.findViewById(R.id.tv_search);

        // With no input type, the soft keyboard cannot edit the field, so its text changes only
        // through the pickers.
        dateInput.setInputType(InputType.TYPE_NULL);
		if (dateType.equals("month")) {
			titleDate.setText("请选择月: ");
			selectedDate = DateUtil.getCurrentMonth();
		} else if (dateType.equals("year")) {
			titleDate.setText("请选择年: ");
			selectedDate = DateUtil.getCurrentYear();
		}

		// The default date is written before the TextWatcher is attached below, so this first
		// setText does not trigger a load.
		dateInput.setText(selectedDate);

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An explicit search shows the progress dialog and reloads with whatever date the
				// field shows now.
				selectedDate = dateInput.getText().toString();
				AbDialogUtil.showProgressDialog(context, 0, "Loading...");
				loadData();
			}
		});

		this.dateInput.addTextChangedListener(new DateTextWatcher());

		this.dateInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openDatePicker();
			}
		});

		summaryListView = (ListView) contentView.findViewById(R.id.mListView);
		summaries = new ArrayList<HealthReport>();
		summaryAdapter = new HealthReportSummaryAdapter(summaries, context);
		summaryListView.setAdapter(summaryAdapter);

		itemListView = (ListView) contentView.findViewById(R.id.mListView2);
		items = new ArrayList<HealthReport>();
		itemAdapter = new HealthReportItemAdapter(items, context, app.language);
		itemListView.setAdapter(itemAdapter);

		localizeTexts();
	}

	/**
	 * Only "en" changes anything here; every other language keeps the Chinese headings.
	 */
	private void localizeTexts() {
		if (app.language.equals("en")) {
			titleDate.setText("Choose Time");
			warningTitle.setText("Warning Statistics");
			healthTitle.setText("Health Statistics");
			searchButton.setText("Search");

			typeTitle.setText("Type");
			appTitle.setText("APP");
			deviceTitle.setText("Device");
			totalTitle.setText("Total");

			itemNameTitle.setText("Item Name");
			dataTitle.setText("Data");
			resultTitle.setText("Description");
			rangeTitle.setText("Fanwei");
			unitTitle.setText("Unit");
		}
	}
	
	/**
	 * 加载数据
	 */
	public void loadData() {
		// Reading the field again means every path (load callback, search button, text watcher)
		// queries with the date that is on screen.
		selectedDate = dateInput.getText().toString();
		
		// 请求获取数据
		HealthApi.newInstance(context).getHealthReport(userId, selectedDate, dateType, new AbHttpListener() {
			@Override
			public void onSuccess(List<?> summaryData, List<?> itemData) {
				// 关闭加载进度条
				AbDialogUtil.removeDialog(context);
				// Clearing before addAll makes a response replace the old rows rather than append
				// to them. The cast assumes every element is a HealthReport. The follow-up clear()
				// empties the list the listener passed in once it has been copied.
				summaries.clear();
				if (summaryData != null && summaryData.size() > 0) {
					summaries.addAll((List<HealthReport>) summaryData);
					summaryData.clear();
				}
				summaryAdapter.notifyDataSetChanged();
				items.clear();
				if (itemData != null && itemData.size() > 0) {
					items.addAll((List<HealthReport>) itemData);
					itemData.clear();
				}
				itemAdapter.notifyDataSetChanged();
				// Heights are recomputed after the adapters are notified, so they match the new
				// row counts. Otherwise the lists would keep the size of the previous result.
				fitListViewHeight(summaryListView);
				fitListViewHeight(itemListView);
				showContentView();
				AbDialogUtil.removeDialog(context);
			}
			@Override
			public void onFailure(String content) {
				AbDialogUtil.removeDialog(context);
				summaries.clear();
				summaryAdapter.notifyDataSetChanged();
				items.clear();
				itemAdapter.notifyDataSetChanged();
				fitListViewHeight(summaryListView);
				fitListViewHeight(itemListView);
				showContentView();
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			}
		});
	}
	

	/*
	 * 自动调节listView的高度
	 */
	public static void fitListViewHeight(ListView listView) {
		// Each row is measured with an unspecified size (0,0) and the heights are added up, plus
		// one divider between each pair of rows. Example: 3 rows of 40 px with a 2 px divider give
		// 120 + 2×2 = 124. An empty adapter gives a height of 0. The list needs non-null layout
		// params.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View view = listAdapter.getView(i, null, listView);
			view.measure(0, 0);
			totalHeight += view.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Month mode strips "月" and splits the field on "-" into year and month. Empty text falls back
	 * to DateUtil.getDateWithOffset(-1), split the same way. Text without a "-" throws on index 1.
	 * The chosen month is written back as year (with "年" removed) + "-" + month, the same shape
	 * this method parses. Year mode strips "年" before opening its picker.
	 */
	private void openDatePicker() {
		if (dateType.equals("month")) {
			String curDate = dateInput.getText().toString().replace("月", "");
			String curYear = "", curMonth = "";

			if(curDate == null || curDate.equals("")){
				String month = DateUtil.getDateWithOffset(-1);
				curYear = month.split("-")[0];
				curMonth = month.split("-")[1];
			}else{
				curYear = curDate.split("-")[0];
				curMonth = curDate.split("-")[1];
			}

			MonthPickerDialog birthdaySetDialog = new MonthPickerDialog(context, curYear, curMonth, app.language);
			birthdaySetDialog.showAtLocation(dateInput, 4, 0, 0);
			birthdaySetDialog.setBirthdayListener(new MonthPickerDialog.MonthSelectListener() {
				@Override
				public void onMonthSelected(String year, String month) {
					dateInput.setText(year.replace("年", "") + "-" + month);
				}
			});
		} else if (dateType.equals("year")) {
			String curYear = dateInput.getText().toString().replace("年", "");
			YearPickerPopup birthdaySetDialog = new YearPickerPopup(context, curYear, app.language);
			birthdaySetDialog.showAtLocation(dateInput, 4, 0, 0);
			birthdaySetDialog.setBirthdayListener(new YearPickerPopup.YearSelectListener() {
				@Override
				public void onYearSelected(String text) {
					dateInput.setText(text);
				}
			});
		}
	}

	/**
	 * Each non-empty change shows a dialog and runs loadData, so every picker selection triggers
	 * exactly one request. Text cleared to empty is ignored.
	 */
	private class DateTextWatcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start,
										 int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
									 int count) {
			if(!"".equals(s.toString())){
				AbDialogUtil.showProgressDialog(context, 0, "Loading...");
				selectedDate = dateInput.getText().toString();
				loadData();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

}
