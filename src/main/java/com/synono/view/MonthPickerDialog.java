/*
 * A full-screen popup with a year wheel and a month wheel that passes the chosen year and month to
 * a MonthSelectListener when the confirm button is tapped. The constructor stores the year and
 * month it is given through setDate, or falls back to resetToToday. It then fills thirty years
 * from startYear and the months 1 to 12, wraps each list in a YearMonthWheelAdapter, and positions
 * the wheels with yearIndex and monthIndex. yearIndex sets the shared maxMonth, which bounds
 * monthIndex's search, so the year wheel is set up first. Wheel listeners keep selectedYear and
 * selectedMonth equal to the wheel text, enlarge the centred item, and return the month wheel to
 * its first entry whenever the year changes.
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
public class MonthPickerDialog extends PopupWindow implements
		View.OnClickListener {

	/**
	 * The wheels and buttons come from R.layout.dialog_month; onClick tells the buttons apart by
	 * comparing against sureButton.
	 */
	private WheelView yearWheel;
	private WheelView monthWheel;
	private TextView sureButton;
	private TextView cancelButton;
	
	private MonthSelectListener listener;
	
	/**
	 * What onMonthSelected receives: first set by setDate, then overwritten with the wheel text on
	 * every year or month change.
	 */
	private String selectedMonth, selectedYear; //选中的项
	private String dayCount;
    /**
     * Upper bound for monthIndex's search: today's month number when the year is this year,
     * otherwise "12"; written by setDate and yearIndex.
     */
    private String maxMonth;
	
    /**
     * First entry of the year wheel; populateYears adds it and the 29 years after it.
     */
    private int startYear = 2015;  //起始年
	private ArrayList<String> years = new ArrayList<String>();
	private ArrayList<String> months = new ArrayList<String>();
	
	private YearMonthWheelAdapter yearAdapter, monthAdapter;

	/**
	 * Field initializers run before the constructor body, so these hold today's year and month
	 * until setDate or resetToToday replaces them.
	 */
	private String currentYear =  getCurrentYear();
	private String currentMonth = getCurrentMonth();
	
	private int selectedTextSize = 24, normalTextSize = 14;
	/**
	 * Set only by setDate; the constructor reads it to decide whether resetToToday is still
	 * needed.
	 */
	private boolean initialized = false;
	private String language= "cn";
  
	
	public MonthPickerDialog(final Context context, String year, String month,
			String lang) {
		super(context);
		
		// Both strings must be non-empty; otherwise no date is stored and resetToToday fills one
		// in further down.
		if ((year != null && !year.equals("")) && (month != null && !month.equals(""))) {
			setDate(year, month);
		}
		
		language = lang;
			
		View view = View.inflate(context, R.layout.dialog_month, null);
		yearWheel = (WheelView) view.findViewById(R.id.wv_birth_year);
		monthWheel = (WheelView) view.findViewById(R.id.wv_birth_month);

		sureButton = (TextView) view.findViewById(R.id.btn_myinfo_sure);
		cancelButton = (TextView) view.findViewById(R.id.btn_myinfo_cancel);
		
		// Any language other than "en" keeps the button texts from the layout.
		if(lang.equals("en")){
			sureButton.setText("Sure");
			cancelButton.setText("Cancel");
		}
		setContentView(view);
		// The popup fills the screen, so its semi-transparent black background dims everything
		// behind the wheels.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));

		// 添加事件监听器
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// resetToToday sets currentMonth to "1", so when no date is given the month wheel opens on
		// its first entry.
		if (!initialized) {
			resetToToday();
		}
		
		//创建年选择器
		populateYears();
		// yearIndex also sets maxMonth, which monthIndex needs below. Example: currentYear "2017"
		// with startYear 2015 gives index 2.
		yearAdapter = new YearMonthWheelAdapter(context,years, yearIndex(currentYear), selectedTextSize, normalTextSize);
		yearWheel.setVisibleItems(5);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(yearIndex(currentYear));
		
		// The month list always has 12 entries; maxMonth only affects where monthIndex places the
		// wheel.
		populateMonths(12);
		//创建月选择器
		monthAdapter = new YearMonthWheelAdapter(context, months,
				monthIndex(currentMonth), selectedTextSize,
				normalTextSize);
		monthWheel.setVisibleItems(5);
		monthWheel.setViewAdapter(monthAdapter);
		// monthIndex returns the month minus one, capped at maxMonth minus one: with maxMonth
		// "12", "5" gives 4; with maxMonth "3", "7" gives 2.
		monthWheel.setCurrentItem(monthIndex(currentMonth));
		
	
		//年改变监听器， 在年变化的时候，改变日期
		yearWheel.addChangingListener(new com.synono.view.wheelview.WheelChangingListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Takes the year from the text of the wheel's current item rather than from
				// newValue, and stores it as both the reported year and the current year.
				String item = (String) yearAdapter
						.getItemText(wheel.getCurrentItem());
				selectedYear = item;
				highlightItem(item, yearAdapter);
				
				currentYear = item;
				Log.d("currentYear==", currentYear);
				
		        // The return value is ignored; the call only refreshes maxMonth for the new year.
		        yearIndex(currentYear);
                populateMonths(12);
				// A fresh adapter over the refilled months list, with the wheel moved back to the
				// first month.
				monthAdapter = new YearMonthWheelAdapter(context,
						months, 0, selectedTextSize, normalTextSize);
				monthWheel.setVisibleItems(5);
				monthWheel.setViewAdapter(monthAdapter);
				monthWheel.setCurrentItem(0);
				updateDayCount(currentYear, maxMonth);
				
			}
		});

	
		//年滚动监听器
		yearWheel.addScrollingListener(new WheelScrollListener() {
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Re-applies the text sizes once the wheel comes to rest.
				String item = (String) yearAdapter
						.getItemText(wheel.getCurrentItem());
				highlightItem(item, yearAdapter);
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
		});
	
		//月改变监听器
		monthWheel.addChangingListener(new WheelChangingListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String item = (String) monthAdapter
						.getItemText(wheel.getCurrentItem());
				// Keeps the reported month equal to the wheel text, for example "7".
				selectedMonth = item;

				// highlight selected item
				highlightItem(item, monthAdapter);
				
				monthIndex(item.substring(0, 1));
				updateDayCount(currentYear, maxMonth);
			}
		});

		//月滚动监听器
		monthWheel.addScrollingListener(new WheelScrollListener() {
			@Override
			public void onScrollingFinished(WheelView wheel) {
				String item = (String) monthAdapter
						.getItemText(wheel.getCurrentItem());
				highlightItem(item, monthAdapter);
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
		});
	}

	//年数组填充
	public void populateYears() {
		// Appends startYear through startYear+29, that is "2015" to "2044", without clearing the
		// list first.
		for (int i = startYear; i < (startYear+30); i++) {
			years.add("" + i);
		}
	}

	//月数组填充
	public void populateMonths(int count) {
		// Clearing first keeps the list at exactly count entries each time the year wheel refills
		// it. Any adapter holding this list sees the new contents.
		months.clear();
		for (int i = 1; i <= count; i++) {
			months.add("" + i);
		}
	}

	
	/**
	 * Registers the receiver of the confirmed year and month; with none set, confirming only
	 * closes the popup.
	 */
	public void setBirthdayListener(MonthSelectListener callBack) {
		listener = callBack;
	}

	@Override
	public void onClick(View v) {
		// Confirm reports selectedYear and selectedMonth before closing; any other click only
		// closes.
		if (v == sureButton) {
			if (listener != null) {
				listener.onMonthSelected(selectedYear, selectedMonth);
			}
			
		} else if (v != sureButton) {
			dismiss();
		}
		dismiss();
	}

	public void highlightItem(String item,
			YearMonthWheelAdapter adapter) {
		// Casts each of the adapter's item views to TextView. Views whose text equals item get
		// selectedTextSize (24); all others get normalTextSize (14).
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
	
	//获取当前年
	public String getCurrentYear() {
		return "" + Calendar.getInstance().get(Calendar.YEAR);
	}

	//获取当前月
	public String getCurrentMonth() {
		// Calendar.MONTH counts from 0, so one is added: March gives "3".
		return "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
	}

	//重置到今天
	public void resetToToday() {
		setDate(getCurrentYear(), getCurrentMonth());
		// Replaces the month that setDate stored with "1"; selectedMonth still holds today's
		// month.
		currentMonth= "1";
	}

	
	//设置日期
	public void setDate(String year, String month) {
		selectedYear = year + "";
		selectedMonth = month + "";
		
		initialized = true;
		currentYear = year;
		currentMonth = month;
		// In the current year maxMonth is today's month number; for any other year it is "12".
		if(getCurrentYear().equals(year)){
			maxMonth = getCurrentMonth();
		}else{
			maxMonth = "12";
		}
		updateDayCount(year, month);

	}

	//日期选择器起始年和选中当前年的索引值
	public int yearIndex(final String year){
		
		int index = 0;
		// The same maxMonth rule as setDate, applied to the given year.
		if(!year.equals(getCurrentYear())){
			maxMonth = "12";
		}else{
			maxMonth = getCurrentMonth();
		}
        // Counts steps from startYear, so a year in range gives year minus startYear ("2020" gives
        // 5), and a year outside the 30-year span gives 30. Integer.parseInt throws
        // NumberFormatException on text that is not a number.
        for(int i = startYear; i< startYear + 30; i++){
        	if(i == Integer.parseInt(year)){
        		break;
        	}
        	index++;
        }
		return index;
		
	}
	
	//默认月索引值
	public int monthIndex(final String month){
		// Fills dayCount for the given month before the search; only maxMonth bounds the loop.
		updateDayCount(currentYear, month);
		int index = 0;
		for(int i = 1; i< Integer.parseInt(maxMonth); i++){
        	if(Integer.parseInt(month)== i){
        		break;
        	}
        	index++;
        }
		return index;
	} 

	//更新当月天数
	public void updateDayCount(String year, String month){
		
		//闰年的判断规则
		boolean isLeapYear = ((Integer.parseInt(year) % 4 == 0) && (Integer.parseInt(year) % 100 != 0));    
		for(int i = 1; i<=12; i++){
			// dayCount becomes 31 or 30, or 29 or 28 for February depending on isLeapYear. Values
			// outside 1 to 12 hit the default branch and leave dayCount unchanged.
			switch (Integer.parseInt(month)) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				dayCount = "31";
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				dayCount = "30";
				break;
			case 2: 
				if (isLeapYear) {   
					dayCount = "29";
				} else {    
					dayCount = "28";
				}
				break;
			default:
				break;
			}
		}
		if (year.equals(getCurrentYear()) && month.equals(getCurrentMonth())) {
		
		}
	} 
	
	
	 /**
	  * 日期选择listener接口
	  *
	  */
	public interface MonthSelectListener {
		
		/**
		 * Receives the year and month strings as the wheels show them, or as setDate stored them.
		 */
		public void onMonthSelected(String year, String month);
	}
	
	
	 /**
	  *日期适配器
	  *
	  */
	private class YearMonthWheelAdapter extends AbstractWheelTextAdapter {
		/**
		 * The adapter keeps the caller's list by reference, so refilling months changes what it
		 * shows.
		 */
		ArrayList<String> list;

		protected YearMonthWheelAdapter(Context context, ArrayList<String> list, 
				int currentItem, int currentval, int defaultval) {
			// Each item inflates R.layout.item_birth_year and shows its text in R.id.tempValue;
			// the starting item and both text sizes go to the base class.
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
			// Returns the entry at index as shown on the wheel, for example "2016".
			return "" +list.get(index) ;
		}

	}

}
