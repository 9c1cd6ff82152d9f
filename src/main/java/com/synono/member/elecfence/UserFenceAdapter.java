/*
 * Draws each fence candidate as a row with name, relation in parentheses, mobile number and
 * avatar, reusing row views through a holder stored in the view tag. The list given to the
 * constructor is kept by reference, so the owning activity changes it in place and then calls
 * notifyDataSetChanged.
 */
package com.synono.member.elecfence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.R;
import com.synono.model.fenceuser;

import java.util.List;

import synono.com.andbase.ab.image.AbImageLoader;

/**
 * UserFenceAdapter
 * @ClassName: UserFenceAdapter 
 * @Description: 数组适配器
 *
 */
public class UserFenceAdapter extends BaseAdapter {
	private List<fenceuser.RowsBean> users;
	private AbImageLoader imageLoader=null;
	private Context context;
	private String userId;
	private String language="cn";
	
	public UserFenceAdapter(List<fenceuser.RowsBean> users,Context context,String userId,String language) {
			this.language=language;
			this.users=users;
			this.context=context;
			this.userId=userId;
			imageLoader= new AbImageLoader(context);
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		if(users!=null) return users.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is returned; the activity reads its own list by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		UserItemHolder holder=null;
        // A new row is inflated and its views are looked up once, then the holder is kept in the
        // tag; recycled rows take the holder back from the tag.
        if (convertView == null) {
        	holder=new UserItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_data_item, null);
            holder.avatar=(ImageView) convertView.findViewById(R.id.iv_head);
            holder.btnOk=(TextView) convertView.findViewById(R.id.btn_ok);
            holder.btnReject=(TextView) convertView.findViewById(R.id.btn_reject);
            holder.tvName=(TextView) convertView.findViewById(R.id.tv_name);
            holder.tvMsg=(TextView) convertView.findViewById(R.id.tv_msg);
            holder.tvCode=(TextView) convertView.findViewById(R.id.tv_code);
            holder.tvTop=(TextView) convertView.findViewById(R.id.tv_top);
            holder.tvRelation=(TextView) convertView.findViewById(R.id.tv_relation);
            convertView.setTag(holder);
        }else{
        	holder = (UserItemHolder) convertView.getTag();
        }
        // The top label is hidden on every row, including recycled ones, before the user check.
        holder.tvTop.setVisibility(View.GONE);
        fenceuser.RowsBean user=users.get(position);
		if(user!=null){
			holder.tvName.setText(user.getUser_name());
			// The relation is wrapped in parentheses with a leading space, so "Father" shows as "
			// (Father)"; a null relation shows as " (null)".
			holder.tvRelation.setText(" ("+user.getRelation()+")");
			holder.tvCode.setText(user.getMobile());
			try{
				// A null or empty head URL shows the default avatar. Any exception is ignored,
				// which leaves whatever image the recycled row already had.
				if(user.getHead()!=null&&!user.getHead().equals(""))
				imageLoader.display(holder.avatar,user.getHead());
				else holder.avatar.setImageResource(R.mipmap.default_head);
			}catch(Exception ex){}
			// The accept and reject buttons and the message text are hidden for every non-null
			// user, so each row shows only the user's details.
			holder.btnOk.setVisibility(View.GONE);
			holder.btnReject.setVisibility(View.GONE);
			holder.tvMsg.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class UserItemHolder {
 		private ImageView avatar;
 		private TextView tvName;
 		private TextView tvCode;
 		private TextView btnOk;
 		private TextView btnReject;
 		private TextView tvMsg;
 		private TextView tvTop;
 		private TextView tvRelation;
 	}
	
}
