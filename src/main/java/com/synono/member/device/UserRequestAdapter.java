/*
 * Binds a list of User records to rows of user_data_item, showing the nickname, mobile number,
 * head image, a bound-device badge and a role label in parentheses. Rows are recycled through
 * ViewHolder tags. Pending entries (state 0 with relation "2") get accept and reject buttons, and
 * entries with state 1 show a rejected message instead. A tap on either button goes to the
 * ViewChangeListener with the row, the parent, the position, the button's view id and the
 * adapter's mode.
 */
package com.synono.member.device;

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

public class UserRequestAdapter extends BaseAdapter {
    //定义变量
	private static String logTag = "a";
    private Context context;
    private List<User> users;
    private ViewChangeListener listener;
    private int mode;
    /**
     * The constructor overwrites this value; it is passed to LabelUtils so the role label follows
     * the app language.
     */
    private String language="cn";
    //异步图片加载
  	private AbImageLoader imageLoader = null;
    
    /**
     * The list is kept by reference, so later changes to it appear once the adapter is refreshed.
     * mode is only forwarded to the listener.
     */
    public UserRequestAdapter(List<User> data,Context context,ViewChangeListener listener,int mode,String language) {
    	this.language=language;
        this.users = data;
        this.context = context;
        //点击事件监听
        this.listener =listener;
        this.mode=mode;
      //初始化图片加载
  		imageLoader  = new AbImageLoader(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        if(users!=null){
            return users.size();
        }else{
            return 0;
        }
    }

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
    public View getView(final int position, View convertView, final ViewGroup parent) {
    	final View rowView;
        final ViewHolder holder;
        // A new row is inflated and its views are cached in a ViewHolder stored as the row's tag;
        // a recycled row reuses that holder. Every view below must therefore be set on each
        // branch, or values from an earlier item would carry over.
        if(convertView == null){
            holder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.user_data_item, null);
            holder.headImage = (ImageView) rowView.findViewById(R.id.iv_head);
            holder.okButton = (TextView) rowView.findViewById(R.id.btn_ok);
            holder.rejectButton = (TextView) rowView.findViewById(R.id.btn_reject);
            holder.nameText = (TextView) rowView.findViewById(R.id.tv_name);
            holder.messageText = (TextView) rowView.findViewById(R.id.tv_msg);
            holder.codeText=(TextView) rowView.findViewById(R.id.tv_code);
            
            holder.topLabel = (TextView) rowView.findViewById(R.id.tv_top);
            holder.relationText = (TextView) rowView.findViewById(R.id.tv_relation);
            holder.bindText = (TextView) rowView.findViewById(R.id.tv_isbinddevice);
            rowView.setTag(holder);
        }else{
        	rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        // The top label is hidden on every row.
        holder.topLabel.setVisibility(View.GONE);
        User user = users.get(position);
        //判断user类是否为空
        if (user != null) {
            //设置昵称
            holder.nameText.setText(user.getNick_name());
          //判断是否绑定设备
            if(user.getIsBindDevice()==1){
            	holder.bindText.setVisibility(View.VISIBLE);
            }else{
            	holder.bindText.setVisibility(View.GONE);
            }
            // Example: if LabelUtils returns "Friend", the row shows "(Friend)".
            holder.relationText.setText("("+LabelUtils.getContactRoleText(user.getEmergency(), user.getMonitor(), user.getFriend(),language)+")");
            holder.codeText.setText(user.getMobile());
            try {
				// A null or empty image URL shows the default head, which also replaces any image
				// left over from a recycled row.
				if(user.getHead_img()!=null&&!user.getHead_img().equals("")){
					imageLoader.display(holder.headImage, user.getHead_img());
				}else{
					holder.headImage.setImageResource(R.mipmap.default_head);
				}
			} catch (Exception e) {
				Log.e(logTag, "fuck_fuck_fuck__fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_fuck_exception");
			}
            //待处理的请求显示通过和拒绝按钮
            if(user.getState()==0 && user.getRelation().equals("2")){
            	holder.okButton.setVisibility(View.VISIBLE);
                holder.rejectButton.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.GONE);
            }else if(user.getState()==1){
            	holder.okButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.messageText.setText("已拒绝");
                holder.messageText.setVisibility(View.VISIBLE);
            }else{
            	holder.okButton.setVisibility(View.GONE);
                holder.rejectButton.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.GONE);
            }
            //请求通过
            final int okId = holder.okButton.getId();
            final TextView okButton = holder.okButton;
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's view id lets the listener tell accept from reject.
                    listener.onViewChanged(rowView,parent,position,okId,mode);
                }
            });
            //请求被拒绝
            final int rejectId = holder.rejectButton.getId();
            holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onViewChanged(rowView,parent,position,rejectId,mode);
                }
            });

        }
        return rowView;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        private ImageView headImage;
        private TextView nameText;
        private TextView messageText;
        private TextView okButton;
        private TextView rejectButton;
        private TextView codeText;
        private TextView topLabel;
        private TextView relationText;
        private TextView bindText;
        
    }

    
}
