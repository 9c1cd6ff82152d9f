package com.synono.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.synono.api.UserApi;
import com.synono.util.DateUtil;
import com.synono.global.MyApplication;

import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;

/**
 * Caches each accepted Baidu fix in MyApplication and uploads it. An upload happens on the first
 * fix, then at most once per hour during minutes 56–59.
 */
public class UserLocationService extends Service{
	private static String logTag="UserLocationService";
	private Context context;
	private MyApplication app;
	private LocationClient locationClient;
	public LocationListener2 locationListener = new LocationListener2();
	private boolean firstFix = true;
	/**
	 * retryPending is re-armed during the first half of each hour and cleared by the upload.
	 */
	private boolean retryPending = true;

	@Override
	public void onCreate() {
		super.onCreate();
		app = (MyApplication) getApplication();
		Log.e("定位服务", "定位服务开始onCreate");
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("定位服务", "定位服务开始onStartCommand");
		context = this;
		// Each start creates a new LocationClient and registers the listener again.
		startLocation();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.e("定位服务", "定位服务退出onDestroy");
		super.onDestroy();
	}


	/**
	 * 启动百度定位
	 */
	private void startLocation(){
		try {
			locationClient=new LocationClient(this);
			locationClient.registerLocationListener(locationListener);
			LocationClientOption option=new LocationClientOption();
			option.setOpenGps(true);
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度 bd09ll
			// Fixes arrive about once a minute. The 56–59 window therefore sees up to four fixes,
			// but only the first one uploads.
			option.setScanSpan(60000);// 设置发起定位请求的间隔时间为60000ms 1分钟回调一次
			option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
			locationClient.setLocOption(option);
			locationClient.start();
		} catch (Exception e) {
			Log.e("定位服务", "定位服务异常:"+e.getMessage());
		}
	}

	/**
	 * 用户地址上传
	 */
	private void uploadLocation() {
		AbRequestParams params = new AbRequestParams();
		// The server keys differ from the cache keys. For example, "area" is taken from
		// "getDistrict". The values are read from the cache filled just before this call.
		params.put("user_id", app.user.getUser_id());
		params.put("longitude", app.getCache("getLongitude").toString());
		params.put("latitude", app.getCache("getLatitude").toString());
		params.put("country", app.getCache("getCountry").toString());
		params.put("province", app.getCache("getProvince").toString());
		params.put("city", app.getCache("getCity").toString());
		params.put("area", app.getCache("getDistrict").toString());
		params.put("address", app.getCache("getAddrStr").toString());
		Log.e(logTag,"上传用户位置信息参数=" + params.toString());
		UserApi.getInstance(context).updateUserAddress(params,new AbHttpListener() {
			@Override
			public void onSuccess(String data) {
				Log.e(logTag,"上传用户位置信息执行结果=" + data);
			}
			@Override
			public void onFailure(String error) {
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	/**
	 * 定位监听器
	 */

	public class LocationListener2 implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				int min = DateUtil.getCurrentMinute();
				// Example: a fix at 10:57 uploads and clears retryPending, and fixes at 10:58 and
				// 10:59 are then skipped. Any fix from 11:00 to 11:29 re-arms the flag, and the
				// next upload comes at 11:56. A null location never uploads.
				if ((location != null && firstFix) || (retryPending && location != null && min >= 56 && min <= 59)) {
					// Both flags are cleared before the cache writes. If a later step throws, the
					// window is not retried until minute < 30 re-arms it.
					retryPending = false;
					firstFix = false;
					//上传当前位置记录到后台
					if (app == null) {
						app = (MyApplication) getApplication();
					}
					app.putCache("getLatitude", location.getLatitude());
					app.putCache("getLongitude", location.getLongitude());
					app.putCache("getCountry", location.getCountry());
					app.putCache("getCountryCode", location.getCountryCode());
					app.putCache("getProvince", location.getProvince());
					app.putCache("getCity", location.getCity());
					app.putCache("getAddrStr", location.getAddrStr());
					app.putCache("getStreet", location.getStreet());
					app.putCache("getStreetNumber", location.getStreetNumber());
					app.putCache("getAltitude", location.getAltitude());
					app.putCache("getAdCode", location.getAdCode());
					app.putCache("getDistrict", location.getDistrict());
					Log.e(logTag, "定位信息=" + app.cache.toString());
					uploadLocation();
				}
				// This runs for null locations too, so re-arming does not depend on getting a fix.
				if (min < 30) {
					retryPending = true;
				}
			}catch (Exception e) {
				Log.e(logTag, "定位服务异常onReceiveLocation:"+e.getMessage()+location.getLatitude());
			}
		}
	}
}
