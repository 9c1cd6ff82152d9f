/*
 * Shows a month calendar grid of the user's wear states, with a horizontal strip of 36 selectable
 * months above it. onCreate sets currentMonth, builds both recycler views and calls loadDates.
 * loadDates rebuilds the cell list for currentMonth (blank leading cells plus one per day), pushes
 * it to DateAdapter, then calls loadWearData. loadWearData requests that month from DeviceApi and
 * copies each day's state from the response rows into the cells. Tapping a month sets currentMonth
 * and reruns loadDates, which replaces dateEntities; a response belonging to an earlier list is
 * then ignored.
 */
package com.synono.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synono.R;
import com.synono.api.DeviceApi;
import com.synono.global.MyApplication;
import com.synono.main.adapter.DateAdapter;
import com.synono.main.adapter.MonthAdapter;
import com.synono.model.DateEntity;
import com.synono.model.MonthEntity;
import com.synono.model.WearData;
import com.synono.util.DateUtil;
import com.synono.util2.LunarUtil;
import com.synono.view.SpaceItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

public class WearDataActivity extends AbActivity implements
		View.OnClickListener {

	private static String TAG = "WearDataActivity";
	private MyApplication app;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "select_server 1");
		setAbContentView(R.layout.activity_wear_data);
		app = (MyApplication) abApplication;
		context = this;
		initTitle();
		initViews();
		// Offset 0 gives the first month of the strip, matching the entry loadMonths marks as
		// current; this overwrites the field's initial value before loadDates reads it.
		currentMonth = DateUtil.formatMonth(0, app.language);
		initRecyclerViews();
		loadDates();
	}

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
	private String title = "佩戴数据";

	private void initTitle() {
		if(app.language.equals("en")) {
			title = "Wear Data";
		}
	}


	private void initViews() {
		titleText.setText(title);

		rightLayout.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		rightText2.setVisibility(View.GONE);

		rightImgButton.setOnClickListener(this);

		leftBackButton.setOnClickListener(this);
	}




	private RecyclerView recyclerView;
	private DateAdapter dateAdapter;
	private int year;
	private int month;
	private List<DateEntity> dateEntities;

	private RecyclerView monthRecyclerView;
	private List<MonthEntity> monthEntities;
	private MonthAdapter monthAdapter;

	private void initRecyclerViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		dateEntities = new ArrayList<DateEntity>();
		recyclerView.addItemDecoration(new SpaceItemDecoration(6));
		// year and month are still 0 here; loadDates supplies the real values later through
		// updateData.
		dateAdapter = new DateAdapter(this, dateEntities, year,  month, app.language);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(dateAdapter);
		// 日历网格不单独滚动
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		gridLayoutManager.setAutoMeasureEnabled(true);
		// This replaces the vertical LinearLayoutManager set above, so only the 7-column grid is
		// in effect: one cell per weekday.
		recyclerView.setLayoutManager(gridLayoutManager);

		monthRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewMonth);
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		monthRecyclerView.setLayoutManager(linearLayoutManager);
		monthEntities = new ArrayList<MonthEntity>();
		monthAdapter = new MonthAdapter(this, monthEntities);
		monthAdapter.updateData(monthEntities);
		monthRecyclerView.setAdapter(monthAdapter);
		monthAdapter.setOnItemClickListener(new MonthAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {

				// The label is turned into a "yyyy-MM"-style string so that loadDates can parse it
				// after appending "-1"; the position is the one the adapter captured when it bound
				// the item.
				currentMonth = monthEntities.get(position).getMonth().replace('年','-');

				// Exactly one entry is left with current 1, so the adapter highlights only the
				// tapped month.
				for (MonthEntity monthEntity: monthEntities) {
					monthEntity.setCurrent(0);
				}
				monthEntities.get(position).setCurrent(1);

				monthAdapter.updateData(monthEntities);

				loadDates();
			}
		});
		// loadMonths assigns a new list to monthEntities; the click listener above reads the field
		// at click time, so it sees this new list.
		loadMonths();
	}


	private void loadMonths() {
		monthEntities = new ArrayList<MonthEntity>();
		// Builds entries for offsets 0 to 35 from DateUtil.formatMonth. Only entry 0 is marked
		// current.
		for (int i = 0; i < 36; i++) {
			MonthEntity monthEntity = new MonthEntity();
			if(i==0) {
				monthEntity.setCurrent(1);
			} else {
				monthEntity.setCurrent(0);
			}
			monthEntity.setMonth(DateUtil.formatMonth(i, app.language));
			monthEntities.add(monthEntity);
		}
		monthAdapter.updateData(monthEntities);
	}

	private String currentMonth = "2020-06"; // 当前查询的月数据

	private void loadDates() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = simpleDateFormat.parse(currentMonth.replace( "年","-") + "-1"); // 查询月份的第一天
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar c = Calendar.getInstance();
		c.setTime(date);
		year = c.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added; January becomes 1 for the adapter and for
		// the date strings built below.
		month = c.get(Calendar.MONTH) + 1;
		dateEntities = new ArrayList<DateEntity>();
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH); // 当月共有多少天
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday as 1 through Saturday as 7. The week starts on Monday, so Monday
		// (2) needs 0 blank cells and Sunday needs 6. A month starting on Wednesday (4) gets 4-2 =
		// 2 blanks.
		if(dayOfWeek == 1) { // 周一为每周第一天，计算月初空白格数
			dayOfWeek = 6;
		} else {
			dayOfWeek -= 2;
		}
		for (int i=0;i<dayOfWeek;i++) {
			// Padding cells get no date set; later code treats getDate() <= 0 as padding.
			DateEntity dateEntity = new DateEntity();
			dateEntities.add(dateEntity);
		}
		for (int i = 1; i <= days; i++) {
			DateEntity dateEntity = new DateEntity();
			dateEntity.setDate(i);
			// The date string is not zero-padded, e.g. year-6-5.
			dateEntity.setWeek(DateUtil.formatWeek(year +"-" + month + "-" + i));
			dateEntity.setDesc(LunarUtil.getLunarDesc(year, month, i));
			dateEntities.add(dateEntity);
		}
		// The grid is shown at once without wear marks; loadWearData fills them in when the
		// response arrives.
		dateAdapter.updateData(dateEntities, year, month);
		loadWearData();
	}

	private void loadWearData() {
		currentMonth = currentMonth.replace('年','-');
		// Keeps the list this request belongs to, so a reply can detect that a month switch
		// replaced dateEntities.
		final List<DateEntity> requestEntities = dateEntities;
		DeviceApi api = DeviceApi.create(context);
		api.getDeviceWearData(
				app.user.getUser_id(),
				currentMonth,
				new AbHttpListener() {
					@Override
					public void onSuccess(String response) {
						// A newer loadDates has replaced the list, so this reply is for a
						// different month and is dropped.
						if (requestEntities != dateEntities) {
							return;
						}

						try {
							JSONObject jsonObject = new JSONObject(response);
							int result = jsonObject.getInt("result");
							// Any other result value leaves the cells unmarked; JSON or Gson
							// errors are caught below.
							if (result == 1) {
								Gson gson = new Gson();
								WearData wearData = gson.fromJson(
										response,
										WearData.class);
								for (DateEntity dateEntity:dateEntities) {
									// Each cell's state is reset first so a value from a previous
									// response cannot remain; padding cells keep 0.
									dateEntity.setState(0);
									if(dateEntity.getDate()<=0) {
										continue;
									}
									for (WearData.RowsBean wear: wearData.getRows()) {
										// Takes the third dash-separated field of the row's date
										// as the day, e.g. "-05" gives 5. The first matching row
										// wins.
										if(dateEntity.getDate()==Integer.parseInt(wear.getDate().split("\\-")[2])) {
											dateEntity.setState(wear.getState());
											break;
										}
									}
								}
								dateAdapter.updateData(dateEntities, year, month);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						// On failure the grid keeps its day cells with no wear marks.
						AbToastUtil.showToast(context, error);
						AbDialogUtil.removeDialog(context);
					}
				});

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
	public void onClick(View v) {
		// Only the back button is handled here.
		if (v.getId() == R.id.left_back_button) {
			this.finish();
		}
	}

}
