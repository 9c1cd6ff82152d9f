/*
 * Lists score rules; each row shows a numbered name and a signed value whose sign and color depend
 * on the rule's data type. getView reuses recycled rows through a ViewHolder tag and reads
 * straight from the list given to the constructor.
 */
package com.synono.member.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synono.R;
import com.synono.model.UserScoreRole;

import java.util.List;

public class RoleScoreAdapter extends BaseAdapter {

	private List<UserScoreRole> roles = null;
	private Context context;

	public RoleScoreAdapter(List<UserScoreRole> roles, Context context) {
		this.roles = roles;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		if (roles != null) {
			return roles.size();
		} else {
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
		final View v;
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.member_score_role_item, null);
			holder.nameText = (TextView) v.findViewById(R.id.tv_name);
			holder.valueText = (TextView) v.findViewById(R.id.tv_value);
			v.setTag(holder);

		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		UserScoreRole ur = roles.get(position);
		// Position is zero-based, so the row at position 2 reads "3." followed by the name.
		holder.nameText.setText((position + 1) + "." + ur.getName());
		
		// Data type 1 shows a plus sign in one color; any other type shows a minus sign in the
		// other. The sign comes only from the type and the value is printed as stored.
		if(ur.getDataType() == 1){
			holder.valueText.setTextColor(Color.parseColor("#f00815"));
			holder.valueText.setText(" +" + ur.getScoreValue());
		}else{
			holder.valueText.setTextColor(Color.parseColor("#6ac20b"));
			holder.valueText.setText(" -" + ur.getScoreValue());
		}
		return v;
	}

	class ViewHolder {
		private TextView nameText;
		private TextView valueText;
	}

}
