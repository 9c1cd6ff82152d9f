/*
 * Routes each launch without showing a layout of its own. It reads the saved API server from
 * CacheUtil. If none is saved, it sends the user to CountryActivity. Otherwise it copies the saved
 * servers and country into the static AppConstants fields, then opens MainTabActivity for a
 * restored user or LoginActivity if there is none.
 */
package com.synono.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.member.activity.LoginActivity;
import com.synono.util.CacheUtil;

import synono.com.andbase.ab.activity.AbActivity;

public class AppEnter extends AbActivity {
	private MyApplication app;
	private static String TAG = "AppEnter";
	private String userId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// An empty or absent value means no region has been confirmed yet. CountryActivity writes
		// this key, so later launches take the else branch.
		String app_Api_Server = CacheUtil.getString(this, "API_Server");
		
		if(TextUtils.isEmpty(app_Api_Server)){
			this.startActivity(new Intent(this, CountryActivity.class));
			this.finish();		
			
			Log.e(TAG, "first_started");
		}
		else{
			//非第一次打开，设置参数
			AppConstants.serverBaseUrl=app_Api_Server;
			AppConstants.memberImgServer=CacheUtil.getString(this, "API_Server_MemberImg");
			AppConstants.appCountry=CacheUtil.getString(this, "app_country");
			// This depends on serverBaseUrl, so it must come after it. A server S gives S +
			// "/APPService/app/PrivacyPolicy.aspx".
			AppConstants.privacyPolicyPath=AppConstants.serverBaseUrl+"/APPService/app/PrivacyPolicy.aspx";
			app = (MyApplication) abApplication;
		
			// A user counts as logged in only when both the user object and its id are non-null.
			if(app.user != null && app.user.getUser_id() != null)
			{
				//有用户登录了，处于登录状态。
				//获取登录的 user_id
				userId = app.user.getUser_id();
				Intent _intent = new Intent();
				_intent.setClass(this, MainTabActivity.class);
				_intent.putExtra("tabTag", "tab_home");//默认进入的选项卡
				this.startActivity(_intent);
				// Every branch finishes, so Back never returns to this routing screen.
				this.finish();
			}
			else//用户没有登录，处于未登录状态。
			{				
				this.startActivity(new Intent(this, LoginActivity.class));
				this.finish();
			}
		}
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

}
