/*
 * Binds a list of help requests to rows that show a localized type label, a description, the
 * creation time with the time zone, an unread badge and an optional check mark. Language and time
 * zone are fixed at construction; "en" chooses English text and any other value chooses Chinese.
 * getView reuses rows through a ViewHolder kept in each row's tag, and setShowCheck switches the
 * check column for every row by redrawing the list.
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

public class SosAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so changes made by the owner appear after notifyDataSetChanged; null is
     * treated as empty by getCount.
     */
    private List<SOS> sosList;
    private String language;
    private String timeZone;
    /**
     * False until setShowCheck is called, so the check image starts hidden.
     */
    private boolean showCheck;

     /**
      * Caches a row's child views so findViewById runs only when that row is first inflated.
      */
     class ViewHolder {
        TextView dateView;
        TextView titleView;
        TextView contentView;
        TextView moreView;
        TextView unreadView;
        ImageView checkView;
    }

    public SosAdapter(Context context, List<SOS> sosList, String language,String timeZone) {
        this.sosList = sosList;
        this.context = context;
        this.language= language;
        this.timeZone= timeZone;
    }

    public int getCount() {

        return sosList != null ? sosList.size() : 0;
    }

    /**
     * Redraws each visible row so the check image follows the new value at once.
     */
    public void setShowCheck(boolean show) {
        this.showCheck = show;
        this.notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return sosList.get(position);
    }

    /**
     * The position doubles as the id, so an id follows the row's place in the list, not the
     * request.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sos_item_receive, null);
            mHolder = new ViewHolder();
            mHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            mHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.moreView = (TextView) convertView.findViewById(R.id.title_more);
            mHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            mHolder.unreadView = (TextView) convertView.findViewById(R.id.tv_not_read);
            mHolder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Set before the null check, so even a row for a null entry follows the current check
        // mode.
        mHolder.checkView.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        SOS sos = sosList.get(position);

        if (sos != null) {
            mHolder.titleView.setText(getTypeLabel(sos.getDataType(),language));
            if(language.equals("en")) {
                // Only English overrides this text; since an adapter's language never changes, a
                // recycled row already holds the right text.
                mHolder.moreView.setText("More>>");
            }
            mHolder.contentView.setText(getDescription(sos,language));
            mHolder.dateView.setText(sos.getCreateDate() + "(" + timeZone + ")");
            // Each branch sets both the badge and the title colour, so a recycled row never keeps
            // the previous item's read state; 0 means unread and gets the darker grey.
            if (sos.getIsRead() == 0) {
                mHolder.unreadView.setVisibility(View.VISIBLE);
                mHolder.titleView.setTextColor(Color.rgb(51, 51, 51));
            } else {
                mHolder.titleView.setTextColor(Color.rgb(110, 110, 110));
                mHolder.unreadView.setVisibility(View.GONE);
            }

            // The check image follows the request's own checked flag, independent of whether the
            // column is shown.
            if (sos.isChecked()) {
                mHolder.checkView.setImageResource(R.drawable.ic_check_pressed);
            } else {
                mHolder.checkView.setImageResource(R.drawable.ic_check_normal);
            }
        }

        return convertView;
    }
    /**
     * Compares the type with the AppConstants codes in a fixed order and returns the first
     * matching bracketed label; a type matching none gives an empty string.
     */
    private String getTypeLabel(int type,String language){
        String label = "";
        if(language.equals("en")) {
            if(type == AppConstants.typeFifth){
                label = "[SOS]";
            }else if(type == AppConstants.typeFourth){
                label = "[Attention]";
            }else if(type == AppConstants.typeSecond){
                label = "[Alert]";
            }else if(type == AppConstants.typeThird){
                label = "[Warning]";
            }else if(type == AppConstants.codeSix){
                label = "[Geo-Fence]";
            }else if(type == AppConstants.typeSixth){
                label = "[Fall]";
            }
        }else{
            if(type == AppConstants.typeFifth){
                label = "[一键求救]";
            }else if(type == AppConstants.typeFourth){
                label = "[健康报警]";
            }else if(type == AppConstants.typeSecond){
                label = "[健康提醒]";
            }else if(type == AppConstants.typeThird){
                label = "[健康预警]";
            }else if(type == AppConstants.codeSix){
                label = "[电子围栏]";
            }else if(type == AppConstants.typeSixth){
                label = "[跌倒不起]";
            }
        }
        return label;
    }
    private String getDescription(SOS sos,String language){
        String rtn = "";
        if(language.equals("en")) {
            rtn = describeEnglish(sos);
        }else {
            rtn = describeChinese(sos);
        }

        return rtn;
    }
    /**
     * Joins the requester, time with zone, category, state and data source into one string; an
     * unknown type or state adds nothing after its heading.
     */
    private String describeChinese(SOS sos) {
        String description = "求救人：" + sos.getUserName() + "， 时间：" + sos.getCreateDate() + "("+timeZone+")， 求救类别： ";
        if(sos.getDataType()==AppConstants.typeFifth){
            description +=  "一键求救";
        }else if(sos.getDataType()==AppConstants.typeFourth){
            description +=  "健康报警";
        }else if(sos.getDataType()==AppConstants.typeSecond){
            description +=  "健康提醒";
        }else if(sos.getDataType()==AppConstants.typeThird){
            description +=  "健康预警";
        }else  if(sos.getDataType()==AppConstants.codeSix){
            description +=  "电子围栏";
        }else if(sos.getDataType()==AppConstants.typeSixth){
            description +=  "跌倒不起";
        }
        description +=  "， 状态：";
        if(sos.getStates()==0){
            description += "待救援";
        }else if(sos.getStates()==1){
            description += "已撤销";
        }else if(sos.getStates()==2){
            description += "救援中";
        }else if(sos.getStates()==5){
            description += "救援结束";
        }
        description +=  "， 数据来源：";
        // A data origin of 1 is marked as coming from the app; every other value is treated as a
        // device and appends its serial number.
        if(sos.getDataOrg()==1){
            description +=  "[APP]";
        }else{
            description += "[设备]， 序列号：" + sos.getDeviceId();
        }
        return description;
    }

    /**
     * Follows the same order as describeChinese in English; for example a request of type
     * typeFifth in state 2 with origin 1 ends with "Category：SOS， Status：In Progress， Data from
     * [APP]".
     */
    private String describeEnglish(SOS sos) {
        String description = "Requester：" + sos.getUserName() + "， Rescue Time：" + sos.getCreateDate() + "("+timeZone+"), Category：";
        if(sos.getDataType()==AppConstants.typeFifth){
            description +=  "SOS";
        }else if(sos.getDataType()==AppConstants.typeFourth){
            description +=  "Attention";
        }else if(sos.getDataType()==AppConstants.typeSecond){
            description +=  "Alert";
        }else if(sos.getDataType()==AppConstants.typeThird){
            description +=  "Warning";
        }else  if(sos.getDataType()==AppConstants.codeSix){
            description +=  "Geo-Fence";
        }else if(sos.getDataType()==AppConstants.typeSixth){
            description +=  "Fall";
        }
        description +=  "， Status：";
        if(sos.getStates()==0){
            description += "wait for rescue";
        }else if(sos.getStates()==1){
            description += "Cancelled";
        }else if(sos.getStates()==2){
            description += "In Progress";
        }else if(sos.getStates()==5){
            description += "finished";
        }
        description +=  "， Data from ";
        if(sos.getDataOrg()==1){
            description +=  "[APP]";
        }else{
            description += "[Device]， Serial #：" + sos.getDeviceId();
        }
        return description;
    }
}
