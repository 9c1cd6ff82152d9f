/*
 * Base list adapter that draws medicine reminder rows and leaves per-row behaviour to subclasses.
 * getCount reads the list handed to the constructor, and getView inflates or reuses a row view,
 * fills its name, time and weekday texts from that list, then passes the view and row to
 * bindItemView. The language string is used only to format the weekday label.
 */
package com.synono.member.medication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synono.R;
import com.synono.listener.Listener;
import com.synono.model.MedicineClock;
import com.synono.util.LabelUtils;
import com.synono.view.SwitchButton;

import java.util.List;

/**
 * MedicineClock适配器
 */
public abstract class MedicineClockAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so a caller that changes this list must call notifyDataSetChanged for the
	 * rows to follow.
	 */
	private List<MedicineClock.RowsBean> clocks;
	private Context context;
	private Listener itemCallback;
	private String language;

	public MedicineClockAdapter(List<MedicineClock.RowsBean> clocks,Context context,Listener itemCallback,String language){
		this.clocks = clocks;
		this.context=context;
		this.itemCallback=itemCallback;
		this.language=language;
	}
	
	@Override
	public int getCount() {
		if(clocks != null)
			return clocks.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed through getItem; subclasses get the row object directly through
		// bindItemView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The holder stored as the view tag lets a recycled view skip inflation and the four
		// findViewById lookups.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.medication_data_item, null);
			viewHolder.nameText=(TextView)view.findViewById(R.id.tv_name);   
			viewHolder.timeText=(TextView)view.findViewById(R.id.tv_time);
			viewHolder.weekText=(TextView)view.findViewById(R.id.tv_week);
			viewHolder.switchButton=(SwitchButton) view.findViewById(R.id.itemsCheck);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		MedicineClock.RowsBean clock = clocks.get(position);

		// A null row skips the text update, so a recycled view keeps its earlier texts, while
		// bindItemView still runs with null.
		if(clock!=null){
			// Shows the part of clock_user after its first '|', e.g. name "Aspirin" with user
			// "a|b" gives "Aspirin(b)"; a value without '|' makes index 1 throw.
			viewHolder.nameText.setText(clock.getClock_name()+"("+clock.getClock_user().split("\\|")[1]+")");
			viewHolder.timeText.setText(clock.getClock_time());
			viewHolder.weekText.setText(LabelUtils.getWeekdaysText(clock,this.language));
		}

		bindItemView(view,clock,position);

		return view;
	}

	protected abstract void bindItemView(View view,MedicineClock.RowsBean clock, int position) ;
	
	class ViewHolder {
		private TextView nameText;
		private TextView timeText;
		private TextView weekText;
		SwitchButton switchButton;
		
	}


}
