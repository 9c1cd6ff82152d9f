/*
 * Confirmation screen shown after a successful payment, offering buttons to the member centre and
 * to the main device screen. onCreate localizes the title before the title bar reads it, and
 * go_member and go_device each start their target activity without finishing this one.
 */
package com.synono.member.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.member.activity.MyCenterActivity;
import com.synono.member.device.MainActivity;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

public class PaymentResultActivity extends AbActivity {
	private Context context;
	private AbTitleBar titleBar;
	private MyApplication app;
	/**
	 * Chinese default title; localizeTitle replaces it for "en" and must run before setTitleText
	 * reads it.
	 */
	private String titleText="支付成功";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.member_paymentresult);

		this.app=(MyApplication)this.abApplication;
		this.context=this;

		//本地化标题
		this.localizeTitle();

		mInflater = LayoutInflater.from(this);
		titleBar=getTitleBar();
		titleBar.setTitleText(titleText);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);
	}
	
	/**
	 *本地化标题
	 */
	private void localizeTitle(){

		if(app.language.equals("en")){
			this.titleText="Pay Sec";
		}
	}
	
	/**
	 * 跳转到个人中心
	 * @param view
	 */
	public void go_member(View view){
		// No finish call, so pressing back from the member centre returns to this screen.
		Intent intent=new Intent(this,MyCenterActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 跳转到主页
	 * @param view
	 */
	public void go_device(View view){
		Intent intent=new Intent(this,MainActivity.class);
		startActivity(intent);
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
