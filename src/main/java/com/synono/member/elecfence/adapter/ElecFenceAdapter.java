/*
 * Renders electronic fence records as list rows, each showing the address, the creation date with
 * a suffix, the fence user with a relation tag, the radius and the warning type. getView reuses
 * row views through a ViewHolder kept in the view tag and fills the text fields. It then passes
 * the row and its fence to bindItem, which a subclass must supply for anything else in the row,
 * such as the switch. Labels are English when role equals the empty string and Chinese otherwise.
 */
package com.synono.member.elecfence.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synono.R;
import com.synono.listener.Listener;
import com.synono.model.ElecFence;
import com.synono.view.SwitchButton;

import java.util.List;

/**
 * 
 * 功能: 适配器
 */
public abstract class ElecFenceAdapter extends BaseAdapter {

	private Context context;
	private List<ElecFence> fences;
	private Listener listener;

	private String ownerName;
	private String dateSuffix;
	private String role;
	private static String logTag = "";

	/**
	 * These are the relation tags appended after the user name. getView overwrites them with
	 * English texts when role is empty, so with any other role only the combined tag carries text.
	 */
	private String selfText = "";
	private String emergencyText = "";
	private String monitorText = "";
	private String emergencyAndMonitorText = "(紧急联系人,照护对象)";

	public ElecFenceAdapter(Context context, List<ElecFence> fences,
							String ownerName, String role, Listener listener, String dateSuffix) {
		this.context = context;
		this.fences = fences;
		this.listener = listener;
		this.ownerName = ownerName;
		this.role = role;
		this.dateSuffix = dateSuffix;
	}

	@Override
	public int getCount() {
		return fences.size();
	}

	@Override
	public Object getItem(int position) {
		return fences.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Row ids are plain positions, so an id follows the slot, not the fence, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no recycled row to reuse. The code inflates one and
		// caches its child views in a ViewHolder tag, so recycled rows skip the findViewById
		// lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.member_elec_item, null);
			viewHolder = new ViewHolder();
			viewHolder.addressView = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.dateView = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.userView = (TextView) convertView
					.findViewById(R.id.tv_user);
			viewHolder.radiusView = (TextView) convertView
					.findViewById(R.id.tv_radius);
			viewHolder.typeView = (TextView) convertView
					.findViewById(R.id.tv_type);
			viewHolder.switchButton = (SwitchButton) convertView
					.findViewById(R.id.switch_button_replace);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ElecFence fence = fences.get(position);
		Log.e(logTag, "fuck_data_data_info:" + fence.getEnabled());
		viewHolder.addressView.setText(fence.getAddress());
		// 角色
		if(role.equals("")){
			selfText="(Self)";
			emergencyText="(Emergency)";
			monitorText="";
			emergencyAndMonitorText="(Emergency,Monitor)";
		}
		String roleText = "";
		// The relation is matched exactly, and null or any other string leaves roleText empty. For
		// example, "1|1|0" with an empty role gives "(Emergency,Monitor)", so the user line reads
		// "Target：<fenceUser>(Emergency,Monitor)".
		if (fence.getRelation() != null) {
			if (fence.getRelation().equals("1|0|0")) {
				roleText = emergencyText;
			} else if (fence.getRelation().equals("0|1|0")) {
				roleText = monitorText;
			} else if (fence.getRelation().equals("1|1|0")) {
				roleText = emergencyAndMonitorText;
			}
		}
		// 创建时间
		viewHolder.dateView.setText(fence.getCreateDate()+"("+dateSuffix+")");

		// In both language branches, only warningType 1 is shown as a no-exit fence, and every
		// other value is shown as no-entry.
		if (role.equals("")) {
			viewHolder.userView.setText("Target："
					+ fence.getFenceUser() + roleText);
			viewHolder.radiusView.setText("Radian："
					+ fence.getRadius() + "");
			// 类型
			viewHolder.typeView
					.setText(fence.getWarningType() == 1 ? "Type：No Exit"
							: "Type：No Entry");
		} else {

			viewHolder.userView.setText("" + fence.getFenceUser()+roleText);
			viewHolder.radiusView.setText("" + fence.getRadius()+"");
			// 类型
			viewHolder.typeView
					.setText(fence.getWarningType() == 1 ? "类别：不能出指定区域"
							: "类别：不能进入指定区域");
		}

		// This runs after the shared fields are filled, so a subclass can override any of them and
		// wire the row's switch for this fence.
		bindItem(convertView, (ElecFence) getItem(position), position);

		return convertView;
	}

	protected abstract void bindItem(View itemView, ElecFence fence, int pos);

	static class ViewHolder {
		TextView addressView, dateView, userView, radiusView, typeView;
		SwitchButton switchButton;
	}

}
