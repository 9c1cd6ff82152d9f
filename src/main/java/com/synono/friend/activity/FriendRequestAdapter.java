/*
 * Turns a list of User records into rows of the user_data_item layout for a list view. Rows are
 * reused: each inflated row keeps a ViewHolder in its tag, so the child views are looked up only
 * once. Each row shows the name, a role label, the phone number and the avatar. A rank badge
 * appears only when relationType is 1, and accept and reject buttons appear only for pending
 * entries. Button taps go to the ViewChangeListener with the row view, the position, the button's
 * id and the current relationType, so the host decides what happens; setRelationType switches mode
 * and redraws.
 */
package com.synono.friend.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.R;
import com.synono.listener.ViewChangeListener;
import com.synono.model.User;
import com.synono.util.LabelUtils;

import java.util.List;

import synono.com.andbase.ab.image.AbImageLoader;

public class FriendRequestAdapter extends BaseAdapter {
    private List<User> users;
    private Context context;
    private AbImageLoader imageLoader = null;
    private ViewChangeListener listener;
    private static String TAG = "a";
    /**
     * Selects the list mode. A value of 1 shows the numbered rank badge on every row and any other
     * value hides it. The value is also passed back unchanged in every button callback.
     */
    private int relationType;
    private String language="cn";

    public FriendRequestAdapter(List<User> users, Context context, ViewChangeListener listener, int relationType,String language) {
        this.language= language;
        this.users = users;
        this.context = context;
        this.listener = listener;
        this.relationType = relationType;
        imageLoader = new AbImageLoader(context);
    }


    @Override
    public int getCount() {
        // A null list is counted as zero rows, so the list shows empty instead of failing.
        if (this.users != null) {
            return this.users.size();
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

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View view, final ViewGroup parent) {
        final ViewHolder holder;

        // A row is inflated only when no view is handed back for reuse. A reused view already
        // carries its ViewHolder in its tag, so findViewById runs once per inflated row.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.user_data_item, null);
            holder.avatar = (ImageView) view.findViewById(R.id.iv_head);
            holder.confirmButton = (TextView) view.findViewById(R.id.btn_ok);
            holder.rejectButton = (TextView) view.findViewById(R.id.btn_reject);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.msgText = (TextView) view.findViewById(R.id.tv_msg);
            holder.codeText = (TextView) view.findViewById(R.id.tv_code);
            holder.sortText = (TextView) view.findViewById(R.id.tv_top);
            holder.relationText = (TextView) view.findViewById(R.id.tv_relation);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null entry leaves this row's views as they are and attaches no listeners.
        final User user = users.get(position);
        if (user != null) {
            if (this.relationType == 1) {
                holder.sortText.setVisibility(View.VISIBLE);
                // The badge is 1-based. Position 0 shows "1", and positions 0 to 2 (the top three)
                // get bg_circle_sort_1; position 3 shows "4" on bg_circle_sort_2.
                holder.sortText.setText((position + 1) + "");
                if (position < 3) {
                    holder.sortText.setBackgroundResource(R.drawable.bg_circle_sort_1);
                } else {
                    holder.sortText.setBackgroundResource(R.drawable.bg_circle_sort_2);
                }
            } else {
                holder.sortText.setVisibility(View.GONE);
            }
            holder.nameText.setText(user.getNick_name());
            // The role label is built from the emergency, monitor and friend flags in the
            // adapter's language and wrapped in parentheses.
            holder.relationText.setText("(" + LabelUtils.getContactRoleText(user.getEmergency(), user.getMonitor(), user.getFriend(),language) + ")");
            // Shown as "+", then the country code, then the number: code 86 and mobile 1380000
            // give "+861380000".
            holder.codeText.setText("+" + user.getCountry_code() + user.getMobile());

            //绑定头像
            try{
                // A null or empty avatar URL falls back to the default drawable. Exceptions from
                // the loader are caught and logged, so binding continues for the rest of the row.
                if (user.getHead_img() != null && !user.getHead_img().equals("")) {
                    imageLoader.display(holder.avatar, user.getHead_img());
                } else {
                    holder.avatar.setImageResource(R.mipmap.default_head);
                }
            }catch (Exception ex){
                Log.e(TAG,"fuck_fuck_fuck__fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_exception");
            }


            //判断是申请列表 还是好友列表
            if (user.getState() == 0 && user.getRelation().equals("2")) {
                // Reached only when state is 0 and relation is "2". Both action buttons are shown
                // and the status text is hidden.
                holder.confirmButton.setVisibility(View.VISIBLE);
                holder.rejectButton.setVisibility(View.VISIBLE);
                holder.msgText.setVisibility(View.GONE);
            } else if (user.getState() == 1) {
                // State 1 hides both buttons and shows the fixed rejected-status text instead.
                holder.confirmButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.msgText.setText("已拒绝");
                holder.msgText.setVisibility(View.VISIBLE);
            } else {
                // Every other combination hides all three views. A reused row that was last bound
                // as pending therefore does not keep its buttons.
                holder.confirmButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.msgText.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind so they capture this row's position. Otherwise
            // a reused row would report the position it was first bound with.
            final View finalView = view;
            // The button's own view id is what lets the listener tell a confirm tap from a reject
            // tap.
            final int confirmId = holder.confirmButton.getId();
            holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onViewChanged(finalView, parent, position, confirmId, relationType);
                }
            });
            final int rejectId = holder.rejectButton.getId();
            holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onViewChanged(finalView, parent, position, rejectId, relationType);
                }
            });
        }
        return view;
    }

    /**
     * Changing the mode calls notifyDataSetChanged, so the visible rows rebind and show or hide
     * the rank badge.
     */
    public void setRelationType(int relationType) {
        this.relationType = relationType;
        this.notifyDataSetChanged();
    }


    /**
     * Holds one row's child views. It is stored as the row's tag when the row is inflated and read
     * back when the row is reused.
     */
    class ViewHolder {
        private ImageView avatar;
        private TextView nameText;
        private TextView codeText;
        private TextView confirmButton;
        private TextView rejectButton;
        private TextView msgText;
        private TextView sortText;
        private TextView relationText;
    }
}
