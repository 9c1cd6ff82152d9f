/*
 * Lists contacts as rows of user_data_item_sos, showing nickname, a role label from LabelUtils, a
 * phone number built from the country code and mobile, and an avatar loaded by AbImageLoader or a
 * default image. The call button appears only when a mobile number exists and forwards clicks,
 * with the row position, to the ViewClickListener given at construction. The constructor sets the
 * language, and "en" replaces the call and message captions. Child views are reused through a
 * UserViewHolder stored in the row's tag.
 */
package com.synono.sos.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.R;
import com.synono.listener2.ViewClickListener;
import com.synono.model.User;
import com.synono.util.LabelUtils;

import java.util.List;

import synono.com.andbase.ab.image.AbImageLoader;

/**
 * SOS个人主页联系人列表适配
 */
public class UserListAdapter extends BaseAdapter {

    private List<User> users;
    private Context context;
    private ViewClickListener callback;
    /**
     * Created once per adapter in the constructor and shared by every row's avatar load.
     */
    private AbImageLoader imageLoader = null;
    /**
     * The constructor always overwrites this with its argument.
     */
    private String language="cn";

    public UserListAdapter(List<User> users, Context context, ViewClickListener callback,String language) {
        this.language=language;
        this.users = users;
        this.context = context;
        this.callback = callback;
        imageLoader = new AbImageLoader(context);
    }

    @Override
    public int getCount() {
        if (users != null) {
            return users.size();
        }
        return 0;
    }

    /**
     * Returns no item and a fixed id of 0, so callers must index their own user list by the
     * position passed to the click callback.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {

        UserViewHolder holder;

        if (contentView == null) {
            holder = new UserViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.user_data_item_sos, null);
            holder.headImage = (ImageView) contentView.findViewById(R.id.iv_head);
            holder.callButton = (TextView) contentView.findViewById(R.id.btn_call);

            holder.nameText = (TextView) contentView.findViewById(R.id.tv_name);
            holder.codeText = (TextView) contentView.findViewById(R.id.tv_code);
            holder.relationText = (TextView) contentView.findViewById(R.id.tv_relation);
            holder.messageText = (TextView) contentView.findViewById(R.id.tv_msg);

            contentView.setTag(holder);
        } else {
            holder = (UserViewHolder) contentView.getTag();
        }

        final User user = users.get(position);
        if (user != null) {

            holder.nameText.setText(user.getNick_name());


            //角色
            String text = LabelUtils.getContactRoleText(user.getEmergency(), user.getMonitor(), user.getFriend(),language);
            holder.relationText.setText("("+text+")");
            //电话号码
            holder.codeText.setText("+"+user.getCountry_code()+user.getMobile());

            try {
                // A null or empty head image URL shows the default avatar; any exception from
                // loading is swallowed so the rest of the row still binds.
                if (user.getHead_img() != null && !user.getHead_img().equals("")) {
                    //设置文件头像
                    imageLoader.display(holder.headImage, user.getHead_img());
                } else {
                    holder.headImage.setImageResource(R.mipmap.default_head);
                }
            } catch (Exception e) {
            }
            holder.callButton.getId();

            // Only "en" changes the captions; any other language keeps the texts from the layout.
            if(language.equals("en")){
                holder.callButton.setText("Call Phone");
                holder.messageText.setText("SMS has been sent for help");
            }

            // A null or empty mobile number hides the call button, so no click can reach the
            // callback for that row.
            if (user.getMobile() != null && user.getMobile().length() > 0) {
                holder.callButton.setVisibility(View.VISIBLE);
            } else {
                holder.callButton.setVisibility(View.GONE);
            }

            // A fresh listener is attached on each bind so it captures this row's position and
            // replaces the one a recycled view carried; with a null callback the click is ignored.
            holder.callButton.setOnClickListener(new View.OnClickListener() {
                //要定义为final类型
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onViewClick(position, v);
                    }
                }
            });


        }

        return contentView;
    }


    /**
     * Caches the row's child views so a recycled row is rebound without repeating lookups.
     */
    class UserViewHolder {
        private ImageView headImage;
        private TextView callButton, nameText, codeText, relationText, messageText;
    }


}
