/*
 * Wraps the server's clock endpoints: listing a user's clocks with a GET, and saving, updating or
 * deleting one with a POST of caller-built parameters. Each call builds its URL from
 * AppConstants.serverBaseUrl, the clock.ashx handler and a method value, then hands the response
 * text unparsed to the caller's AbHttpListener. HTTP failures reach the listener's
 * onFailure(String) with the response content. An instance keeps only the Context and the HTTP
 * helper taken from it, so calls share no other state.
 */
package com.synono.api;

import android.content.Context;

import com.synono.global.AppConstants;

import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbHttpUtil;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.http.AbStringHttpResponseListener;

public class ClockApi {
	/**
	 * Obtained once in the constructor from the Context and reused by every request method.
	 */
	private AbHttpUtil httpUtil = null;
	private Context context = null;
	
	/**
	 * The context must be usable here, since the HTTP helper is fetched from it at once.
	 */
	public ClockApi(Context context) {		
		this.context = context;
		httpUtil = AbHttpUtil.getInstance(context);
	}
	
	/**
	 * Same as calling the constructor; adds no caching or extra setup.
	 */
	public static ClockApi newInstance(Context context) {
		ClockApi imp = new ClockApi(context);
		return imp;
	}
	
	/**
	 * Only the user id goes into the query, so uid "42" yields
	 * .../clock.ashx?method=list&user_id=42.
	 */
	public void getClockList(String uid,int page,int count,
			final AbHttpListener listener){
		String url = AppConstants.serverBaseUrl
				+ "/APPService/clock.ashx?method=list";
		url += "&user_id=" + uid;
		
		httpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// The status code is dropped and the body is passed on as plain text for the
				// caller to parse.
				listener.onSuccess(content);								
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Only the content string reaches the listener; the Throwable is not passed on.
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
	 * 增加闹钟
	 * @param params
	 * @param listener
	 */
	public void saveClock(AbRequestParams params,
			final AbHttpListener listener){
		String url = AppConstants.serverBaseUrl
				+ "/APPService/clock.ashx?method=saveclock";		
		// The request body is whatever the caller put into params; this method adds only the
		// method=saveclock selector to the URL.
		httpUtil.post(url,params,new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// If the caller's onSuccess throws, that exception is caught here and its message
				// goes to the same listener's onFailure, so one response can trigger both
				// callbacks.
				try{					
					listener.onSuccess(content);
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
	 * 编辑闹钟
	 * @param params
	 * @param listener
	 */
	public void updateClock(AbRequestParams params,
			final AbHttpListener listener){		
		String url = AppConstants.serverBaseUrl
				+ "/APPService/clock.ashx?method=updatealarm";		
		// Same flow as saveClock, with method=updatealarm selecting the server action.
		httpUtil.post(url,params,new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try{					
					listener.onSuccess(content);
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
	 * 删除闹钟
	 * @param params
	 * @param listener
	 */
	public void deleteClock(AbRequestParams params,
			final AbHttpListener listener){		
		String url = AppConstants.serverBaseUrl
				+ "/APPService/clock.ashx?method=deleteclock";		
		// Same flow as saveClock, with method=deleteclock; params must identify the clock, since
		// nothing else is sent.
		httpUtil.post(url,params,new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try{					
					listener.onSuccess(content);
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
}
