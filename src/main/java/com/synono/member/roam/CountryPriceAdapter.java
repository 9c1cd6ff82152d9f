/*
 * Shows one list row per RoamPrice entry, with its country name and its price prefixed by a
 * currency symbol. Each row view is inflated once, and its two TextViews are cached in a holder
 * kept as the view's tag, so recycled rows are refilled without looking the views up again.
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
import com.synono.model.RoamPrice;

import java.util.List;

public class CountryPriceAdapter extends BaseAdapter {
	private Context context;
	private List<RoamPrice> datas;

	class CountryPriceHolder {
		private TextView countryView;
		private TextView priceView;
	}

	public CountryPriceAdapter(List<RoamPrice> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so getView is never asked for a position in it.
		return datas != null ? datas.size() : 0;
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
		CountryPriceHolder holder;

		if (convertView == null) {
			holder = new CountryPriceHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.member_order_country, null);

			holder.countryView = (TextView) convertView.findViewById(R.id.tv_country);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			// The holder rides on the view as its tag; the else branch relies on every recycled
			// view having come through this branch first.
			convertView.setTag(holder);
		} else {
			holder = (CountryPriceHolder) convertView.getTag();
		}
		final RoamPrice item = datas.get(position);
		holder.countryView.setText(item.getCountryName());

		// The symbol depends on the unit string: "RMB" gives "￥" and "美元" gives "$". Any other
		// unit gives no prefix, so a price of 30 in "RMB" shows "￥30" and in any other unit shows
		// "30".
		String unit="";
		if(item.getUnit().equals("RMB")) unit = "￥";
		else if(item.getUnit().equals("美元")) unit="$";
		
		holder.priceView.setText(unit+item.getPrice());
		return convertView;
	}
}
