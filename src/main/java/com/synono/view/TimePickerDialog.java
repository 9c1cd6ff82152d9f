/*
 * A full-screen popup with an hour wheel and a minute wheel that passes the chosen time to a
 * TimePickerListener when the confirm button is tapped. The constructor stores the hour and minute
 * it is given through setTime, or the present time through resetToNow. It then fills the wheels
 * with zero-padded "00" to "23" and "00" to "59" and positions them with hourIndex and
 * minuteIndex. hourIndex copies currentMinute into minuteCount, which bounds minuteIndex's search,
 * so hourIndex has to run first. Wheel listeners keep selectedHour and selectedMinute equal to the
 * wheel text, enlarge the centred item, and move the minute wheel back to "00" whenever the hour
 * changes.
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

/**
 * 时间选择对话框
 */
public class TimePickerDialog extends PopupWindow implements
		View.OnClickListener {

	private WheelView hourWheel;
	private WheelView minuteWheel;
	private TextView sureButton;
	private TextView cancelButton;
	
	private TimePickerListener listener;
	
	/**
	 * Passed to the listener. Until a wheel moves they hold setTime's values, which may be
	 * unpadded like "9"; after a change they hold wheel text like "09".
	 */
	private String selectedMinute, selectedHour; //选中的项
	/**
	 * A copy of currentMinute taken by hourIndex; it bounds the loop in minuteIndex.
	 */
	private String minuteCount;
	
	private ArrayList<String> hours = new ArrayList<String>();
	private ArrayList<String> minutes = new ArrayList<String>();

	private HourMinuteWheelAdapter hourAdapter, minuteAdapter;
	/**
	 * Initializers run before the constructor body, so these start at the present hour and minute,
	 * unpadded.
	 */
	private String currentHour =  getCurrentHour();
	private String currentMinute = getCurrentMinute();

	private int selectedTextSize = 24, normalTextSize = 14;
	/**
	 * Set only by setTime; the constructor calls resetToNow while it is still false.
	 */
	private boolean initialized = false;
	private String language= "cn";

	
	public TimePickerDialog(final Context context, String hour, String minute,
			String lang) {
		super(context);
		
		// Both values must be non-empty to be used; otherwise resetToNow supplies the present
		// time.
		if ((hour != null && !hour.equals("")) && (minute != null && !minute.equals(""))) {
			setTime(hour, minute);
		}
		
		language = lang;
			
		View view = View.inflate(context, R.layout.dialog_time, null);
		hourWheel = (WheelView) view.findViewById(R.id.wv_hour);
		minuteWheel = (WheelView) view.findViewById(R.id.wv_minute);

		sureButton = (TextView) view.findViewById(R.id.btn_myinfo_sure);
		cancelButton = (TextView) view.findViewById(R.id.btn_myinfo_cancel);
		
		// Only "en" replaces the layout's button texts.
		if(lang.equals("en")){
			sureButton.setText("Sure");
			cancelButton.setText("Cancel");
		}
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		
		// 添加事件监听器
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		if (!initialized) {
		    resetToNow();
		}
		
		//创建小时选择器
		populateHours();
		// hourIndex parses the hour, so an unpadded "9" lands on index 9, the "09" entry. This
		// call also sets minuteCount for minuteIndex below.
		hourAdapter = new HourMinuteWheelAdapter(context, hours, hourIndex(currentHour), selectedTextSize, normalTextSize);
		hourWheel.setVisibleItems(5);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCurrentItem(hourIndex(currentHour));
		
		populateMinutes();
		//创建分钟选择器
		minuteAdapter = new HourMinuteWheelAdapter(context, minutes,
				minuteIndex(currentMinute), selectedTextSize,
				normalTextSize);
		minuteWheel.setVisibleItems(5);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(minuteIndex(currentMinute));
		
	
		//小时改变监听器， 在小时变化的时候，重置分钟
		hourWheel.addChangingListener(new com.synono.view.wheelview.WheelChangingListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Takes the text of the wheel's current item, not newValue, as both the reported
				// hour and the current hour.
				String item = (String) hourAdapter
						.getItemText(wheel.getCurrentItem());
				selectedHour = item;
				highlightItem(item, hourAdapter);
				
				currentHour = item;
				Log.d("currentHour==", currentHour);
				
		        // The return value is unused; the call refreshes minuteCount from currentMinute.
		        hourIndex(currentHour);
                // The minute list is rebuilt in place, and a fresh adapter puts the wheel back at
                // "00".
                populateMinutes();
				minuteAdapter = new HourMinuteWheelAdapter(context,
						minutes, 0, selectedTextSize, normalTextSize);
				minuteWheel.setVisibleItems(5);
				minuteWheel.setViewAdapter(minuteAdapter);
				minuteWheel.setCurrentItem(0);
				
			}
		});

	
		//小时滚动监听器
		hourWheel.addScrollingListener(new WheelScrollListener() {
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Re-applies the text sizes once the wheel stops.
				String item = (String) hourAdapter
						.getItemText(wheel.getCurrentItem());
				highlightItem(item, hourAdapter);
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
		});
	
		//分钟改变监听器
		minuteWheel.addChangingListener(new WheelChangingListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String item = (String) minuteAdapter
						.getItemText(wheel.getCurrentItem());
				// Stores the padded wheel text, for example "05", as the reported minute.
				selectedMinute = item;

				// highlight selected item
				highlightItem(item, minuteAdapter);
				
				minuteIndex(item.substring(0, 1));
			}
		});

		//分钟滚动监听器
		minuteWheel.addScrollingListener(new WheelScrollListener() {
			@Override
			public void onScrollingFinished(WheelView wheel) {
				String item = (String) minuteAdapter
						.getItemText(wheel.getCurrentItem());
				highlightItem(item, minuteAdapter);
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
		});
	}

	//小时数组填充
	public void populateHours() {
		// Single digits get a leading zero, so the hour wheel reads "00" to "23".
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				hours.add("0" + i);
			} else {
				hours.add("" + i);
			}
		}
	}

	//分钟数组填充
	public void populateMinutes() {
		// Clearing first keeps the list at 60 entries each time the hour wheel rebuilds it.
		minutes.clear();
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minutes.add("0" + i);
			} else {
				minutes.add("" + i);
			}
		}
	}

	/**
	 * Registers the receiver of the confirmed time; with none set, confirming only closes the
	 * popup.
	 */
	public void setBirthdayListener(TimePickerListener callBack) {
		listener = callBack;
	}

	@Override
	public void onClick(View v) {
		// Confirm reports selectedHour and selectedMinute and then closes; any other click only
		// closes.
		if (v == sureButton) {
			if (listener != null) {
				listener.onTimeSet(selectedHour, selectedMinute);
			}
			
		} else if (v != sureButton) {
			dismiss();
		}
		dismiss();
	}

	public void highlightItem(String item,
			HourMinuteWheelAdapter adapter) {
		// Casts each cached item view to TextView and sizes the ones whose text equals item at 24
		// and every other one at 14.
		ArrayList<View> arrayList = adapter.getItemViews();
		int len = arrayList.size();
		for (int i = 0; i < len; i++) {
			TextView item_text = (TextView) arrayList.get(i);
			String currentText = item_text.getText().toString();
			if (item.equals(currentText)) {
				item_text.setTextSize(selectedTextSize);
			} else {
				item_text.setTextSize(normalTextSize);
			}
		}
	}
	
	
	public String getCurrentHour() {
		// Calendar.HOUR_OF_DAY is the 24-hour field, 0 to 23, with no zero padding.
		return "" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public String getCurrentMinute() {
		// Calendar.MINUTE runs from 0 to 59 and is returned unpadded, for example "7".
		return "" + Calendar.getInstance().get(Calendar.MINUTE);
	}

	//重置到当前时间
	public void resetToNow() {
		
		setTime(getCurrentHour(), getCurrentMinute());
	}

	
	//设置时间
	public void setTime(String hour, String minute) {
		// Stores the values exactly as given, padded or not.
		selectedHour = hour + "";
		selectedMinute = minute + "";
		
		initialized = true;
		currentHour = hour;
		currentMinute = minute;
	}

	//小时索引值
	public int hourIndex(final String hour){
		minuteCount = currentMinute;
		int index = 0;
		
		// Counts up from 0, so an hour from 0 to 23 returns itself as the index; any other value
		// gives 24.
		for(int i = 0; i< 24; i++){
        	if(i == Integer.parseInt(hour)){
        		break;
        	}
        	index++;
        }
		return index;
		
	}
	
	//默认分钟索引值
	public int minuteIndex(final String minute){
		int index = 0;
		// Counts up to minuteCount: a minute below it returns itself, and anything at or above it
		// gives minuteCount. Example: with minuteCount "30", "45" gives 30.
		for(int i = 0; i< Integer.parseInt(minuteCount); i++){
        	if(Integer.parseInt(minute)== i){
        		break;
        	}
        	index++;
        }
		return index;
	} 

	 /**
	  * 时间选择listener接口
	  *
	  */
	public interface TimePickerListener {
		
		/**
		 * Receives the hour and minute strings described at selectedHour.
		 */
		public void onTimeSet(String hour, String minute);
	}
	
	 /**
	  *时间适配器
	  *
	  */
	private class HourMinuteWheelAdapter extends AbstractWheelTextAdapter {
		/**
		 * Holds the caller's list by reference, so refilling minutes changes the items this
		 * adapter reports.
		 */
		ArrayList<String> list;
		protected HourMinuteWheelAdapter(Context context, ArrayList<String> list, 
				int currentItem, int currentval, int defaultval) {
			// Each item inflates R.layout.item_birth_year with its text in R.id.tempValue; the
			// start index and both text sizes go to the base class.
			super(context, R.layout.item_birth_year, 0, currentItem, currentval, defaultval);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "" +list.get(index) ;
		}

	}

}
