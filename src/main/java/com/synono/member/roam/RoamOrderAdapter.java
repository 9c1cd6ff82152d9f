/*
 * Shows a list of Orders in rows of member_roam_order, each giving the country and the begin and
 * end dates. The three TextViews are looked up once per inflated row and cached in a holder kept
 * as the view's tag. Recycled rows then only get their texts set again.
 */
package com.synono.member.roam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synono.R;
import com.synono.model.Orders;

import java.util.List;

public class RoamOrderAdapter extends BaseAdapter {
	private Context context;
	private List<Orders> orders;

	class RoamOrderHolder {
		private TextView countryView;
		private TextView beginDateView;
		private TextView endDateView;
	}

	public RoamOrderAdapter(List<Orders> orders, Context context) {
		this.orders = orders;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoamOrderHolder holder;

		if (convertView == null) {
			holder = new RoamOrderHolder();

			// A null parent is passed, so the row is inflated without layout parameters from the
			// list.
			convertView = LayoutInflater.from(context).inflate(R.layout.member_roam_order, null);
			holder.countryView = (TextView) convertView.findViewById(R.id.tv_country);
			holder.beginDateView = (TextView) convertView.findViewById(R.id.tv_begin_date);
			holder.endDateView = (TextView) convertView.findViewById(R.id.tv_end_date);
			convertView.setTag(holder);
		} else {
			// The tag is always a RoamOrderHolder, because only the branch above creates and
			// stores one.
			holder = (RoamOrderHolder) convertView.getTag();
		}

		final Orders item = orders.get(position);
		holder.countryView.setText(item.getCountry());

		// The two dates go into separate views, as the strings the order holds, with no
		// formatting.
		holder.beginDateView.setText(item.getBeginDate());
		holder.endDateView.setText(item.getEndDate());

		return convertView;
	}
}
