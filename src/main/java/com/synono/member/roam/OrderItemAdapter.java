/*
 * Shows a list of Orders in rows of member_order_item: order id, creation date, device id,
 * country, date range, amount and pay state. When the language passed in is "en", the title labels
 * and state words are replaced with English text. Otherwise the layout's own labels stay, and the
 * Chinese state words are used. Rows are reused through a holder stored as the view tag, so every
 * field that can differ between orders is set again on each call.
 */
package com.synono.member.roam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synono.R;
import com.synono.model.Orders;

import java.util.List;

public class OrderItemAdapter extends BaseAdapter {
	private Context context;
	private List<Orders> orders;
	/**
	 * The only value checked is "en". Any other value keeps the Chinese texts, and a null value
	 * makes getView throw at its first check.
	 */
	private String language;
	
	class OrderItemHolder {
		/** 订单编号 **/
		private TextView orderIdView;
		/** 订单日期 **/
		private TextView createDateView;
		
		/** 设备ID **/
		private TextView deviceIdView;
		/** 漫游国家 **/
		private TextView titleCountryView;
		private TextView countryView;
		
		/** 漫游日期 **/
		private TextView titleDateView;
		private TextView dateView;
		
		/** 漫游费用 **/
		private TextView titleMoneyView;
		private TextView moneyView;
		/** 支付状态  **/
		private TextView stateView;
		
		
		/**
		 * Bound to R.id.title_01. It only ever receives the English serial label.
		 */
		private TextView titleSerialView;
		
	}

	/**
	 * The language is fixed for the adapter's lifetime. Because of that, labels set on a row in
	 * English mode never have to be reset when the row is reused.
	 */
	public OrderItemAdapter(List<Orders> orders, Context context,String language) {
		this.orders = orders;
		this.context = context;
		this.language=language;
	}

	

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		OrderItemHolder holder;

		if (convertView == null) {
			holder = new OrderItemHolder();

			// The views are looked up once, when a row is first inflated, and kept in the holder
			// for every later reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.member_order_item, null);
			holder.orderIdView = (TextView) convertView.findViewById(R.id.tv_orderid);
			holder.createDateView=(TextView) convertView.findViewById(R.id.tv_orderdate);
			holder.deviceIdView = (TextView) convertView.findViewById(R.id.tv_deviceid);
			holder.titleCountryView=(TextView) convertView.findViewById(R.id.title_country);
			holder.countryView = (TextView) convertView.findViewById(R.id.tv_country);
			holder.titleDateView=(TextView) convertView.findViewById(R.id.title_date);
			holder.titleSerialView=(TextView) convertView.findViewById(R.id.title_01);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.titleMoneyView=(TextView) convertView.findViewById(R.id.title_money);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
			holder.stateView = (TextView) convertView.findViewById(R.id.tv_sate);
			convertView.setTag(holder);
		} else {
			holder = (OrderItemHolder) convertView.getTag();
		}
		
		final Orders item = orders.get(position);
		// The labels are overwritten only in English mode. There is no else branch, because rows
		// from this adapter never carry labels from the other language.
		if(language.equals("en")){
			holder.titleSerialView.setText("Serial #:");
			holder.titleCountryView.setText("Country: ");
			holder.titleDateView.setText("Time: ");
			holder.titleMoneyView.setText("Pay Money: ");
		}
		
		holder.orderIdView.setText(item.getOrder_Id());
		holder.createDateView.setText(item.getCreateDate());
		holder.deviceIdView.setText(item.getDeviceId());
		holder.countryView.setText(item.getCountry());
		// The begin and end dates are joined with " - " into a single range string.
		holder.dateView.setText(item.getBeginDate()+" - "+item.getEndDate());
		// The symbol is chosen from the country, not from a unit field. "China" or "中国" gives "￥",
		// and any other country gives "$". A pay money of 120 for "Japan" shows "$120".
		if(item.getCountry().equals("China") || item.getCountry().equals("中国"))
			holder.moneyView.setText("￥"+item.getPayMoney());
		else holder.moneyView.setText("$"+item.getPayMoney());
		
		// Only pay states "0" (red) and "2" (green) set text and colour. For any other state
		// the text is left empty.
		holder.stateView.setText("");
		// Only the text is cleared for other states. A reused row may keep an old red or green
		// colour, but with empty text nothing is visible.
		if(language.equals("en")){
			if (item.getPayState().equals("0")) {
				holder.stateView.setText("Unpaid");
				holder.stateView.setTextColor(Color.rgb(215, 29, 29));
			} else if (item.getPayState().equals("2")) {
				holder.stateView.setText("paid");
				holder.stateView.setTextColor(Color.rgb(0, 153, 51));
			}
		}else{
			if (item.getPayState().equals("0")) {
				holder.stateView.setText("未支付");
				holder.stateView.setTextColor(Color.rgb(215, 29, 29));
			} else if (item.getPayState().equals("2")) {
				holder.stateView.setText("已支付");
				holder.stateView.setTextColor(Color.rgb(0, 153, 51));
			}
		}
		
		return convertView;
	}

}
