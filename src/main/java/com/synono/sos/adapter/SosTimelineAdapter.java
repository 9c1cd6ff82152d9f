/*
 * Renders a list of SosData.RowsBean as timeline entries, treating position 0 as the newest. The
 * first row gets green text, the new icon and a white short line; every later row gets grey text,
 * the old icon and a light grey short line. Each row shows the entry's comments and its time
 * tagged with the time zone passed to the constructor. Child views are looked up once per inflated
 * row and reused through a TimelineViewHolder stored in the tag.
 */
package com.synono.sos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.R;
import com.synono.model.bean.SosData;

import java.util.List;

/**
 * 时间轴列表
 *
 */
public class SosTimelineAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount treats null as empty, while getItem and getView index it
     * directly.
     */
    private List<SosData.RowsBean> rows;
    private Context context;
    private String timeZone;

    public SosTimelineAdapter(Context context, List<SosData.RowsBean> rows, String timeZone) {
        this.rows = rows;
        this.context = context;
        this.timeZone = timeZone;
    }

    @Override
    public int getCount() {
        if (rows != null) {
            return rows.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TimelineViewHolder holder;
        View contentView=convertView;
        // The holder is built only for a freshly inflated row; recycled rows read it back from the
        // tag.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.sos_item_cn_item, null);
            holder = new TimelineViewHolder();

            holder.commentsText = (TextView) contentView.findViewById(R.id.tv_info);
            holder.timeText = (TextView) contentView.findViewById(R.id.tv_date);
            holder.longLine = contentView.findViewById(R.id.v_long_line);
            holder.shortLine = contentView.findViewById(R.id.v_short_line);
            holder.bottomLine = contentView.findViewById(R.id.v_bottom_line);

            holder.oldIcon = (ImageView) contentView.findViewById(R.id.iv_old);
            holder.newIcon = (ImageView) contentView.findViewById(R.id.iv_new);
            contentView.setTag(holder);
        } else {
            holder = (TimelineViewHolder) contentView.getTag();
        }

        SosData.RowsBean bean = rows.get(position);
        if (bean != null) {

            //字体颜色
            String fontColor = "#999999";
            // The colour depends only on position, so the first row is #18C289 and every other row
            // is #999999, whatever the bean holds.
            if (position == 0) {
                fontColor = "#18C289";
            }

            //设置字体颜色
            int color = Color.parseColor(fontColor);

            holder.commentsText.setText(bean.getComments());
            holder.timeText.setText(bean.getTime() + "(" + timeZone + ")");

            //设置字体颜色
            holder.commentsText.setTextColor(color);
            holder.timeText.setTextColor(color);

            //第一条显示新图标
            if (position == 0) {

                //设置指示图标
                holder.newIcon.setVisibility(View.VISIBLE);
                // Both icons are set in each branch, so a view recycled from the first row into a
                // later position switches back to the old icon.
                holder.oldIcon.setVisibility(View.GONE);

                holder.shortLine.setBackgroundColor(Color.parseColor("#ffffff"));

            } else {

                //设置指示图标
                holder.newIcon.setVisibility(View.GONE);
                holder.oldIcon.setVisibility(View.VISIBLE);

                // Rows after the first draw their short connector line in #E6E6E6, while the first
                // row paints it white.
                holder.shortLine.setBackgroundColor(Color.parseColor("#E6E6E6"));
            }

        }

        return contentView;
    }


    class TimelineViewHolder{
        TextView commentsText;
        TextView timeText;
        View longLine;
        View shortLine;
        View bottomLine;

        ImageView oldIcon;
        ImageView newIcon;
    }
}
