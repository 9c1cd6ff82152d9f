/*
 * ListView adapter that shows one row per report type with its name, app count, device count and
 * total count. Views are recycled through a ViewHolder tag. All four texts are written on every
 * call, so a reused row shows only the current item.
 */
package com.synono.health.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synono.R;
import com.synono.model.HealthReport;

import java.util.List;

public class HealthReportSummaryAdapter extends BaseAdapter {

	private Context context;
	private List<HealthReport> reports;

	public HealthReportSummaryAdapter(List<HealthReport> mList, Context mContext) {
		this.reports = mList;
		this.context = mContext;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows rather than failing; the fragment passes a list that
		// loadData fills in place.
		return reports != null ? reports.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.health_report_item, null);
			
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.appCountText = (TextView) convertView.findViewById(R.id.tv_count_app);
			holder.deviceCountText = (TextView) convertView.findViewById(R.id.tv_count_device);
			holder.totalCountText= (TextView) convertView.findViewById(R.id.tv_total);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each count is passed to setText exactly as the report returns it, with no labels or
		// formatting added.
		HealthReport reports_item = reports.get(position);
		
		holder.nameText.setText(reports_item.getName());
    	holder.appCountText.setText(reports_item.getAppCount());

		holder.deviceCountText.setText(reports_item.getDeviceCount());

		holder.totalCountText.setText(reports_item.getTotalCount());

		return convertView;
	}

	//存放控件   
	class ViewHolder {     
		private TextView nameText;
		private TextView appCountText;
		private TextView deviceCountText;
		private TextView totalCountText;
	}

}
