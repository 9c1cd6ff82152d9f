/*
 * Adapts a list of Baidu map POI search results for a ListView, showing each result's name above
 * its address.
 */
package com.synono.member.elecfence.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.synono.R;

import java.util.List;

/**
 * 
 * 功能:显示搜索出来的地址列表 
 */

public class SearchAddressAdapter extends BaseAdapter {
	private Context context;
	private List<PoiInfo> poiList;

	/**
	 * The caller's list object is kept as is, so changes the caller makes to it show up after
	 * notifyDataSetChanged.
	 */
	public SearchAddressAdapter(Context context, List<PoiInfo> poiList) {
		this.context = context;
		this.poiList = poiList;
	}

	@Override
	public int getCount() {
		return poiList.size();
	}

	@Override
	public Object getItem(int position) {
		return poiList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// With no recycled row, the code inflates the item layout and stores the two text views in
		// a ViewHolder tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.elec_search_address_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tvAddress);
			viewHolder.addressView = (TextView) convertView
					.findViewById(R.id.tvAddressItem);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PoiInfo info = poiList.get(position);
		viewHolder.nameView.setText(info.getName());
		viewHolder.addressView.setText(info.getAddress());

		return convertView;
	}

	static class ViewHolder {
		TextView nameView, addressView;

	}

}
