/*
 * Feeds a list of Area entries into a list widget, one row per area from the area_item layout,
 * showing the area's name and its code with a "+" in front. Rows are recycled: a holder that
 * caches both text views is stored as the row's tag, so a reused row skips inflation and view
 * lookups.
 */
package com.synono.member.reg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synono.R;
import com.synono.model.Area;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
	private Context context;
	private List<Area> areas;

	public AreaAdapter(List<Area> areas, Context context) {
		this.areas = areas;
		this.context = context;
	}

	/**
	 * A null list counts as empty, so the widget shows no rows instead of failing.
	 */
	public int getCount() {
		if (areas != null) {

			return areas.size(); // 这里返回需要显示数据的个数
		}

		return 0;
	}

	public Object getItem(int arg0) {

		return null;
	}

	public long getItemId(int arg0) {

		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {

		AreaViewHolder holder;
		if (convertView == null) { // 第一次初始化

			holder = new AreaViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.area_item, null); // 使用area_item布局来显示子项的内容

			holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else { // 已经初始化过
			holder = (AreaViewHolder) convertView.getTag();
		}

		// Both texts are set on every call, for new and recycled rows alike, so a reused row never
		// keeps the previous area's values. For example, code 44 shows as "+44".
		Area area = areas.get(arg0);
		holder.nameView.setText(area.getName());
		holder.codeView.setText("+" + area.getCode());

		return convertView;

	}

	class AreaViewHolder {
		private TextView nameView;
		private TextView codeView;

	}

}
