/*
 * Binds a list of sleep ranking records to rows that show a position number, an avatar, a name and
 * a sleep value. The adapter keeps its own copy of the records. setData replaces that copy, and
 * the caller must then call notifyDataSetChanged for the list to redraw. Rows are numbered by
 * their position, so the displayed rank follows the order of the list that was passed in.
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
import com.synono.healthtop.bean.SleepCom;

import java.util.ArrayList;
import java.util.List;

public class SleepComAdapter extends BaseAdapter{

    private Context context;

    private static String TAG="a";
    private LayoutInflater inflater = null;
    /**
     * This is the adapter's own list. The constructor and setData copy entries into it, so later
     * changes to the caller's list are not seen until setData is called again.
     */
    private ArrayList<SleepCom> items = new ArrayList<SleepCom>();

    /**
     * A null or empty source leaves the adapter empty, and the count is zero.
     */
    public SleepComAdapter(Context context,List<SleepCom> mDataSource){
        this.context = context;
        inflater = LayoutInflater.from(context);
        if(mDataSource!=null&&mDataSource.size()>0){
            items.addAll(mDataSource);
        }
    }

    /**
     * A null argument is ignored and the old rows stay. Otherwise the contents are replaced
     * entirely. This does not notify the list view.
     */
    public void setData(List<SleepCom> newData){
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
        // The position doubles as the id, so ids are not stable once setData reorders or replaces
        // the rows.
        return position;
    }

    /**
     * Recycles convertView when the list supplies one and reuses the ViewHolder stored in its tag.
     * On the first inflation of a row, the child lookups are cached in that holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SleepCom item = (SleepCom)getItem(position); //我们要加载的内容
        Log.e(TAG, "fuck_getView_Sleep" );
        if(convertView==null){
            convertView = inflater.inflate(R.layout.adapter_sleep_com_item, parent, false);
            holder = new ViewHolder();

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
            // Shows a 1-based rank derived from the position. For example, the first row shows
            // "1", which matches the order sorted by the caller.
            holder.numberText.setText(""+(position+1));
            holder.nameText.setText(item.name);
            // sleepTime is a Double, so a value of 7.5 is shown as "7.5". If it was parsed from
            // JSON that lacked the field, it shows "NaN".
            holder.countText.setText(""+String.valueOf(item.sleepTime));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView numberText;
        ImageView avatarImage;//图像
        TextView nameText;//姓名
        TextView subNameText;//第二姓名
        TextView rankingText;//排名
        TextView countText;//睡眠数字
    }
}
