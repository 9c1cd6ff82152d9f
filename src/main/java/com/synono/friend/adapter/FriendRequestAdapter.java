/*
 * Binds a list of users to friend-request rows showing nickname, a contact-role label, "+" with
 * country code and mobile, and a head image that is either loaded from its URL or set to a
 * default. When type is 1, each row also shows a 1-based rank. Accept and reject buttons appear
 * only for pending requests. Their clicks are passed to the ViewChangeListener with the row, the
 * parent, the position, the clicked button's id and the type, and the listener decides what to do.
 * Rows are reused through a holder kept in the view tag.
 */
package com.synono.friend.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
    private ViewChangeListener listener;
    private int type;

    /**
     * Passed to LabelUtils so the role label follows the caller's country code. The constructor
     * always overwrites this "cn" default.
     */
    private String countryCode = "cn";

    public FriendRequestAdapter(List<User> users, Context context, ViewChangeListener listener, int type, String countryCode) {
        this.countryCode = countryCode;
        this.users = users;
        this.context = context;
        this.listener = listener;
        this.type = type;
        imageLoader = new AbImageLoader(context);
    }

    @Override
    public int getCount() {
        if (users != null)
            return users.size();
        else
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
    /**
     * Field initializers run before the constructor body, so this null is assigned first and the
     * loader created in the constructor then replaces it.
     */
    private AbImageLoader imageLoader=null;
    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        FriendRequestViewHolder holder;
        // Final so the click listeners below can capture the row view and hand it to the listener.
        final View v;
        if (view == null) {
            holder = new FriendRequestViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.user_data_item, null);
            holder.headImage = (ImageView) v.findViewById(R.id.iv_head);
            holder.okButton = (TextView) v.findViewById(R.id.btn_ok);
            holder.rejectButton = (TextView) v.findViewById(R.id.btn_reject);
            holder.nameText = (TextView) v.findViewById(R.id.tv_name);
            holder.messageText = (TextView) v.findViewById(R.id.tv_msg);
            holder.codeText = (TextView) v.findViewById(R.id.tv_code);
            holder.topRank = (TextView) v.findViewById(R.id.tv_top);
            holder.relationText = (TextView) v.findViewById(R.id.tv_relation);
            holder.bindDeviceText = (TextView) v.findViewById(R.id.tv_isbinddevice);
            v.setTag(holder);
        } else {
            holder = (FriendRequestViewHolder) view.getTag();
            v = view;
        }


        // Hidden on every bind, so rows never show it, including reused ones.
        holder.bindDeviceText.setVisibility(View.GONE);

        final User user = users.get(position);

        if (user != null) {
            // With type 1, position 0 shows "1" and position 3 shows "4". Positions 0 to 2 get the
            // first circle background, and every later one gets the second. Visibility is not set
            // here, so the label keeps whatever visibility the row already has.
            if (type == 1) {
                holder.topRank.setText("" + (position + 1));
                if (position < 3)
                    holder.topRank.setBackgroundResource(R.drawable.bg_circle_sort_1);
                else
                    holder.topRank.setBackgroundResource(R.drawable.bg_circle_sort_2);
            } else {
                holder.topRank.setVisibility(View.GONE);
            }
            holder.nameText.setText(user.getNick_name());
            // The role text comes from the user's emergency, monitor and friend values, and it is
            // wrapped in parentheses, for example "(label)".
            holder.relationText.setText("(" + LabelUtils.getContactRoleText(user.getEmergency(), user.getMonitor(), user.getFriend(), countryCode) + ")");
            holder.codeText.setText("+" + user.getCountry_code() + user.getMobile());
            // Any exception while choosing or loading the head image is swallowed, so the buttons
            // and listeners below are still bound for this row.
            try{
                if (user.getHead_img() != null && !user.getHead_img().equals("")) {
                    imageLoader.display(holder.headImage, user.getHead_img());
                } else {
                    holder.headImage.setImageResource(R.mipmap.default_head);
                }}
            catch (Exception e)
            {}
            // State 0 with relation "2" shows both buttons, state 1 shows only the rejection text,
            // and any other combination hides all three. When state is 0, getRelation must not be
            // null, because equals is called on it.
            if (user.getState() == 0 && user.getRelation().equals("2")) {
                holder.okButton.setVisibility(View.VISIBLE);
                holder.rejectButton.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.GONE);
            } else if (user.getState() == 1) {
                holder.okButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.messageText.setText("已拒绝");
                holder.messageText.setVisibility(View.VISIBLE);
            } else {
                holder.okButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.GONE);
            }

            // The ids are captured as finals so the listener can tell which button was pressed by
            // comparing ids, without needing a view reference.
            final int okId = holder.okButton.getId();

            // Listeners are set again on every bind so that a reused row reports its current
            // position and not the one it was first built for.
            holder.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onViewChanged(v, viewGroup, position, okId, type);
                }
            });
            final int rejectId = holder.rejectButton.getId();
            holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onViewChanged(v, viewGroup, position, rejectId, type);
                }
            });
        }
        return v;
    }

    /**
     * Holds the row's child views, looked up once at inflation and stored in the row's tag.
     */
    class FriendRequestViewHolder {
        private ImageView headImage;
        private TextView okButton;
        private TextView rejectButton;
        private TextView messageText;
        private TextView nameText;
        private TextView codeText;
        private TextView topRank;
        private TextView relationText;
        private TextView bindDeviceText;
    }
}
