/*
 * Binds a list of step ranking records to rows that show a position number, an avatar, a name and
 * a step count. The constructor copies the initial records into the adapter's own list. setData
 * later replaces that list, and the caller then calls notifyDataSetChanged to refresh the rows.
 * The row number comes from the position, so the ranking shown is the order of the list that was
 * supplied.
 */
package com.synono.healthtop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synono.R;
import com.synono.healthtop.bean.SportCom;

import java.util.ArrayList;
import java.util.List;

public class SportComAdapter extends BaseAdapter{

    private Context context;

    private LayoutInflater inflater = null;
    /**
     * This is the adapter's private copy of the records, filled only by the constructor and by
     * setData.
     */
    private ArrayList<SportCom> items = new ArrayList<SportCom>();

    private static String TAG="b";

    /**
     * Entries from a null or empty source are not added, so getCount returns 0 until setData
     * supplies rows.
     */
    public SportComAdapter(Context context,List<SportCom> mDataSource){
        this.context = context;
        inflater = LayoutInflater.from(context);
        if(mDataSource!=null&&mDataSource.size()>0){
            items.addAll(mDataSource);
        }
        Log.e(TAG, "fuck_SportAdapter:  mDataSource: "+items.size());
    }

    /**
     * Ignores null, which keeps the current rows. A non-null list, even an empty one, replaces
     * every row. The list view only redraws after notifyDataSetChanged is called.
     */
    public void setData(List<SportCom> newData){
        if(newData!=null){
            items.clear();
            items.addAll(newData);
            Log.e(TAG, "fuck_zhazha: "+ items.size() );
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position and carries no identity of the record.
        return position;
    }



    /**
     * Inflates a row only when there is no view to recycle, and stores the looked-up child views
     * in a ViewHolder tag so that recycled rows skip the findViewById calls.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SportCom item = (SportCom)getItem(position); //我们要加载的内容
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_sport_com_item, parent, false);
            holder.numberText = (TextView) convertView.findViewById(R.id.tv_number_auto_increment);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_guy_s_head);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_gus_s_name);
            holder.subNameText = (TextView)convertView.findViewById(R.id.tv_gus_sub_name);
            holder.rankingText = (TextView)convertView.findViewById(R.id.tv_guys_ranking);
            holder.countText = (TextView)convertView.findViewById(R.id.tv_guy_s_count);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        if(item!=null){
            Glide.with(context).load(item.avatar).into(holder.avatarImage);
            // The rank is the position plus one. For example, position 2 is shown as "3".
            holder.numberText.setText(""+(position+1));
            holder.nameText.setText(item.name);
            // step is an int, so a value of 8000 is shown as "8000". A record parsed without a
            // "val" field shows "0".
            holder.countText.setText(""+String.valueOf((item.step)));
        }
        Log.e(TAG, "fuck_SportAdapter:  getView " );
        return convertView;
    }

    static class ViewHolder {
        TextView numberText;//号码
        ImageView avatarImage;//图像
        TextView nameText;//姓名
        TextView subNameText;//第二姓名
        TextView rankingText;//排名
        TextView countText;//步数
    }
}
