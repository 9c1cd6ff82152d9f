/*
 * Wraps the server's device endpoints in callback-style calls. Each method builds a URL from
 * AppConstants.serverBaseUrl and sends it through the shared AbHttpUtil, either as a GET with a
 * query string or as a POST with the caller's AbRequestParams. The result goes back through the
 * caller's AbHttpListener. getWatchList and getDeviceSetData parse the JSON reply into model
 * objects, while the other methods pass the raw response body to onSuccess. A transport failure
 * forwards only the failure content string.
 */
package com.synono.api;

import android.content.Context;

import com.synono.global.AppConstants;
import com.synono.model.Device;
import com.synono.model.DeviceSetData;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbHttpUtil;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.http.AbStringHttpResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceApi {
	/**
	 * Obtained once in the constructor, and every request in this class goes through it.
	 */
	private AbHttpUtil httpUtil = null;
	private Context context = null;
 
	public DeviceApi(Context context){
		this.context = context;
		httpUtil = AbHttpUtil.getInstance(this.context);
	} 
	public static DeviceApi create(Context context){
		return new DeviceApi(context);
	}
	
	/**
	 * 根据用户id 得到所绑定的设备列表
	 * @param userId
	 * @param listener
	 */
	
	public void getWatchList(final String userId,final AbHttpListener listener){
		// The watch-list request is the one call whose reply is parsed into Device objects rather
		// than passed through raw.
		String url = AppConstants.serverBaseUrl+"/APPService/user.ashx?method=WatchList";
		String params = "&user_id=" + userId;
		url+=params;
		httpUtil.get(url, new AbStringHttpResponseListener(){

			@Override
			public void onSuccess(int statusCode, String content) {
				// The outer catch only sees exceptions thrown while the inner catch is itself
				// calling listener.onFailure.
				try{
					List<Device> datas = new ArrayList<Device>();
					try {
						JSONObject resultJson = new JSONObject(content);
						int result = resultJson.getInt("result");
						// Any result other than 1 counts as a server-side failure, and its msg
						// text is handed to onFailure.
						if (result == 1) {
							JSONArray jsonArr = resultJson.getJSONArray("rows");
							JSONObject jsonObj ;
							// The first pass keeps only rows whose UserId equals the requested
							// user, so that user's own devices come first, and the second loop
							// appends everyone else's in server order. For example, rows [B, A, C]
							// with userId A yield [A, B, C]. A missing key in any row makes
							// getString throw, which aborts the whole list, so no partial list is
							// delivered.
							for (int i = 0; i < jsonArr.length(); i++) {
								jsonObj = jsonArr.getJSONObject(i);
								if(jsonObj.getString("UserId").equals(userId)){
									Device device = new Device();
									device.setCCID(jsonObj.getString("CCID"));
									device.setUserId(jsonObj.getString("UserId"));
									device.setDeviceID(jsonObj.getString("DeviceID"));
									device.setDeviceName(jsonObj.getString("DeviceName"));
									device.setDeviceType(jsonObj.getString("DeviceType"));
									device.setHVersion(jsonObj.getString("HVersion"));
									device.setHWTime(jsonObj.getString("HWTime"));
									device.setSVersion(jsonObj.getString("SVersion"));
									device.setSWTime(jsonObj.getString("SWTime"));
									device.setRelation(jsonObj.getString("relation"));
									device.setEndDate(jsonObj.getString("EndDate"));
									device.setLastFeeTime(jsonObj.getString("LastFeeTime"));
									device.setEndDateStr(jsonObj.getString("end_day_msg"));
									device.setEndDayCount(jsonObj.getString("end_daycount"));
									// The head image is the fourth '|'-separated field of
									// userinfo. A value with fewer than four fields throws
									// ArrayIndexOutOfBoundsException, which the catch below turns
									// into a failure for the entire list.
									device.setHeadImg(jsonObj.getString("userinfo").split("\\|")[3]);
									// The family name comes first and is joined to the first name
									// with a comma, as in "Doe,Jane".
									String userName = jsonObj.getString("familyname") + ","+ jsonObj.getString("firstname");
									device.setUserName(userName);
									device.setMobile(jsonObj.getString("Mobile"));
									datas.add(device);
								}
							}
							// Uses the same field mapping as the first pass but for rows of other
							// users, so a change to one loop must be copied to the other.
							for (int i = 0; i < jsonArr.length(); i++) {
								jsonObj = jsonArr.getJSONObject(i);
								if(!jsonObj.getString("UserId").equals(userId)){
									Device device = new Device();
									device.setCCID(jsonObj.getString("CCID"));
									device.setUserId(jsonObj.getString("UserId"));
									device.setDeviceID(jsonObj.getString("DeviceID"));
									device.setDeviceName(jsonObj.getString("DeviceName"));
									device.setDeviceType(jsonObj.getString("DeviceType"));
									device.setHVersion(jsonObj.getString("HVersion"));
									device.setHWTime(jsonObj.getString("HWTime"));
									device.setSVersion(jsonObj.getString("SVersion"));
									device.setSWTime(jsonObj.getString("SWTime"));
									device.setRelation(jsonObj.getString("relation"));
									device.setEndDate(jsonObj.getString("EndDate"));
									device.setLastFeeTime(jsonObj.getString("LastFeeTime"));
									device.setEndDateStr(jsonObj.getString("end_day_msg"));
									device.setEndDayCount(jsonObj.getString("end_daycount"));
									device.setHeadImg(jsonObj.getString("userinfo").split("\\|")[3]);
									String userName = jsonObj.getString("familyname") + ","+ jsonObj.getString("firstname");
									device.setUserName(userName);
									device.setMobile(jsonObj.getString("Mobile"));
									datas.add(device);
								}
							}
							// If listener.onSuccess itself throws, the inner catch then also calls
							// onFailure, so the listener can receive both callbacks.
							listener.onSuccess(datas);
						} else {
							String msg = resultJson.getString("msg");
							listener.onFailure(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// The exception message may be null, in which case onFailure receives
						// null.
						listener.onFailure(e.getMessage());
					}
				}catch(Exception e){
					e.printStackTrace();
					listener.onFailure(e.getMessage());
				}
				
			}


	  		@Override
	  		public void onFailure(int statusCode, String content, Throwable error) {
	  			// The status code and the Throwable are dropped, so the listener sees only the
	  			// content string.
	  			listener.onFailure(content);
	  		}

	  		//开始执行前
	  		@Override
	  		public void onStart() {
	  			
	  		}

	  		//完成后调用，无论成功或失败
	   		@Override
	   		public void onFinish() {
	   			
	   		}
   		});
	}
	/**
	 * 绑定设备
	 * @param params
	 * @param listener
	 */
	
	public void bindDevice(AbRequestParams params, final AbHttpListener listener){
		// Posts the caller's params unchanged and passes the body to onSuccess without checking
		// any result field, which leaves that to the caller.
		String url = AppConstants.serverBaseUrl+"/APPService/User.ashx?method=BindDevive";
		httpUtil.post(url, params, new AbStringHttpResponseListener(){
	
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

	public void unbindDevice(AbRequestParams params, final AbHttpListener listener){
		// Follows the same pass-through pattern as bindDevice, but targets the unbind method.
		String url = AppConstants.serverBaseUrl+"/APPService/User.ashx?method=DeleteBindDevive";
		httpUtil.post(url, params, new AbStringHttpResponseListener(){
	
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
	public void saveDeviceSetData(AbRequestParams params, final AbHttpListener listener){
		// Follows the same pass-through pattern, posting the caller's settings to the save method.
		String url = AppConstants.serverBaseUrl+"/APPService/User.ashx?method=SaveDeviveSetData";
		httpUtil.post(url, params, new AbStringHttpResponseListener(){
	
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
	public void getDeviceWearData(String userId,String month, final AbHttpListener listener){
		String url = AppConstants.serverBaseUrl+"/APPService/Device.ashx?method=GetDeviceWearData";
		// The query carries user_id and then month, both appended as given without encoding, and
		// the reply body is passed through unparsed.
		String params = "&user_id=" + userId;
		params += "&month=" + month;
		url+=params; 
		httpUtil.get(url, new AbStringHttpResponseListener(){

			@Override
			public void onSuccess(int statusCode, String content) {
				listener.onSuccess(content);
				
			}


	  		@Override
	  		public void onFailure(int statusCode, String content, Throwable error) {
	  			listener.onFailure(content);
	  		}

	  		//开始执行前
	  		@Override
	  		public void onStart() {
	  			
	  		}

	  		//完成后调用，无论成功或失败
	   		@Override
	   		public void onFinish() {
	   			
	   		}
   		});
	}
	
	/**
	 * Fetches the alarm thresholds for one device and parses them into a DeviceSetData.
	 */
	public void getDeviceSetData(String deviceId,final AbHttpListener listener){
		String url = AppConstants.serverBaseUrl + "/APPService/User.ashx?method=GetDeviveSetData";
		String parms = "&device_id=" + deviceId;
		url += parms;
		httpUtil.get(url, new AbStringHttpResponseListener(){

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {

				// The object is created before parsing, so an empty rows array still produces a
				// success carrying an unfilled object.
				DeviceSetData data = new DeviceSetData();
				try {

				    JSONObject resultJson = new JSONObject(content);
				    int result = resultJson.getInt("result");
				    if(result == 1){
				       JSONArray jsonArr = resultJson.getJSONArray("rows");
				       JSONObject jsonObj ;
				       // Only the first row is read, and any further rows are ignored.
				       if(jsonArr.length()>0){
				    	      jsonObj = jsonArr.getJSONObject(0);
				    	      data.setDeviceId(jsonObj.getString("DeviceId"));
				    	      data.setActiveHRL(jsonObj.getString("ActiveHRL"));
				   		      data.setActiveHRH(jsonObj.getString("ActiveHRH"));
				    	      data.setBloodGlucose(jsonObj.getString("BloodGlucose"));
				    	      data.setBloodGlucose2(jsonObj.getString("BloodGlucose2"));
				    	      data.setBodyTemp(jsonObj.getString("BodyTemp"));
				    	      data.setBPAlarmL(jsonObj.getString("BPAlarmL"));
				    	      data.setBPAlarmH(jsonObj.getString("BPAlarmH"));
				    	      data.setBreathingL(jsonObj.getString("BreathingL"));
				    	      data.setBreathingH(jsonObj.getString("BreathingH"));
				    	      data.setSPO2(jsonObj.getString("SPO2"));
				    	      data.setBloodGlucoseAfterL(jsonObj.getString("BloodGlucoseAfterL"));
				    	      data.setBloodGlucoseAfterH(jsonObj.getString("BloodGlucoseAfterH"));
				      
				      }
				      // This is reached whenever result is 1, whether or not rows was empty.
				      listener.onSuccess(data);
				    } else {
				      listener.onFailure(resultJson.getString("msg"));
				    }
				   }catch (Exception e) {
				    e.printStackTrace();
				    listener.onFailure(e.getMessage());
				   }


			}


			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);
			}

			@Override
			public void onFinish() {

			}
		});
	}
}
