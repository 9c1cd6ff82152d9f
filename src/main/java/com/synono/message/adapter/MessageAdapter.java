/*
 * Adapts a list of NoteMessage items into rows inflated from message_item, reusing recycled rows
 * through a ViewHolder stored in each row's tag. Each row shows the number, title, comments and
 * creation date, with the timezone given at construction appended in brackets. Read and unread
 * items are styled differently. An edit mode, switched with setEditMode, shows a check icon whose
 * image follows each message's checked flag.
 */
package com.synono.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.R;
import com.synono.model.NoteMessage;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference, not copied; later changes to it show after
     * notifyDataSetChanged.
     */
    private List<NoteMessage> messages;
    private boolean editMode;
    private String timezone;

    public MessageAdapter(Context ctx, List<NoteMessage> messages,String zone) {
        this.messages = messages;
        context = ctx;
        timezone = zone;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested from getView.
        if (messages != null) {
            return messages.size();
        }
        return 0;
    }

    /**
     * Redraws every row so the check icons appear or disappear at once.
     */
    public void setEditMode(boolean isEdit) {
        editMode = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // the tag avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
            holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
            holder.unreadText = (TextView) convertView.findViewById(R.id.tv_not_read);
            holder.createDateText = (TextView) convertView.findViewById(R.id.tv_createdate);
            holder.noText = (TextView) convertView.findViewById(R.id.tv_no);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoteMessage message = messages.get(position);
        // A null entry leaves a recycled row showing its previous content.
        if (message != null) {
            if (editMode) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            // The check image is set even while hidden, so it is already correct when edit mode is
            // turned on.
            if (message.isChecked()) {
                holder.checkIcon.setImageResource(R.drawable.ic_check_pressed);
            } else {
                holder.checkIcon.setImageResource(R.drawable.ic_check_normal);
            }
            holder.titleText.setText(message.getTitle());
            holder.dateText.setText(message.getComments());
            holder.createDateText.setText(message.getCreatedate()+"("+timezone+")");
            holder.noText.setText(message.getNo() + ". ");
            // isRead 0 means unread: the badge is shown and the title uses the darker grey (51,
            // 51, 51). Any other value hides the badge and uses the lighter grey (110, 110, 110).
            if (message.getIsRead()==0) {
                holder.unreadText.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(Color.rgb(51, 51, 51));
            }else{
                holder.titleText.setTextColor(Color.rgb(110, 110, 110));
                holder.unreadText.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView dateText;
        TextView titleText;
        TextView addressText;
        TextView unreadText;
        TextView createDateText;
        ImageView checkIcon;
        TextView noText;
    }
}
