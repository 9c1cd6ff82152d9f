/*
 * Binds a list of Orders to list rows, each showing the order name with a pay-type suffix, the
 * creation date, the amount with a currency sign and a coloured payment state. Each row's
 * TextViews are looked up once and cached in a holder kept in the view's tag, so recycled rows
 * skip the lookups. The global AbConstant.language picks the text: "en" gets "$" and English state
 * words, and any other value gets "￥" and Chinese ones.
 */
package com.synono.member.servicefee;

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

import synono.com.andbase.ab.global.AbConstant;

public class OrdersAdapter extends BaseAdapter {

   /**
    * Kept by reference, so changes the caller makes to this list show up after
    * notifyDataSetChanged.
    */
   private List<Orders> orders;
   private Context context;


    public OrdersAdapter(List<Orders> user,Context context) {
        this.orders=user;
        this.context=context;
    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position.
        if (orders!=null){
            return orders.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(int i, View view, ViewGroup viewGroup) {
    	OrderViewHolder holder = null;
        // A new row is inflated without a parent and its holder stored as the tag; a recycled row
        // gets its holder back from the tag.
        if (view == null) {
        	holder=new OrderViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.member_chargefee_item,  null);
            holder.moneyView=(TextView) view.findViewById(R.id.tv_money);
            holder.nameView=(TextView) view.findViewById(R.id.tv_name);
            holder.dateView=(TextView) view.findViewById(R.id.tv_date);
            holder.stateView=(TextView) view.findViewById(R.id.tv_state);
            view.setTag(holder);
        }else{
        	holder = (OrderViewHolder)view.getTag();
        }
        Orders ord=orders.get(i);
        // getPayType must not be null because equals is called on it; "1" and "2" add a suffix,
        // and any other value shows the bare name.
        if (ord.getPayType().equals("1")){
        	holder.nameView.setText(ord.getOrderName()+" 微信支付");
        }else if (ord.getPayType().equals("2")){
        	holder.nameView.setText(ord.getOrderName()+" 支付宝支付");
        }
        else {
        	holder.nameView.setText(ord.getOrderName());	
        }
        holder.dateView.setText(ord.getCreateDate());
        // Cleared first because a recycled row still holds the previous order's state text.
        holder.stateView.setText("");
        // Example: language "en" with pay money "30" shows "$30"; any other language shows "￥30".
        if (AbConstant.language.equals("en")){
            holder.moneyView.setText("$"+ord.getPayMoney());
            // Only states "0" (unpaid, red) and "2" (paid, grey) set the state text and colour; others leave it empty.
            if (ord.getPayState().equals("0")){
                holder.stateView.setText("Unpaid");
                holder.stateView.setTextColor(Color.rgb(215, 29, 29));
            } else if(ord.getPayState().equals("2")){
                holder.stateView.setText("paid");
                holder.stateView.setTextColor(Color.rgb(120, 120, 100));
            }
        }else{
            holder.moneyView.setText("￥"+ord.getPayMoney());
            if (ord.getPayState().equals("0")){
                holder.stateView.setText("未支付");
                holder.stateView.setTextColor(Color.rgb(215, 29, 29));
            } else if(ord.getPayState().equals("2")){
                holder.stateView.setText("已支付");
                holder.stateView.setTextColor(Color.rgb(120, 120, 100));
            }
        }
      
        return view;
    }
    
    /**
     * Holds the four row TextViews found once per inflated row.
     */
    class OrderViewHolder{
        private TextView nameView;
        private TextView dateView;
        private TextView moneyView;
        private TextView stateView;
    }
}
