/*
 * Shows a page in a WebView, using the "title" and "url" intent extras, after a background thread
 * checks that the URL answers with HTTP 200. The check posts a what=1 message to handler on the
 * main thread. The handler either loads the page or hides the WebView and shows the reload text.
 * Tapping reload starts the check again and loads the page straight away. onDestroy tears down the
 * WebView and sets it to null, and from then on the handler ignores late results.
 */
package com.synono.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.global.MyApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.view.ioc.AbIocView;

public class WebActivity extends AbActivity implements View.OnClickListener {

	private static String TAG = "WebActivity";
	private MyApplication app;
	private Context context;
	private String pageTitle;
	private String url;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.webview);
		app = (MyApplication) abApplication;
		context = this;
		pageTitle = this.getIntent().getStringExtra("title");
		url = this.getIntent().getStringExtra("url");
		// The result is handled on the main thread only after onCreate returns, and by then
		// initWebView has created webView.
		checkUrl();
		hideRightLayout();
		initWebView();
		reloadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkUrl();
				// The page loads immediately while the check runs; a failing check later hides it
				// again through handler.
				loadPage();
			}
		});
	}

	@AbIocView(id = R.id.title_text)
	TextView titleText;
	@AbIocView(id = R.id.left_back_button)
	LinearLayout leftBackButton;
	@AbIocView(id = R.id.right_layout)
	LinearLayout rightLayout;
	@AbIocView(id = R.id.txt_Reload)
	TextView reloadText;

	private void hideRightLayout() {
		rightLayout.setVisibility(View.GONE);
	}

	protected void loadPage() {
		webView.setVisibility(View.VISIBLE);
		reloadText.setVisibility(View.GONE);
		webView.loadUrl(url);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		leftBackButton.setOnClickListener(this);
		titleText.setText(pageTitle);
		webView = (WebView) this.findViewById(R.id.web_url);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_back_button) {
			this.finish();
			Log.e(TAG, "tv_back_clicked");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Blanks the content and detaches the view from its parent before destroy(); setting
			// webView to null makes the handler skip any check that finishes afterwards.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.setTag(null);
			webView.clearHistory();
			ViewGroup mViewGroup = (ViewGroup) webView.getParent();
			mViewGroup.removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}


	private boolean pageLoaded = false;

	// 在后台线程检查地址是否可访问，结果交给 handler
	private void checkUrl() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String checkStatus;
				checkStatus = "false";
				try {
					java.net.URL urlTmp = new URL(url.trim());
					HttpURLConnection con = (HttpURLConnection) urlTmp.openConnection();
					try {
						// Any status other than 200, including redirects, counts as unreachable;
						// an IOException also leaves "false".
						if(con.getResponseCode() == 200)
							checkStatus = "true";
					} finally {
						// The connection is released even when getResponseCode throws.
						con.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 1;
				msg.obj = checkStatus;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1 && webView != null){
				if(msg.obj.toString().equals("true"))
					loadPage();
				else {
					webView.setVisibility(View.GONE);
					reloadText.setVisibility(View.VISIBLE);
				}
			}
			super.handleMessage(msg);
		}
	};
}
