/*
 * Hosts two FragmentData tabs, daily and monthly, for one health data type named in the launching
 * intent. onCreate reads the title, type, chart titles and unit from the extras and sets up the
 * title bar. It then settles which user to show: the logged-in user by default, replaced by the
 * intent's user_id, with a header showing the name and avatar when a user name is given. setupTabs
 * builds both fragments with the same settings, differing only in date type.
 */
package com.synono.health.health_item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.util.DensityUtil;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.image.AbImageLoader;
import synono.com.andbase.ab.view.sliding.AbSlidingTabView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

public class HealthDataActivity extends AbActivity {
	private static String TAG = "HealthDataActivity";
	private Context context;
	private MyApplication app;
	private AbTitleBar titleBar;
	private AbSlidingTabView slidingTabView;
	private LinearLayout userInfoLayout;
	private ImageView headImage;
	private TextView userNameView;
	private String title = "健康排行";
	private String dayLabel = "按日",monthLabel = "按月";
	private String userId = "", userHeadImg = "", userName = "",relation = "";
	private String dataType,  chartTitle1, chartTitle2, unit ; 
 
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "health_compare_activity");
		setAbContentView(R.layout.healthtop_data);
		app = (MyApplication) abApplication;
		context = this;

		// The status bar is made translucent. The 20 dp top padding on the title bar below keeps
		// its content clear of the bar drawn over it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		
		title = getIntent().getExtras().getString("title");
		dataType = getIntent().getExtras().getString("data_type");
		chartTitle1 = getIntent().getExtras().getString("chart_title1");
		chartTitle2 = getIntent().getExtras().getString("chart_title2");
		unit = getIntent().getExtras().getString("unit");
		applyLanguage();
		titleBar = this.getTitleBar();
		titleBar.setTitleText(title);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		titleBar.setPadding(0, DensityUtil.dpToPx(this, 20),0,0);
        // Default user, kept if reading the extras below throws.
        userId = app.user.getUser_id();

        // Any exception in this block falls back to the logged-in user id. One example is a
        // missing user_name extra, which makes the equals call below throw on null.
        try {
			userInfoLayout = (LinearLayout) this.findViewById(R.id.llt_friend);
			headImage = (ImageView) this.findViewById(R.id.iv_userhead);
			userNameView = (TextView) this.findViewById(R.id.tv_username);
			userInfoLayout.setVisibility(View.GONE);
			
	         userId = getIntent().getExtras().getString("user_id");
	         userHeadImg = getIntent().getExtras().getString("user_head_img");
	         userName = getIntent().getExtras().getString("user_name");
	         relation = getIntent().getExtras().getString("relation");
	         title += ": "+userName;
	         userNameView.setText(userName);
	        // The friend header and the name in the title appear only for a non-empty user name.
	        if(!userName.equals("")){
	    		userNameView.setText(userName);
	    		titleBar.setTitleText(title);
	            AbImageLoader mAbImageLoader = new AbImageLoader(this);
	            mAbImageLoader.setMaxWidth(200);
	            mAbImageLoader.setMaxHeight(200);
				mAbImageLoader.setErrorImage(R.mipmap.default_head);
				mAbImageLoader.setLoadingImage(R.mipmap.default_head);
				// Image loading errors are swallowed; the default head image set above covers load
				// failures.
				try{
					mAbImageLoader.display(headImage, userHeadImg);
				} catch (Exception e){}
	        	userInfoLayout.setVisibility(View.VISIBLE);
	        }
		} catch (Exception e) {
			 userId = app.user.getUser_id();
		}

      setupTabs();
	}
	
	/**
	 * Must run before setupTabs, which uses the tab labels.
	 */
	private void applyLanguage(){
		if(app.language.equals("en")){
			dayLabel = "Daily";
			monthLabel = "Monthly";
		}
	}

	private void setupTabs() {
		slidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		// An offscreen limit of 3 keeps both tab fragments alive, so switching tabs does not
		// recreate them and reload their data.
		slidingTabView.getViewPager().setOffscreenPageLimit(3);
		slidingTabView.setTabTextColor(Color.BLACK);
		slidingTabView.setTabSelectColor(Color.rgb(228, 97, 10));
		slidingTabView.setTabBackgroundResource(R.drawable.tab_bg_comm);
		slidingTabView.setTabLayoutBackgroundResource(R.mipmap.slide_top);
		// Both tabs get identical settings except date type, 1 for daily and 2 for monthly.
		FragmentData fragment1 = new FragmentData().newInstance(1,dataType,chartTitle1,chartTitle2,userId,unit);
		FragmentData fragment2 = new FragmentData().newInstance(2,dataType,chartTitle1,chartTitle2,userId,unit);
		
		slidingTabView.addItemView(dayLabel, fragment1); 
		slidingTabView.addItemView(monthLabel, fragment2); 
		slidingTabView.setTabPadding(20, 20, 20, 20);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down finishes the activity, and the event is still passed to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
