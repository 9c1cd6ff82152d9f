/*
 * Shows a full-screen popup with year, month and day wheels and passes the chosen date, as three
 * decimal strings, to a listener when sure is pressed. The year list is fixed at 30 years from
 * startYear; the month list is always refilled with 12 entries and the day list with maxDay
 * entries. updateDayCount, setDate and indexOfYear share their results through the maxDay and
 * maxMonth fields, so a day list must be filled only after maxDay has been set for the intended
 * month. The current* fields set the wheel positions, while the selected* fields hold what is
 * reported.
 */
package com.synono.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synono.R;
import com.synono.view.wheelview.WheelChangingListener;
import com.synono.view.wheelview.WheelScrollListener;
import com.synono.view.wheelview.WheelView;
import com.synono.view.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class BirthdayDialog extends PopupWindow implements View.OnClickListener {

	
	
	public interface DateSelectListener{
		public void onDateSelected(String year, String month, String day);
	}
	
	/**
	 * Text adapter that keeps its list by reference; rows come from item_birth_year with their
	 * text on tempValue, and current, sel and unsel give the starting item and the two text sizes.
	 */
	private class DateWheelAdapter extends AbstractWheelTextAdapter {

		ArrayList<String> items;
		
		protected DateWheelAdapter(Context context, ArrayList<String> items,int current, int sel, int unsel) {
			super(context, R.layout.item_birth_year, 0, current, sel, unsel);
			this.items = items;
			setItemTextResource(R.id.tempValue);
			
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}
		
		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return ""+items.get(index);
		}
		

	}
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	
	private TextView sureButton;
	private TextView cancelButton;
	
	private DateSelectListener dateListener;
	
	/**
	 * Years shown run from startYear to startYear + 29, that is 2015 to 2044.
	 */
	private int startYear = 2015;
	private ArrayList<String> yearList;
	private ArrayList<String> monthList;
	private ArrayList<String> dayList;
	
	private DateWheelAdapter yearAdapter;
	private DateWheelAdapter monthAdapter;
	private DateWheelAdapter dayAdapter;
	
	/**
	 * What onClick reports; only setDate and the change listeners write these fields.
	 */
	private String selectedYear;
	private String selectedMonth;
	private String selectedDay;
	
	/**
	 * Starting wheel positions as decimal strings, parsed with Integer.parseInt when the wheels
	 * are built.
	 */
	private String currentYear;
	private String currentMonth;
	private String currentDay;
	/**
	 * Written as side effects: maxDay by updateDayCount, and maxMonth by setDate and indexOfYear,
	 * which use today's month for the current year and 12 for any other year.
	 */
	private String maxDay;
	private String maxMonth;
	
	private int selectedTextSize = 24;
	private int unselectedTextSize = 14;
	private boolean dateSet = false;
	private String language = "";
	
	public BirthdayDialog(Context context,String year,String month,String day,String lang) {
		super(context);
		currentYear = getCurrentYear();
		currentMonth = getCurrentMonth();
		currentDay = getCurrentDay();
		yearList = new ArrayList<String>();
		monthList = new ArrayList<String>();
		dayList = new ArrayList<String>();
		// A date is applied only when all three parts are non-null and non-empty; a partial date
		// is ignored and the default is used instead.
		if (year != null && !year.equals("") && month != null && !month.equals("") && day != null && !day.equals("")) {
			setDate(year, month, day);
		}
		this.language = lang;
		View view = View.inflate(context, R.layout.dialog_date, null);
		
		yearWheel = (WheelView) view.findViewById(R.id.wv_birth_year);
		monthWheel = (WheelView) view.findViewById(R.id.wv_birth_month);
		dayWheel = (WheelView) view.findViewById(R.id.wv_birth_day);
		sureButton = (TextView) view.findViewById(R.id.btn_myinfo_sure);
		cancelButton = (TextView) view.findViewById(R.id.btn_myinfo_cancel);
		
		if (lang.equals("")) {
			sureButton.setText("Sure");
			cancelButton.setText("Cancel");
		} 
		
		
		this.setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// Must run before the wheels are built, because fillDays below parses maxDay, which stays
		// null until updateDayCount has run.
		if (!dateSet) {
			setDefaultDate();
		}
		
		fillYears();
		// indexOfYear maps a year to year minus 2015, so 2020 gives 5, and also updates maxMonth;
		// a year outside the range gives 30.
		yearAdapter = new DateWheelAdapter(context, yearList, indexOfYear(currentYear), selectedTextSize, unselectedTextSize);
		yearWheel.setVisibleItems(5);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(indexOfYear(currentYear));
		
		fillMonths(12);
		// With maxMonth 12, month 5 gives position 4, and month 12 leaves the loop with 11; the
		// call also recomputes maxDay for currentMonth, which fillDays reads next.
		monthAdapter = new DateWheelAdapter(context,monthList,indexOfDay(currentMonth), this.selectedTextSize, this.unselectedTextSize);
		monthWheel.setVisibleItems(5);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(indexOfDay(currentMonth));
		
		fillDays(Integer.parseInt(maxDay));
		// Days are 1-based text, so day 15 sits at position 14.
		dayAdapter = new DateWheelAdapter(context, dayList, Integer.parseInt(currentDay)-1, selectedTextSize, unselectedTextSize);
		dayWheel.setVisibleItems(5);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(Integer.parseInt(currentDay)-1);
		
		yearWheel.addChangingListener(new WheelChangingListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String year = (String) yearAdapter.getItemText(wheel.getCurrentItem());
				selectedYear = year;
				highlightSelected(year, yearAdapter);
				currentYear = year;
				Log.d("currentYear==", currentYear);
				// Called only to update maxMonth for the new year; its return value is dropped.
				indexOfYear(currentYear);
				fillMonths(12);
				monthAdapter = new DateWheelAdapter(context, monthList,0,selectedTextSize,unselectedTextSize);
				monthWheel.setVisibleItems(5);
				monthWheel.setViewAdapter(monthAdapter);
				monthWheel.setCurrentItem(0);
				// Sets maxDay for maxMonth; the day wheel is not rebuilt in this handler.
				updateDayCount(currentYear, maxMonth);
			}
			
		});
		yearWheel.addScrollingListener(new WheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String year = (String) yearAdapter.getItemText(wheel.getCurrentItem());
				highlightSelected(year, yearAdapter);
			}
			
		});
		
		monthWheel.addChangingListener(new WheelChangingListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String month = (String) monthAdapter.getItemText(wheel.getCurrentItem());
				selectedMonth = month;
				highlightSelected(month, monthAdapter);
				// Called for its side effect of setting maxDay for the new month before fillDays
				// reads it, so month 2 of 2024 gives 29 days and month 4 gives 30.
				indexOfDay(month);
				fillDays(Integer.parseInt(maxDay));
				dayAdapter = new DateWheelAdapter(context, dayList,0,selectedTextSize,unselectedTextSize);
				dayWheel.setVisibleItems(5);
				dayWheel.setViewAdapter(dayAdapter);
				dayWheel.setCurrentItem(0);
				// Replaces maxDay with the count for maxMonth after the day list is already built,
				// so the wheel just filled is not affected.
				updateDayCount(currentYear, maxMonth);
			}
		});
		monthWheel.addScrollingListener(new WheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String month = (String) monthAdapter.getItemText(wheel.getCurrentItem());
				highlightSelected(month, monthAdapter);
			}
		});

		dayWheel.addChangingListener(new WheelChangingListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String day = (String) dayAdapter.getItemText(wheel.getCurrentItem());
				highlightSelected(day, dayAdapter);
				selectedDay = day;
			}
		});
		dayWheel.addScrollingListener(new WheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				String day = (String) dayAdapter.getItemText(wheel.getCurrentItem());
				highlightSelected(day, dayAdapter);
			}

		});
	}
	
	/**
	 * Appends without clearing, so it is called once, from the constructor.
	 */
	public void fillYears() {
		for (int i = startYear; i < startYear+30; i++) {
			yearList.add(""+i);
		}
	}
	/**
	 * Clears and refills the list in place; the listeners then bind a new adapter over it.
	 */
	public void fillMonths(int count) {
		monthList.clear();
		for (int i = 1; i <= count; i++) {
			monthList.add(""+i);
		}
	}
	public void fillDays(int count) {
		dayList.clear();
		for (int i = 1; i <= count; i++) {
			dayList.add(""+i);
		}
	}
	public void setBirthdayListener(DateSelectListener listener) {
		this.dateListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// Sure reports the three selected strings, if a listener is set, and then closes; every
		// other click closes without reporting.
		if (v == sureButton) {
			if (dateListener != null) {
				dateListener.onDateSelected(selectedYear, selectedMonth, selectedDay);
				Log.d("", selectedYear+selectedMonth+selectedDay);
			}
		} else if (v != sureButton) {
			dismiss();
		}
		dismiss();
	}
	
	/**
	 * Casts each current item view to TextView and enlarges only those whose text equals msg,
	 * using the size fields.
	 */
	public void highlightSelected(String msg,DateWheelAdapter adapter) {

		ArrayList<View> items = adapter.getItemViews();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			TextView temp = (TextView) items.get(i);
			if (msg.equals(temp.getText().toString())) {
				temp.setTextSize(selectedTextSize);
			} else {
				temp.setTextSize(unselectedTextSize	);
			}
		}

	}

	/**
	 * 获取当前系统年份
	 */
	public String getCurrentYear() {
		int y = Calendar.getInstance().get(Calendar.YEAR);
		String result = ""+y;
		return result;
	}
	
	/**
	 * 获取当前系统月份
	 */
	public String getCurrentMonth() {
		// Calendar.MONTH is zero-based, so January (0) becomes "1".
		int m = Calendar.getInstance().get(Calendar.MONTH);
		String result = ""+(m+1);
		return result;
	}
	
	/**
	 * 获取当前系统天数
	 */
	public String getCurrentDay() {
		int d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		String result = ""+d;
		return result;
	}
	
	 /**
	 * 选中今天，滚轮默认显示当前年份的1月1日
	 */
	public void setDefaultDate() {
		// setDate has already set the selection and maxMonth from today and computed maxDay for
		// today's month; the constructor later recomputes maxDay through indexOfDay for month 1.
		setDate(getCurrentYear(), getCurrentMonth(), getCurrentDay());
		currentDay = "1";
		currentMonth = "1";
	}
	
	/**
	 * 设置日期
	 */
	public void setDate(String year,String month,String day) {
		// The parts become both the reported selection and the starting position; they must be
		// decimal strings, since later code parses them. maxMonth is set before updateDayCount
		// computes maxDay for the given month.
		selectedYear = ""+year;
		selectedMonth = ""+month;
		selectedDay = ""+day;
		dateSet = true;
		currentYear = year;
		currentMonth = month;
		currentDay = day;
		if (getCurrentYear().equals(year)) {
			maxMonth = getCurrentMonth();
		} else {
			maxMonth = "12";
		}
		updateDayCount(year, month);
	}

	/**
	 * 年的位置
	 */
	public int indexOfYear(String year) {
		// Compares by string for maxMonth, then by parsed value for the position; a non-numeric
		// year throws NumberFormatException.
		if (!year.equals(getCurrentYear())) {
			maxMonth = "12";
		} else {
			maxMonth = getCurrentMonth();
		}
		int count = 0;
		for (int i = startYear; i < startYear+30; i++) {
			if (i == Integer.parseInt(year)) {
				return count;
			}
			count++;
		}
		return count;
	}
	
	/**
	 * 月所在的位置
	 */
	public int indexOfDay(String month) {
		// Recomputes maxDay for month in currentYear first, then searches 1 to maxMonth - 1; a
		// month at or past maxMonth returns maxMonth - 1, so in the current year with maxMonth 4,
		// month 7 gives 3.
		updateDayCount(currentYear, month);
		int count = 0;
		for (int i = 1; i < Integer.parseInt(maxMonth); i++) {
			if (Integer.parseInt(month) == i ) {
				return count;
			}
			count++;
		}
		return count;
	}
	
	/**
	 * 更新天数
	 */
	public void updateDayCount(String year,String month) {
		boolean leapYear = false;
		// Years divisible by 4 but not by 100 count as leap: 2024 gives February 29 days, and 2100
		// gives 28.
		if ((Integer.parseInt(year) % 4 == 0) && (Integer.parseInt(year) % 100 != 0)) {
			leapYear = true;
		} else {
			leapYear = false;
		}

		for (int i = 1; i<=12; i++) {
			
			// A month outside 1 to 12 matches no case and leaves maxDay as it was.
			switch (Integer.parseInt(month)) {
			case 2:
				if (leapYear) {
					maxDay = "29";
				} else {
					maxDay = "28";
				}
				break;
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				maxDay = "31";
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				maxDay = "30";
				break;
			}
		}
		if (year.equals(getCurrentYear())) {
			if (month.equals(getCurrentMonth())) {
				
			}
		}
	}
	
	
}
