/*
 * Requests warning-fence data for a user at a given location. getWarningFence URL-encodes each
 * location field into a GET query, sends it on the shared AbHttpUtil, and forwards either the raw
 * response or the failure content to the caller's AbHttpListener.
 */
package com.synono.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.synono.global.AppConstants;

import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbHttpUtil;
import synono.com.andbase.ab.http.AbStringHttpResponseListener;

public class WarningFenceApi {
	private AbHttpUtil httpUtil = null;
	private Context context = null;
 
	public WarningFenceApi(Context context){
		this.context = context;
		httpUtil = AbHttpUtil.getInstance(this.context);
	} 
	public static WarningFenceApi create(Context context){
		return new WarningFenceApi(context);
	}
	
	public void getWarningFence(String userId, String longitude, String latitude, String country, String province,
			String city, String area, String address, final AbHttpListener listener) {
		// Sends the caller's position as query parameters, each URL-encoded and in this
		// fixed order. The raw response body goes to onSuccess.
		String url = AppConstants.serverBaseUrl + "/APPService/User.ashx?method=GetWarningFence";
		// A null argument makes Uri.encode return null, which string concatenation turns into the
		// literal text null.
		url += "&user_id=" + Uri.encode(userId);
		url += "&longitude=" + Uri.encode(longitude);
		url += "&latitude=" + Uri.encode(latitude);
		url += "&country=" + Uri.encode(country);
		url += "&province=" + Uri.encode(province);
		url += "&city=" + Uri.encode(city);
		url += "&area=" + Uri.encode(area);
		url += "&address=" + Uri.encode(address);
		// Each call logs the full URL, including the user id and position, at error level.
		Log.e("GetWarningFence URL=",url);
		httpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				listener.onSuccess(content);
			}


	  		@Override
	  		public void onFailure(int statusCode, String content, Throwable error) {
	  			// The status code and the Throwable are discarded here.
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

}
