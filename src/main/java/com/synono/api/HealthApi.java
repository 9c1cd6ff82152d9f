/*
 * Wraps the server's health endpoints with six GET requests, each building its URL from
 * AppConstants.serverBaseUrl, a handler path and query pairs taken from the arguments.
 * getHealthItem, getHealthDataAll and getHealthDataItem pass the response text through unparsed.
 * getHealthReport and getHealthTopData parse the JSON into model lists and deliver them through
 * the listener's multi-argument onSuccess overloads. uploadStepData takes its values from shared
 * preferences rather than arguments and reports only failures. Parsing errors and HTTP failures
 * both end in the listener's onFailure(String).
 */
package com.synono.api;

import android.content.Context;
import android.util.Log;

import com.synono.global.AppConstants;
import com.synono.healthtop.bean.SleepCom;
import com.synono.healthtop.bean.SportCom;
import com.synono.model.HealthReport;
import com.synono.util.LabelUtils;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.global.AbConstant;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbHttpUtil;
import synono.com.andbase.ab.http.AbStringHttpResponseListener;
import synono.com.andbase.ab.util.AbSharedUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthApi {
	/**
	 * Tag for the Log.e calls in getHealthTopData.
	 */
	private static String logTag = "d";	 
	private AbHttpUtil httpUtil = null;
	private Context context = null;
	
	public HealthApi(Context context) {		
		this.context = context;
		httpUtil = AbHttpUtil.getInstance(context);
	}
	
	public static HealthApi newInstance(Context context) {
		HealthApi imp = new HealthApi(context);
		return imp;
	}	
	
	/**
	 * percent is an int sent as date_type; for example, uid "7", data "step" and percent 2 give
	 * ...&user_id=7&data_type=step&date_type=2&date= followed by day.
	 */
	public void getHealthItem(String uid,String data,int percent,String day,
			final AbHttpListener listener){		
		String url_health = AppConstants.serverBaseUrl
				+ "/APPService/Health.ashx?method=GetHealthItem";
		url_health += "&user_id=" + uid;
		url_health += "&data_type=" + data;
		url_health += "&date_type=" + percent;
		url_health += "&date=" + day;		
		httpUtil.get(url_health, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// The body is passed on unparsed; the caller decodes it.
				listener.onSuccess(content);														
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);								
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
				
			}
		});		
	}
	
	/**
	 * Unlike getHealthItem, percent is a String here, and day is sent as query_date rather than
	 * date.
	 */
	public void getHealthReport(String uid,String day,String percent,
			final AbHttpListener listener){
		String url_health = AppConstants.serverBaseUrl
				+ "/APPService/Health.ashx?method=HealthReport";
		url_health += "&user_id=" + uid;
		url_health += "&query_date=" + day;
		url_health += "&date_type=" + percent;
		httpUtil.get(url_health, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// The inner try already catches exceptions from parsing and from
				// listener.onSuccess, so this outer block only sees an exception thrown from the
				// inner catch itself.
				try{
					List<HealthReport> warning_list = new ArrayList<HealthReport>();
					List<HealthReport> health_list = new ArrayList<HealthReport>();
					JSONObject json_Health = null;
					try{
						json_Health = new JSONObject(content);
						// A result of 1 means success; any other value reports the server's "msg".
						// A missing "result" key makes getInt throw, which the catch below turns
						// into onFailure.
						if(json_Health.getInt("result")==1){
							//警告项
							JSONArray warning = json_Health.getJSONArray("warning");
							for(int i=0;i<warning.length();i++){
								JSONObject obj = warning.getJSONObject(i);
								HealthReport hr = new HealthReport();
								hr.setName(obj.getString("name"));
								hr.setAppCount(obj.getString("app"));
								hr.setDeviceCount(obj.getString("device"));
								hr.setTotalCount(obj.getString("total"));
								warning_list.add(hr);
							}
							//检测项
							JSONArray health = json_Health.getJSONArray("health");
							for(int i=0;i<health.length();i++){
								JSONObject obj = health.getJSONObject(i);
								HealthReport hr = new HealthReport();
								hr.setName(obj.getString("name"));
								hr.setMaxValue(obj.getString("max"));
								hr.setMinValue(obj.getString("min"));
								hr.setAvgValue(obj.getString("avg"));
								hr.setCankao_max(obj.getString("ck_max"));
								hr.setCankao_min(obj.getString("ck_min"));
								hr.setUnit(obj.getString("unit"));
								hr.setState(obj.getInt("state"));
								health_list.add(hr);
							} 
							// Both lists arrive together and may be empty. A missing key in any
							// entry aborts the whole parse, so partial lists are never delivered.
							listener.onSuccess(warning_list,health_list);
						}else{
							String msg = json_Health.getString("msg");
							listener.onFailure(msg);
						}						
					}catch(Exception e){
						e.printStackTrace();
						listener.onFailure(e.getMessage());
					}
				}catch(Exception e){
					e.printStackTrace();
					listener.onFailure(e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);								
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
				
			}
		});		
	}
	
	/**
	 * 获取健康详情
	 * @param uid
	 * @param data
	 * @param day
	 * @param listener
	 */
	public void getHealthTopData(String uid,final String data,String day,
			final AbHttpListener listener){
		String url_health_data = AppConstants.serverBaseUrl
				+ "/APPService/user.ashx?method=GetHealthTopData";
		url_health_data += "&user_id=" + uid;
		url_health_data += "&data_type=" + data;
		url_health_data += "&date=" + day;
		
		Log.e(logTag,"url_health_data: " + url_health_data);
		
		httpUtil.get(url_health_data, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try{
					List<SportCom> sport_list = new ArrayList<SportCom>();
					List<SleepCom> sleep_list = new ArrayList<SleepCom>();
					List<String> nameList = new ArrayList<String>();
					List<String> nameSleepList = new ArrayList<String>();
					List<String> valList = new ArrayList<String>();
					List<String> valStepList = new ArrayList<String>();
					JSONObject json_Health_Step = null;
					try{
						json_Health_Step = new JSONObject(content);	
						Log.e(logTag,"json_Data_Compare: " + json_Health_Step.toString());
						JSONArray step = json_Health_Step.getJSONArray("step");
						Log.e(logTag,"json_step_name: " + step.toString());
						//运动数据项
						for(int i=0;i<step.length();i++){
							JSONObject obj_step = step.getJSONObject(i);
							if (AbConstant.language.equals("en")) {
								nameList.add(obj_step.getString("name"));
							}else{
								nameList.add(LabelUtils.truncate(obj_step.getString("name"), 30));
							}
						}
						
						//运动数据item
						for(int i=0;i<step.length();i++){
							JSONObject obj = step.getJSONObject(i);
							SportCom sc = new SportCom();
							sc.fromJson(obj);							
							sport_list.add(sc);
							valStepList.add(obj.getString("val"));
						}						
						
						// Sleep data follows the same two-pass pattern, so nameSleepList,
						// sleep_list and valList stay aligned by index.
						JSONArray sleep = json_Health_Step.getJSONArray("sleep");
						//睡眠数据项
						for(int i=0;i<sleep.length();i++){
							JSONObject obj_step = sleep.getJSONObject(i);
							if (AbConstant.language.equals("en")) {
								nameSleepList.add(obj_step.getString("name"));
							}else{
								nameSleepList.add(LabelUtils.truncate(obj_step.getString("name"), 30));
							}
						} 
						
						//睡眠数据item
						for(int i=0;i<sleep.length();i++){
							SleepCom sc = new SleepCom();
							JSONObject obj = sleep.getJSONObject(i);
							sc.fromJson(obj);
							sleep_list.add(sc);
							valList.add(obj.getString("val"));
						}
						
						// Arguments are passed in this order: step names, step values, sleep
						// names, sleep values, step objects, sleep objects. The listener overload
						// must expect exactly this order.
						listener.onSuccess(nameList,valStepList,nameSleepList,valList,sport_list,sleep_list);
					}catch(Exception e){
						e.printStackTrace();
						listener.onFailure(e.getMessage());
					}
				}catch(Exception e){
					e.printStackTrace();
					listener.onFailure(e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);								
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
				
			}
		});		
	}
	
	/**
	 * 获取健康数据集合
	 * @param uid
	 * @param t
	 * @param time
	 * @param listener
	 */
	public void getHealthDataAll(String uid,int t,String time,
			final AbHttpListener listener){
		String url = AppConstants.serverBaseUrl
				+ "/APPService/Health.ashx?method=all";
		url += "&user_id=" + uid;
		url += "&type=" + t;
		url += "&time=" + time;
		// The full URL, including the user id, is logged at error level.
		Log.e("GetHealthDataAll=", url);
		httpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				listener.onSuccess(content);								
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);								
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
				
			}
		});		
	}
	
	/**
	 * 获取健康数据详情
	 * @param uid
	 * @param t
	 * @param time
	 * @param dataType
	 * @param listener
	 */
	public void getHealthDataItem(String uid,int t,String time,String dataType,
			final AbHttpListener listener){
		String url = AppConstants.serverBaseUrl
				+ "/APPService/Health.ashx?method=item";
		url += "&user_id=" + uid;
		url += "&type=" + t;
		url += "&time=" + time;
		url += "&datatype=" + dataType;
		Log.e("GetHealthDataAll=", url);
		httpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				listener.onSuccess(content);													
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);								
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
				
			}
		});		
	}
	
	/**
	 * 上传今日步数
	 * @param listener
	 */
	public void uploadStepData(final AbHttpListener listener){	
		String btl_user = AbSharedUtil.getString(context, "user_id");
		int today_step = AbSharedUtil.getInt(context, "today_step");
		String url = AppConstants.serverBaseUrl + "/APPService/user.ashx?method=UploadStepData";
		url += "&user_id=" + btl_user;
		url += "&today_step=" + today_step;
		
		httpUtil.get(url, new AbStringHttpResponseListener() {
			// Success is silent, so the listener hears back only when the upload fails.
			@Override
			public void onSuccess(int statusCode, String content) {
			
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);								
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
				
			}
		});		
	}	
}
