/*
 * Shows the service status of one device. The device arrives as the serializable extra "model" and
 * is displayed with its serial number, today's date, its end date, the days left until expiry and
 * the last fee time. When the app language is "en", the title and labels are set to English before
 * anything is shown. AddFee opens RenewalPriceActivity with the same device, and ChargeFee opens
 * PayHistoryActivity with the device id.
 */
package com.synono.member.servicefee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.synono.R;
import com.synono.util.DateUtil;
import com.synono.util.DensityUtil;
import com.synono.global.MyApplication;
import com.synono.model.Device;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

public class FeesRenewalActivity extends AbActivity {
	@AbIocView(id = R.id.tv_today)
	TextView todayView;

	@AbIocView(id = R.id.title_01)
	TextView title01View;
	@AbIocView(id = R.id.title_02)
	TextView title02View;
	@AbIocView(id = R.id.title_03)
	TextView title03View;

	@AbIocView(id = R.id.tv_lastfeetime)
	TextView lastFeeTimeView;
	@AbIocView(id = R.id.tv_end_date)
	TextView endDateView;
	@AbIocView(id = R.id.tv_end_daycount)
	TextView endDayCountView;
	/**
	 * The click attribute names AddFee below as the method run when this view is tapped.
	 */
	@AbIocView(click = "AddFee", id = R.id.tv_addfee)
	TextView addFeeView;

	private MyApplication app;
	private Context context;
	private AbTitleBar titleBar;
	private Device device;
	/**
	 * This holds the Chinese default and is replaced before the title bar is set up when the
	 * language is "en".
	 */
	private String titleText = "服务续费";
	private String renewalWord = "续费";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*		 添加Activity布局 */
		setAbContentView(R.layout.member_charge);
		app = (MyApplication) abApplication;
		context = this;
		// The status bar is made translucent, and the title bar gets 30dp of top padding below so
		// its content clears it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (app.language.equals("en")) {
			titleText = "Renewal";
			renewalWord = "payment";

			title01View.setText("Expiration Time");
			title02View.setText("Last Renewal Time");
			title03View.setText("Renewal Records");

			addFeeView.setText("Renewal");

		}
		mInflater = LayoutInflater.from(this);
		// 标题栏
		titleBar = getTitleBar();
		titleBar.setTitleText(titleText);
		titleBar.setTitleBarBackground(R.drawable.top_bg);

		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);
		titleBar.setPadding(0, DensityUtil.dip2px(this, 30.0F), 0, 0);
		// The device must be present. It is used below without a null check.
		device = (Device) getIntent().getSerializableExtra("model");

		if (app.language.equals("en")) {
			todayView.setText("Serial #：" + device.getDeviceID() + "  " + DateUtil.getToday());
		} else {
			todayView.setText("序列号：" + device.getDeviceID() + "  " + DateUtil.getToday());
		}

		// The end date falls back to getEndDateStr when it is null, empty or the literal text
		// "null".
		if (device.getEndDate() != null && !device.getEndDate().equals("") && !device.getEndDate().equals("null"))
			endDateView.setText(device.getEndDate());
		else
			endDateView.setText(device.getEndDateStr());
		// "none" means there is no day count, so the view is cleared. Any other value is shown
		// inside a sentence, such as "还有5天到期" for 5.
		if (!device.getEndDayCount().equals("none")) {
			if (app.language.equals("en")) {
				endDayCountView.setText("There are " + device.getEndDayCount() + " days to expire");
			} else {
				endDayCountView.setText("还有" + device.getEndDayCount() + "天到期");
			}

		} else {
			endDayCountView.setText("");
		}
		// If the last fee time is missing, the view keeps whatever text the layout gives it.
		if (device.getLastFeeTime() != null && !device.getLastFeeTime().equals("")
				&& !device.getLastFeeTime().equals("null"))
			lastFeeTimeView.setText(device.getLastFeeTime());

		reserved();
	}

	/** 查看缴费记录 **/
	public void ChargeFee(View view) {

		// The key "device_id" must match the one PayHistoryActivity reads in its onCreate.
		Intent intent = new Intent(context, PayHistoryActivity.class);
		intent.putExtra("device_id", device.getDeviceID());
		startActivity(intent);
	}

	/** 增加充值记录 **/
	public void AddFee(View view) {
		Intent intent = new Intent(context, RenewalPriceActivity.class);
		Bundle bundle = new Bundle();
		// The device is passed on under "model", the same key this activity reads its own device
		// from.
		bundle.putSerializable("model", device);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void reserved() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
