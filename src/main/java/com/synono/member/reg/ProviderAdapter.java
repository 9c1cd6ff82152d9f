/*
 * Feeds a list of RowsBean providers into a list widget using the provider_item layout, recycling
 * rows through a holder kept in the row's tag. Each row shows the provider name. The bean's type,
 * is_leaf flag and level decide which icons and separators are visible.
 */
package com.synono.member.reg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.R;
import com.synono.model.provider.RowsBean;

import java.util.List;

public class ProviderAdapter extends BaseAdapter {
	private Context context;
	private List<RowsBean> providers;

	public ProviderAdapter(List<RowsBean> providers, Context context) {
		this.providers = providers;
		this.context = context;
	}

	/**
	 * A null list counts as empty, so the widget shows no rows.
	 */
	public int getCount() {
		if (providers != null) {

			return providers.size(); // 这里返回需要显示数据的个数
		}

		return 0;
	}

	public Object getItem(int arg0) {

		return null;
	}

	public long getItemId(int arg0) {

		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {

		ProviderViewHolder holder;
		if (convertView == null) { // 第一次初始化

			holder = new ProviderViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.provider_item, null); // 使用provider_item布局来显示子项的内容

			holder.separatorTop = convertView.findViewById(R.id.v_01);
			holder.separatorBottom = convertView.findViewById(R.id.v_02);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.iv_right);
			holder.moreIcon = (ImageView) convertView.findViewById(R.id.iv_more);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else { // 已经初始化过
			holder = (ProviderViewHolder) convertView.getTag();
		}

		RowsBean provider = providers.get(arg0);
		holder.nameView.setText(provider.getName());
		
		// Visibility is set in both branches because a recycled row still carries the previous
		// row's state. Type 1 shows the right icon, and any other type hides it.
		if(provider.getType() == 1){
			holder.rightIcon.setVisibility(View.VISIBLE);
			}else{
				holder.rightIcon.setVisibility(View.GONE);
			}
			
			// An is_leaf of 0 shows the more icon; any other value hides it.
			if (provider.getIs_leaf() == 0) {
				holder.moreIcon.setVisibility(View.VISIBLE);
			}else{
				holder.moreIcon.setVisibility(View.GONE);
			}
			
			// Level 1 hides both separators, level 2 shows only the bottom one, and level 3 shows
			// both. Any other level touches neither, so both keep whatever state the recycled row
			// had.
			if (provider.getLevel() == 1) {
				holder.separatorTop.setVisibility(View.GONE);
				holder.separatorBottom.setVisibility(View.GONE);
			}else if(provider.getLevel() == 2){
				holder.separatorTop.setVisibility(View.GONE);
				holder.separatorBottom.setVisibility(View.VISIBLE);
			}else if(provider.getLevel() == 3){
				holder.separatorTop.setVisibility(View.VISIBLE);
				holder.separatorBottom.setVisibility(View.VISIBLE);
			}

		return convertView;

	}

	/**
	 * Caches the five views that are looked up once, when the row is inflated.
	 */
	class ProviderViewHolder {
		private TextView nameView;
		private View separatorTop;
		private View separatorBottom;
		private ImageView rightIcon;
		private ImageView moreIcon;

	}

}
