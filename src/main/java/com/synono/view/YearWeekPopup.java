/*
 * A full-screen popup with a year wheel and a week wheel, built on the month dialog's layout, that
 * passes the chosen year and week number to an OnWeekSetListener when the confirm button is
 * tapped. The constructor stores the year and week it is given through setDate, or today's values
 * through resetToToday. It then fills thirty years from startYear and the weeks 1 to 52, and
 * positions the wheels with yearIndex and weekIndex. yearIndex sets the shared maxWeek, which
 * bounds weekIndex's search, so the year wheel is set up first. Listeners keep selectedYear and
 * selectedWeek equal to the wheel text, enlarge the centred item, and return the week wheel to
 * week 1 whenever the year changes.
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
public class YearWeekPopup extends PopupWindow implements
		View.OnClickListener {

	/**
	 * The week wheel is the R.id.wv_birth_month view of R.layout.dialog_month.
	 */
	private WheelView yearWheel;
	private WheelView weekWheel;
	private TextView sureButton;
	private TextView cancelButton;
	
	private OnWeekSetListener listener;
	
	/**
	 * Passed to onWeekSet; overwritten with the wheel text on every change.
	 */
	private String selectedYear, selectedWeek; //选中的项
	private String dayCount;
    /**
     * Bound for weekIndex: today's week number when currentYear is this year, otherwise "52".
     */
    private String maxWeek;
	/**
	 * First year on the wheel; populateYears adds it and the 29 years after it.
	 */
	private int startYear = 2015;

	private ArrayList<String> years = new ArrayList<String>();
	private ArrayList<String> weeks = new ArrayList<String>();
	
	private YearWeekWheelAdapter yearAdapter, weekAdapter;

	/**
	 * Initializers run before the constructor body, so these hold today's year and week until
	 * setDate or resetToToday replaces them.
	 */
	private String currentYear =  getCurrentYear();
	private String currentWeek = getCurrentWeek();
	
	private int selectedTextSize = 24, normalTextSize = 14;
	/**
	 * Set by setDate; while it is still false the constructor falls back to resetToToday.
	 */
	private boolean initialized = false;
	private String language= "cn";
  
	
	public YearWeekPopup(final Context context, String year, String week,
			String lang) {
		super(context);
		
		// Both must be non-empty; a partial or missing date leads to resetToToday.
		if ((year != null && !year.equals("")) && (week != null && !week.equals(""))) {
			setDate(year, week);
		}
		
		language = lang;
			
		View view = View.inflate(context, R.layout.dialog_month, null);
		yearWheel = (WheelView) view.findViewById(R.id.wv_birth_year);
		weekWheel = (WheelView) view.findViewById(R.id.wv_birth_month);

		sureButton = (TextView) view.findViewById(R.id.btn_myinfo_sure);
		cancelButton = (TextView) view.findViewById(R.id.btn_myinfo_cancel);
		
		// Any language other than "en" keeps the layout's button texts.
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
		
		// resetToToday leaves week "1" as current, so the week wheel opens on its first entry.
		if (!initialized) {
			resetToToday();
		}
		
		//创建年选择器
		populateYears();
		// yearIndex gives year minus startYear ("2018" gives 3) and sets maxWeek for weekIndex.
		yearAdapter = new YearWeekWheelAdapter(context,years, yearIndex(currentYear), selectedTextSize, normalTextSize);
		yearWheel.setVisibleItems(5);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(yearIndex(currentYear));
		
		// Always 52 weeks, whatever maxWeek is.
		populateWeeks(52);
		//创建周选择器
		weekAdapter = new YearWeekWheelAdapter(context, weeks,
				weekIndex(currentWeek), selectedTextSize,
				normalTextSize);
		weekWheel.setVisibleItems(5);
		weekWheel.setViewAdapter(weekAdapter);
		// weekIndex returns the week minus one, capped at maxWeek minus one: with maxWeek "20",
		// "1" gives 0 and "30" gives 19.
		weekWheel.setCurrentItem(weekIndex(currentWeek));
		
	
		//年改变监听器， 在年变化的时候，改变日期
		yearWheel.addChangingListener(new com.synono.view.wheelview.WheelChangingListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Takes the new year from the wheel text and stores it as both the reported year
				// and the current year.
				String item = (String) yearAdapter
						.getItemText(wheel.getCurrentItem());
				selectedYear = item;
				highlightItem(item, yearAdapter);
				
				currentYear = item;
				Log.d("currentYear==", currentYear);
				
		        // The result is ignored; the call refreshes maxWeek for the new year.
		        yearIndex(currentYear);
                populateWeeks(52);
				// A fresh adapter over the refilled weeks list, with the wheel back at week 1.
				weekAdapter = new YearWeekWheelAdapter(context,
						weeks, 0, selectedTextSize, normalTextSize);
				weekWheel.setVisibleItems(5);
				weekWheel.setViewAdapter(weekAdapter);
				weekWheel.setCurrentItem(0);
				updateDayCount(currentYear, maxWeek);
				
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
	
		//周改变监听器
		weekWheel.addChangingListener(new WheelChangingListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String item = (String) weekAdapter
						.getItemText(wheel.getCurrentItem());
				// Keeps the reported week equal to the wheel text, for example "14".
				selectedWeek = item;

				// highlight selected item
				highlightItem(item, weekAdapter);
				
				weekIndex(item.substring(0, 1));
				updateDayCount(currentYear, maxWeek);
			}
		});

		//周滚动监听器
		weekWheel.addScrollingListener(new WheelScrollListener() {
			@Override
			public void onScrollingFinished(WheelView wheel) {
				String item = (String) weekAdapter
						.getItemText(wheel.getCurrentItem());
				highlightItem(item, weekAdapter);
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
		});
	}

	//年数组填充
	public void populateYears() {
		// Appends the 30 years from startYear without clearing the list first.
		for (int i = startYear; i < (startYear+30); i++) {
			years.add("" + i);
		}
	}

	//周数组填充
	public void populateWeeks(int count) {
		// Clearing first keeps the list at exactly count entries each time the year wheel refills
		// it.
		weeks.clear();
		for (int i = 1; i <= count; i++) {
			weeks.add("" + i);
		}
	}

	
	/**
	 * Registers the receiver of the confirmed year and week; without one, confirming only closes
	 * the popup.
	 */
	public void setBirthdayListener(OnWeekSetListener callBack) {
		listener = callBack;
	}

	@Override
	public void onClick(View v) {
		// Confirm reports selectedYear and selectedWeek and then closes; any other click only
		// closes.
		if (v == sureButton) {
			if (listener != null) {
				listener.onWeekSet(selectedYear, selectedWeek);
			}
			
		} else if (v != sureButton) {
			dismiss();
		}
		dismiss();
	}

	public void highlightItem(String item,
			YearWeekWheelAdapter adapter) {
		// Casts each cached item view to TextView and sizes the ones whose text equals item at 24
		// and all others at 14.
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

	//获取当前周
	public String getCurrentWeek() {
		// WEEK_OF_YEAR is counted with weeks starting on Monday; which week is first still follows
		// the calendar's minimal-days setting.
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		return "" + calendar.get(Calendar.WEEK_OF_YEAR);
	}

	//重置到今天
	public void resetToToday() {
		setDate(getCurrentYear(), getCurrentWeek());
		// The week wheel starts at week 1, so currentWeek and selectedWeek are both set to it.
		currentWeek= "1";
		selectedWeek = currentWeek;
	}

	
	//设置日期
	public void setDate(String year, String week) {
		// Stores the week exactly as given; the year decides maxWeek below.
		selectedYear = year + "";
		selectedWeek = week + "";
		
		initialized = true;
		currentYear = year;
		currentWeek = week;
		// In the current year maxWeek is today's week number; for any other year it is "52".
		if(getCurrentYear().equals(year)){
			maxWeek = getCurrentWeek();
		}else{
			maxWeek = "52";
		}
		updateDayCount(year, week);

	}

	public int yearIndex(final String year){
		
		int index = 0;
		if(!year.equals(getCurrentYear())){
			maxWeek = "52";
		}else{
			maxWeek = getCurrentWeek();
		}
        // Counts steps from startYear: a year in range gives year minus startYear, and a year
        // outside the 30-year span gives 30.
        for(int i = startYear; i< startYear + 30; i++){
        	if(i == Integer.parseInt(year)){
        		break;
        	}
        	index++;
        }
		return index;
		
	}
	
	//默认周索引值
	public int weekIndex(final String month){
		// The week number goes to updateDayCount as its month argument; the search below uses only
		// maxWeek.
		updateDayCount(currentYear, month);
		int index = 0;
		for(int i = 1; i< Integer.parseInt(maxWeek); i++){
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
			// dayCount becomes 31, 30, or 29 or 28 by isLeapYear for values 1 to 12; larger week
			// numbers hit the default branch and leave it unchanged.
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
		if (year.equals(getCurrentYear()) && month.equals(getCurrentWeek())) {
		
		}
	} 
	
	
	 /**
	  * 日期选择listener接口
	  *
	  */
	public interface OnWeekSetListener {
		
		/**
		 * Receives the year and week strings, with the week passed in the month parameter.
		 */
		public void onWeekSet(String year, String month);
	}
	
	
	 /**
	  *日期适配器
	  *
	  */
	private class YearWeekWheelAdapter extends AbstractWheelTextAdapter {
		/**
		 * Holds the caller's list by reference, so refilling weeks changes what this adapter
		 * shows.
		 */
		ArrayList<String> list;

		protected YearWeekWheelAdapter(Context context, ArrayList<String> list, 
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
