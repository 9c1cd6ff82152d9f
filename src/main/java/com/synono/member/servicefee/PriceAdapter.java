/*
 * Fills grid cells from OrderPrice plans, showing each plan's name with its day count and its
 * price, and highlights the plan whose selected flag is 1. Selection state lives in the OrderPrice
 * objects, not in the adapter. A tap on a cell's item layout is forwarded to the
 * ViewChangeListener with the cell's position, and the listener must update the flags and refresh
 * the grid.
 */
package com.synono.member.servicefee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.listener.ViewChangeListener;
import com.synono.model.OrderPrice;

import java.util.List;

public class PriceAdapter extends BaseAdapter {

   private List<OrderPrice> prices;
   private Context context;
   private ViewChangeListener listener;
   /**
    * Compared with "en" on every bind, so it must not be null.
    */
   private String lang;


    public PriceAdapter(List<OrderPrice> user, Context context,ViewChangeListener listener,String lang) {
        this.prices=user;
        this.context=context;
        this.listener=listener;
        this.lang=lang;
    }


    @Override
    public int getCount() {
        if (prices!=null){
            return prices.size();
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
    public View getView(final int i, View view, final ViewGroup viewGroup) {
    	PriceViewHolder holder = null;
        if (view == null) {
        	holder=new PriceViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.member_feeprice_item,  null);
            holder.itemLayout=(LinearLayout) view.findViewById(R.id.llt_item);
            holder.moneyView=(TextView) view.findViewById(R.id.tv_money);
            holder.nameView=(TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        }else{
        	holder = (PriceViewHolder)view.getTag();            
        }
        OrderPrice pr=prices.get(i);
        if (lang.equals("en")){
            // Example: name "Basic", 30 days, money 99 gives "Basic(30days)" and "$99" in English,
            // otherwise "Basic(30天)" and "99元".
            holder.nameView.setText(pr.getName()+"("+pr.getDayCount()+"days)");
            holder.moneyView.setText("$"+pr.getMoney());
        }else{
            holder.nameView.setText(pr.getName()+"("+pr.getDayCount()+"天)");
            holder.moneyView.setText(pr.getMoney()+"元");
        }
        
        // Both branches set a background so a recycled cell never keeps an old highlight.
        if(pr.getSelected()==1){
        	holder.itemLayout.setBackgroundResource(R.drawable.price_checked);
        }else{
        	holder.itemLayout.setBackgroundResource(R.drawable.price_normal);
        }
        // The listener is set again on every bind so a click carries the current position i, not
        // the one the cell was first built for.
        final int viewId=holder.itemLayout.getId();
        final View itemView=view;
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the cell as sender, the grid as target, the position as group, the layout
				// id as id and 0 as index.
				listener.onViewChanged(itemView, viewGroup, i, viewId, 0); 
				
			}
		});
        
        return view;
    }
    
    class PriceViewHolder{
        private TextView nameView;
        private TextView moneyView;
        private LinearLayout itemLayout;
    }
}
