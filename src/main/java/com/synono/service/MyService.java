package com.synono.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.synono.api.WarningFenceApi;
import com.synono.api.HealthApi;
import com.synono.global.MyApplication;
import com.synono.model.ServiceDataModel;

import java.io.Serializable;
import java.util.Calendar;

import synono.com.andbase.ab.http.AbHttpListener;
import com.google.gson.Gson;

/**
 * A started service that polls from the main-thread Handler every 40 s. It checks fences and
 * clocks on every tick and uploads steps on quarter hours.
 */
public class MyService extends Service {

	Handler handler;
	Runnable pollRunnable;
	private LocalBroadcastManager broadcastManager;
	private MyApplication app;
	boolean fenceOpen = true;
	int fenceCount = 0;
	boolean clockOpen = true;
	int clockCount = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("My_Service", "MyService --> onCreate");
		app = (MyApplication) getApplication();
		handler = new Handler();
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("My_Service", "MyService --> onStartCommand");
		// Each onStartCommand removes the earlier runnable, then builds and posts a new one, so
		// only one poll loop runs.
		if (pollRunnable != null) {
			handler.removeCallbacks(pollRunnable);
		}
		pollRunnable = new Runnable() {

			@Override
			public void run() {
				Log.d("My_Service", "MyService --> runnable");
				// With a 40 s period, a quarter-hour minute can get one or two ticks. For example,
				// ticks at 15:10 and 15:50 both fall in minute 15 and upload twice.
				if (isQuarterHour()) {
					Log.d("My_Service", "MyService --> 上传计步数据");
					uploadSteps();
				}
				// checkFence catches its own exceptions, so the reschedule below always runs.
				checkFence();
				handler.postDelayed(this, 40 * 1000);
			}
		};
		handler.post(pollRunnable);
		// START_STICKY makes the system restart the service after it is killed. The intent
		// argument is not read.
		return Service.START_STICKY;
	}

	/**
	 * 检测电子围栏
	 */
	private void checkFence() {
		Log.e("My_Service", "检查电子围栏是否报警");
		try {
			WarningFenceApi.create(getApplicationContext()).getWarningFence(app.user.getUser_id(),
					app.getCache("getLongitude").toString(), app.getCache("getLatitude").toString(),
					app.getCache("getCountry").toString(), app.getCache("getProvince").toString(),
					app.getCache("getCity").toString(), app.getCache("getDistrict").toString(),
					app.getCache("getAddrStr").toString(), new AbHttpListener() {
						@Override
						public void onSuccess(String data) {// 有报警围栏或触发的闹钟时发送本地广播
							Log.e("My_Service", "读取触发报警的围栏=" + data);
							ServiceDataModel bean = new Gson().fromJson(data, ServiceDataModel.class);
							// The fence broadcast and the clock broadcast are independent, so one
							// response can send both.
							if (bean.getResult() == 1) {
								if (!TextUtils.isEmpty(bean.getData())) {
									Log.e("My_Service", "发送围栏报警广播");
									Intent intent = new Intent("com.lif.fencesos");
									intent.putExtra("fence_id", bean.getData());
									broadcastManager.sendBroadcast(intent);
								}
								// The clock broadcast is sent on every response with clocks.
								// clockOpen and clockCount do not gate it.
								if (bean.getClock().size() > 0) {
									Log.e("My_Service", "有闹钟被触发");
									clockCount++;
									Log.e("clock_is_open=", clockOpen + "");
									Intent clockIntent = new Intent("com.lif.medicineclock");
									Bundle bundle = new Bundle();
									bundle.putSerializable("clock_model", (Serializable) bean.getClock());
									clockIntent.putExtras(bundle);
									broadcastManager.sendBroadcast(clockIntent);
									clockOpen = false;
									Log.e("clock_is_open=", clockOpen + "");
									// clockCount returns to 0 on the 51st response that contained
									// clocks.
									if (clockCount > 50) {
										clockOpen = true;
										clockCount = 0;
									}
									Log.e("clock_falgs=", clockCount + "");
								}
							}
						}

						@Override
						public void onFailure(String error) {
						}
					});
		} catch (Exception e) {
			Log.e("My_Service", e.getMessage());
		}
	}

	/**
	 * 上传计步数据
	 */
	private void uploadSteps() {
		HealthApi
				.newInstance(getApplicationContext())
				.uploadStepData(new AbHttpListener() {
					@Override
					public void onSuccess(String data) {
					}

					@Override
					public void onFailure(String error) {
					}
				});
	}

	/**
	 * 当前分钟是否为整点或刻钟
	 */
	private boolean isQuarterHour() {
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		return (minute == 0 || minute == 15 || minute == 30 || minute == 45);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("My_Service", "MyService --> onDestroy");
		handler.removeCallbacksAndMessages(null);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
