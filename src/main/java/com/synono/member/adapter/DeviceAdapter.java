/*
 * Backs a list of bound devices; each row shows the wearer's avatar, name, serial number, mobile,
 * a relation label, an expiry line and a strip of action texts. getView reuses a recycled row
 * through its ViewHolder tag and fills it from the Device at that position. It then attaches click
 * listeners that all call the one ViewChangeListener with the row view, parent, position and the
 * clicked text's view id, so the listener tells the actions apart by id. Labels start in Chinese
 * and are switched to English when the language is "en".
 */
package com.synono.member.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.listener.ViewChangeListener;
import com.synono.model.Device;

import java.util.List;

import synono.com.andbase.ab.image.AbImageLoader;

public class DeviceAdapter extends BaseAdapter {

	private List<Device> devices = null;
	private Context context;
	private ViewChangeListener callback;
	private AbImageLoader imageLoader = null;
	/**
	 * The prefix and relation labels are mutable fields because getView overwrites them with
	 * English text for "en"; nothing sets them back, so every later row keeps the English values.
	 */
	private String expirationPrefix = "有效期至:";
	private String selfLabel = "(本人)";
	private String emergencyLabel = "(紧急联系人)";
	private String monitorLabel = "(照护对象)";
	private String emergencyMonitorLabel = "(紧急联系人,照护对象)";
	/**
	 * Compared with "en" on every getView call; equals is called on it, so it must not be null.
	 */
	private String language;
	/**
	 * Compared with each device's user id to mark the row as the user's own device; equals is
	 * called on it, so it must not be null.
	 */
	private String currentUserId;

	/**
	 * The list is kept by reference, so changes made to it appear on the next getView. One image
	 * loader, capped at 200 by 200, is shared by all rows.
	 */
	public DeviceAdapter(List<Device> devices, Context context,
			ViewChangeListener cb, String currentUserId, String language) {
		this.devices = devices;
		this.context = context;
		this.callback = cb;
		this.currentUserId = currentUserId;
		this.language = language;
		imageLoader = new AbImageLoader(context);
		// 设置图片的宽高
		imageLoader.setMaxWidth(200);
		imageLoader.setMaxHeight(200);
	}

	@Override
	public int getCount() {
		// A null list gives an empty view instead of an exception.
		if (devices != null) {
			return devices.size();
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
		final ViewHolder holder;
		// Child views are looked up only for a freshly inflated row; a recycled row brings its
		// cached holder through the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(
					R.layout.member_device_item, null);
			holder.avatar = (ImageView) v.findViewById(R.id.iv_img);
			holder.userNameText = (TextView) v.findViewById(R.id.tv_username);
			holder.ccidText = (TextView) v.findViewById(R.id.tv_ccid);
			holder.mobileText = (TextView) v.findViewById(R.id.tv_mobile);
			holder.relationText = (TextView) v.findViewById(R.id.tv_relation);
			holder.medicineClockText = (TextView) v
					.findViewById(R.id.tv_mecial_clock);
			holder.serviceFeeText = (TextView) v
					.findViewById(R.id.tv_service_fee);
			holder.endDateText = (TextView) v.findViewById(R.id.tv_enddate);
			holder.roamText = (TextView) v.findViewById(R.id.tv_roam);
			holder.geofenceText = (TextView) v.findViewById(R.id.tv_geofence);

			holder.mobileTitleText = (TextView) v.findViewById(R.id.title_mobile);
			holder.ccidTitleText = (TextView) v.findViewById(R.id.title_ccid);

			holder.buttonLayout = (LinearLayout) v.findViewById(R.id.llt_buttom);
			holder.buttonDivider = v.findViewById(R.id.view_buttom);
			holder.setInfoText = (TextView) v.findViewById(R.id.tv_setinfo);
			holder.deleteBindText = (TextView) v.findViewById(R.id.tv_deletebind);

			v.setTag(holder);

		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		// Only the fixed action texts, the title texts and the label fields change with the
		// language; the per-device values below come straight from the Device.
		if (language.equals("en")) {
			holder.medicineClockText.setText("Medicine Reminder");
			holder.setInfoText.setText("Parameter Settings");
			holder.serviceFeeText.setText("Service Renewal");
			holder.roamText.setText("Roaming");
			holder.deleteBindText.setText("Delete Device");
			holder.mobileTitleText.setText("Mobile: ");
			holder.ccidTitleText.setText("Serial #: ");
			holder.geofenceText.setText("Geo-Fence");
			selfLabel = "(Self)";
			emergencyLabel = "(Emergency)";
			monitorLabel = "(Monitor)";
			emergencyMonitorLabel = "(Emergency,Monitor)";
			expirationPrefix = "Expiration: ";
		}

		Device device = devices.get(position);
		holder.userNameText.setText(device.getUserName());
		holder.ccidText.setText(device.getDeviceID());
		holder.mobileText.setText(device.getMobile());
		// A device whose user id matches the current user is labelled as the user's own.
		if (currentUserId.equals(device.getUserId())) {
			holder.relationText.setText(selfLabel);
			// When the day count is the literal "none", only the end-date string is shown;
			// otherwise the expiry prefix, end date and end-date string are joined with no
			// separator.
			if (device.getEndDayCount().equals("none")) {
				holder.endDateText.setText(device.getEndDateStr());
			} else {
				holder.endDateText.setText(expirationPrefix + device.getEndDate()
						+ device.getEndDateStr());
			}
			// Both branches make the same three visibility calls, so the action strip shows on
			// every row.
			holder.setInfoText.setVisibility(View.VISIBLE);
			holder.buttonDivider.setVisibility(View.VISIBLE);
			holder.buttonLayout.setVisibility(View.VISIBLE);

		} else {
			// The relation is three '|'-separated flags: the first marks an emergency contact, the
			// second a monitor. Any other value clears relationText.
			if (device.getRelation().equals("1|0|0")) {
				holder.relationText.setText(emergencyLabel);
			} else if (device.getRelation().equals("0|1|0")) {
				holder.relationText.setText(monitorLabel);
			} else if (device.getRelation().equals("1|1|0")) {
				holder.relationText.setText(emergencyMonitorLabel);
			} else {
				holder.relationText.setText("");
			}

			if (device.getEndDayCount().equals("none")) {
				holder.endDateText.setText(device.getEndDateStr());
			} else {
				holder.endDateText.setText(expirationPrefix + device.getEndDate()
						+ device.getEndDateStr());
			}

			holder.setInfoText.setVisibility(View.VISIBLE);
			holder.buttonDivider.setVisibility(View.VISIBLE);
			holder.buttonLayout.setVisibility(View.VISIBLE);
		}

		// A null or empty head image falls back to the bundled default. Setting it here also
		// replaces any avatar left on a recycled row.
		if (device.getHeadImg() == null || device.getHeadImg().equals("")) {
			holder.avatar.setImageResource(R.mipmap.default_head);
		} else {
			imageLoader.display(holder.avatar, device.getHeadImg());
		}
		
		// 地理围栏
		holder.geofenceText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				callback.onViewChanged(v, parent, position,
						holder.geofenceText.getId(), 0);
			}
		});

		// Each id is copied into a final local for its listener; the geofence listener reads its
		// id at click time instead, with the same result.
		final int medicineClockId = holder.medicineClockText.getId();
		holder.medicineClockText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				callback.onViewChanged(v, parent, position, medicineClockId, 0);
			}
		});

		final int setInfoId = holder.setInfoText.getId();
		holder.setInfoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				callback.onViewChanged(v, parent, position, setInfoId, 0);
			}
		});

		final int serviceFeeId = holder.serviceFeeText.getId();
		holder.serviceFeeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				callback.onViewChanged(v, parent, position, serviceFeeId, 0);
			}
		});

		final int roamId = holder.roamText.getId();
		holder.roamText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				callback.onViewChanged(v, parent, position, roamId, 0);
			}
		});

		final int deleteBindId = holder.deleteBindText.getId();
		holder.deleteBindText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				callback.onViewChanged(v, parent, position, deleteBindId, 0);
			}
		});

		return v;
	}

	/**
	 * Cached child views of one row, stored as the row's tag so that recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		private ImageView avatar;
		private TextView userNameText;
		private TextView ccidText;
		private TextView mobileText;
		private TextView relationText;
		private TextView setInfoText;
		private TextView medicineClockText;
		private TextView serviceFeeText;
		private TextView roamText;
		private TextView geofenceText;
		private TextView endDateText;
		private TextView deleteBindText;
		private TextView mobileTitleText;
		private TextView ccidTitleText;
		private LinearLayout buttonLayout;
		private View buttonDivider;
	}

}
