/*
 * Adapts a list of SOS records into rows of sos_item_receive, each showing a localized title, a
 * composed description, the creation date tagged with the time zone, an unread dot and an optional
 * check icon. Language and time zone are fixed at construction, while setCheckVisible switches the
 * check icons for every row and refreshes the list. describe builds the description by choosing
 * describeEn for "en" and describeCn for anything else. Rows reuse their child views through a
 * ReceiveViewHolder kept in the view tag.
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
import com.synono.global.AppConstants;
import com.synono.model.SOS;

import java.util.List;

/**
 * SOS个人主页接收列表适配
 */
public class SosReceiveAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount treats null as an empty list, while getItem and getView index it
     * directly.
     */
    private List<SOS> sosList;
    private Context context;
    private String language;
    private String timeZone;
    private boolean checkVisible;

    public SosReceiveAdapter(Context context, List<SOS> sosList, String language, String timeZone) {
        this.sosList = sosList;
        this.context = context;
        this.language = language;
        this.timeZone = timeZone;
    }

    @Override
    public int getCount() {
        if (sosList != null) {
            return sosList.size();
        }
        return 0;
    }

    /**
     * notifyDataSetChanged makes the list call getView again, so each visible row picks up the new
     * icon visibility.
     */
    public void setCheckVisible(boolean flag) {
        this.checkVisible = flag;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return sosList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ReceiveViewHolder holder;
        View contentView=convertView;
        // A new row is inflated only when no recycled view is offered; the holder saved in the tag
        // lets later binds skip findViewById.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.sos_item_receive, null);
            holder = new ReceiveViewHolder();
            holder.dateText = (TextView) contentView.findViewById(R.id.tv_date);
            holder.titleText = (TextView) contentView.findViewById(R.id.tv_title);
            holder.moreText = (TextView) contentView.findViewById(R.id.title_more);
            holder.contentText = (TextView) contentView.findViewById(R.id.tv_content);
            holder.unreadDot = (TextView) contentView.findViewById(R.id.tv_not_read);

            holder.checkIcon = (ImageView) contentView.findViewById(R.id.iv_check);
            contentView.setTag(holder);
        } else {
            holder = (ReceiveViewHolder) contentView.getTag();
        }

        final SOS sos = sosList.get(position);
        if (sos != null) {

            //选择状态 checkIcon
            if (checkVisible) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            // Visibility and image are both set in every branch, so a recycled row never keeps the
            // check state of the record it showed before.
            if (sos.isChecked()) {
                holder.checkIcon.setImageResource(R.drawable.ic_check_pressed);
            } else {
                holder.checkIcon.setImageResource(R.drawable.ic_check_normal);
            }

            if (language.equals("en")) {
                holder.titleText.setText("You get a call for help");
                holder.moreText.setText("More>>");
            } else {
                holder.titleText.setText("您收到一条求救消息");
                holder.moreText.setText("查看详情>>");
            }

            //内容
            holder.contentText.setText(describe(sos, language));
            holder.dateText.setText(sos.getCreateDate() + "(" + timeZone + ")");

            // 0 marks an unread record, shown with the dot and a darker title (51,51,51); any
            // other value hides the dot and greys the title to (110,110,110).
            if (sos.getIsRead() == 0) {
                holder.unreadDot.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(Color.rgb(51, 51, 51));
            } else {
                holder.titleText.setTextColor(Color.rgb(110, 110, 110));
                holder.unreadDot.setVisibility(View.GONE);
            }
        }

        return contentView;
    }

    private String describe(SOS sos, String lang) {
        if (lang.equals("en")) {
            return describeEn(sos);
        } else {
            return describeCn(sos);
        }
    }

    /**
     * Concatenates, in fixed order, the sender name, creation time with time zone, address,
     * category, status and data source, separated by full-width commas.
     */
    private String describeCn(SOS sos) {
        String des = "求救人：";

        des += sos.getUserName() + "，" + " 时间：";
        des += sos.getCreateDate() + "(" + timeZone + ")";

        des += "，位置：";
        des += sos.getUserAddress() + "，";
        des += " 求救类别： ";

        String typeSOS = "";


        // Codes 1 to 6 each get a label, for example 4 gives the one-key help label; any other
        // code leaves the category empty.
        switch (sos.getDataType()) {
            case 1:
                typeSOS = "健康提醒";
                break;
            case 2:
                typeSOS = "健康预警";
                break;
            case 3:
                typeSOS = "健康报警";
                break;
            case 4:
                typeSOS = "一键求救";
                break;
            case 5:
                typeSOS = "跌倒不起";
                break;
            case 6:
                typeSOS = "围栏预警";
                break;
        }
        des += typeSOS;

        des += "，";
        des += " 状态：";
        //状态
        String states = "";
        // Only states 0, 1, 2 and 5 have labels; 3, 4 or any other value leaves the status empty.
        if (sos.getStates() == 0) {
            states = "待救援";
        } else if (sos.getStates() == 1) {
            states = "已撤销";
        } else if (sos.getStates() == 2) {
            states = "救援中";
        } else if (sos.getStates() == 5) {
            states = "救援结束";
        }
        des += states;


        //数据来源
        des += "，";
        des += " 数据来源：";
        String typeOrg = " ";

        // 1 means the record came from the app; every other value is treated as a device and
        // appends the device id as a serial number.
        if (sos.getDataOrg() == 1) {
            typeOrg = "[APP]";
        } else {
            //设备方式提交 DeviceId
            typeOrg = "[设备]，";
            typeOrg += " 序列号：" + sos.getDeviceId();
        }
        des += typeOrg;

        return des;
    }

    /**
     * Same order as describeCn, but the category is labelled only for the two codes in
     * AppConstants, so every other data type leaves it blank.
     */
    private String describeEn(SOS sos) {
        String des = "Requester：";

        des += sos.getUserName() + "， " + "Rescue Time：";
        des += sos.getCreateDate() + "(" + timeZone + ")";

        des += "，Address：";
        des += sos.getUserAddress() + "， ";
        des += "Category：";

        String typeSOS = "";

        // Compared against the constants typeFifth and codeSix; a type matching neither adds an
        // empty category.
        if (sos.getDataType() == AppConstants.typeFifth) {
            typeSOS = "SOS";
        } else if (sos.getDataType() == AppConstants.codeSix) {
            typeSOS = "GEO-Fence";
        }
        des += typeSOS;

        des += "， ";
        des += "Status：";
        //状态
        String states = "";
        // Same status mapping as describeCn: 0, 1, 2 and 5 get labels, all other values leave the
        // status empty.
        if (sos.getStates() == 0) {
            states = "wait for rescue";
        } else if (sos.getStates() == 1) {
            states = "revoked";
        } else if (sos.getStates() == 2) {
            states = "working on rescue";
        } else if (sos.getStates() == 5) {
            states = "finished";
        }
        des += states;


        //数据来源
        des += "， ";
        des += "Data from ";
        String typeOrg = " ";

        if (sos.getDataOrg() == 1) {
            typeOrg = "[APP]";
        } else {
            //设备方式提交 DeviceId
            typeOrg = "[Device]， ";
            typeOrg += "Serial #：" + sos.getDeviceId();
        }
        des += typeOrg;
        return des;
    }

    /**
     * Caches the row's child views so a recycled row is rebound without repeating lookups.
     */
    class ReceiveViewHolder {
        TextView dateText, unreadDot, titleText, contentText, moreText;
        ImageView checkIcon;
    }
}
