package com.synono.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.synono.view.wheelview.WheelChangingListener;
import com.synono.view.wheelview.WheelView;
import com.synono.view.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A date picker that rises from the bottom of the screen with year, month and day wheels. The
 * index setters take 0-based values (year - 1, month - 1, day - 1). In the last year of the items
 * the months stop at setMonth, and in that month the days stop at setDay, so no later date can be
 * picked. "Finish" reports [year, month, day]; "Cancel" reports onCancel.
 */
public class BirthdayPickerDialog extends Dialog {

	public interface OnDateSetListener {
		void onDateSet(int[] selectYearMonthDay);

		void onCancel();
	}

	private BirthdayPickerDialog(Context context) {
		super(context, R.style.Theme_Light_NoTitle_Dialog);
	}

	public static class Builder {

		private final Context context;
		private OnDateSetListener listener;
		private int yearIndex, monthIndex, dayIndex;
		private List<String> items = DatePickerUtil.getYearRange();
		private int maxMonth = 12, maxDay = 31;
		private WheelView yearWheel, monthWheel, dayWheel;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setOnDateSetListener(OnDateSetListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setYearIndex(int yearIndex) {
			this.yearIndex = yearIndex;
			return this;
		}

		public Builder setMonthIndex(int monthIndex) {
			this.monthIndex = monthIndex;
			return this;
		}

		public Builder setDayIndex(int dayIndex) {
			this.dayIndex = dayIndex;
			return this;
		}

		public Builder setItems(List<String> items) {
			this.items = items;
			return this;
		}

		public Builder setMonth(int maxMonth) {
			this.maxMonth = maxMonth;
			return this;
		}

		public Builder setDay(int maxDay) {
			this.maxDay = maxDay;
			return this;
		}

		public Dialog create() {
			final BirthdayPickerDialog dialog = new BirthdayPickerDialog(context);
			View view = View.inflate(context, R.layout.layout_picker_date, null);
			yearWheel = (WheelView) view.findViewById(R.id.loop_year);
			monthWheel = (WheelView) view.findViewById(R.id.loop_month);
			dayWheel = (WheelView) view.findViewById(R.id.loop_day);
			view.findViewById(R.id.tx_unit).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.tx_title)).setText(R.string.timepicker_title_default);

			yearWheel.setViewAdapter(new NumberAdapter(context, items));
			int year = items.indexOf(String.valueOf(yearIndex + 1));
			yearWheel.setCurrentItem(year < 0 ? items.size() - 1 : year);
			fillMonths(monthIndex);
			fillDays(dayIndex);
			yearWheel.addChangingListener(new WheelChangingListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					fillMonths(monthWheel.getCurrentItem());
					fillDays(dayWheel.getCurrentItem());
				}
			});
			monthWheel.addChangingListener(new WheelChangingListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					fillDays(dayWheel.getCurrentItem());
				}
			});

			view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onCancel();
					}
				}
			});
			view.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onDateSet(new int[]{Integer.parseInt(items.get(yearWheel.getCurrentItem())),
								monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1});
					}
				}
			});

			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			if (window != null) {
				window.setGravity(Gravity.BOTTOM);
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				window.setWindowAnimations(R.style.Animation_Bottom_Rising);
			}
			return dialog;
		}

		private boolean lastYear() {
			return yearWheel.getCurrentItem() == items.size() - 1;
		}

		private void fillMonths(int selected) {
			int count = lastYear() ? maxMonth : 12;
			monthWheel.setViewAdapter(new NumberAdapter(context, numbers(count)));
			monthWheel.setCurrentItem(Math.min(selected, count - 1));
		}

		private void fillDays(int selected) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(Integer.parseInt(items.get(yearWheel.getCurrentItem())), monthWheel.getCurrentItem(), 1);
			int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (lastYear() && monthWheel.getCurrentItem() + 1 == maxMonth) {
				count = Math.min(count, maxDay);
			}
			dayWheel.setViewAdapter(new NumberAdapter(context, numbers(count)));
			dayWheel.setCurrentItem(Math.min(selected, count - 1));
		}

		private static List<String> numbers(int count) {
			List<String> list = new ArrayList<String>();
			for (int i = 1; i <= count; i++) {
				list.add(String.valueOf(i));
			}
			return list;
		}
	}

	private static class NumberAdapter extends AbstractWheelTextAdapter {
		private final List<String> list;

		NumberAdapter(Context context, List<String> list) {
			super(context, android.R.layout.simple_list_item_1, android.R.id.text1, -1, 18, 18);
			this.list = list;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}
	}
}
