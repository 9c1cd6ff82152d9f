/*
 * Shows a screen with a title bar whose title comes from the launching intent. It also has a
 * handler that switches between a web view and a reload text. A message with what 1 and obj "true"
 * makes the web view visible, hides the reload text and loads url; any other obj hides the web
 * view and shows the reload text.
 */
package com.synono.tsservice.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.synono.R;
import com.synono.util.DensityUtil;
import com.synono.global.MyApplication;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

public class NotValActivity extends AbActivity {
	private MyApplication app;
	private Context context;
	@AbIocView(id = R.id.txt_Reload)
	TextView reloadText;
	private WebView webView;

	private boolean loading =false;
	private String title;
	private String url;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * handleMessage runs on that thread. Messages whose what is not 1 are ignored, and a null obj
	 * with what 1 throws NullPointerException.
	 */
	@SuppressLint("HandlerLeak")
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				if(message.obj.toString().equals("true")){
					showWebView();
				}else{
					webView.setVisibility(View.GONE);
					reloadText.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
			super.handleMessage(message);
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.layout_not_val);
		app = (MyApplication) abApplication;
		context = this;
		// With a translucent status bar the content draws under it, which is why the title bar
		// gets 20 dp of top padding, converted to pixels by dip2px.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		mInflater = LayoutInflater.from(this);
		AbTitleBar titleBar = getTitleBar();
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);
		titleBar.setPadding(0, DensityUtil.dip2px(this, 20.0F), 0, 0);

		// The title is read from the "title" extra and is null if the intent lacks it.
		title = getIntent().getStringExtra("title");
		titleBar.setTitleText(title);

	}
	protected void showWebView(){
			webView.setVisibility(View.VISIBLE);
			reloadText.setVisibility(View.GONE);
			webView.loadUrl(url);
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
