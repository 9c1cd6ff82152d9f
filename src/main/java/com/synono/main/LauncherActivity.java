/*
 * Shows the splash screen and starts launch-time work. onCreate clears the saved tab_tag string
 * and starts the fade-in. It chains the three animations through their listeners, so each end
 * starts the next. When MyApplication already holds a user id, it also starts UserLocationService
 * with that id.
 */
package com.synono.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.jpush.android.api.InstrumentedActivity;

import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.member.activity.LoginActivity;
import com.synono.service.UserLocationService;
import com.synono.util.AppManager;

import synono.com.andbase.ab.util.AbSharedUtil;

/**
 * Splash screen. It plays fade-in, then scale, then fade-out, and routes to AppEnter as fade-out
 * starts (which restores the chosen region, then opens the main tabs or login).
 */
public class LauncherActivity extends InstrumentedActivity {
	private MyApplication app;
	private Animation fadeInAnim;
	private Animation scaleAnim;
	private Animation fadeOutAnim;
	private RelativeLayout splashLayout;


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		//取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.launcher);
		AppManager.getInstance().addActivity(this);
		splashLayout = (RelativeLayout) this.findViewById(R.id.launch);

		app = (MyApplication) getApplication();

		//启动时,先将标签结果变量归零
		AbSharedUtil.putString(this, "tab_tag", "");
		
		startWelcomeAnimation();
		// Must stay after startWelcomeAnimation, because the three Animation objects it attaches
		// listeners to are only created by loadAnimations inside that call.
		setupAnimationListeners();
		// Location tracking starts only for a restored user with an id. The same check later
		// decides whether the hand-off intent carries a tab.
		if(app.user != null && app.user.getUser_id() != null) {
			startLocationService();
		}
	}
	
	private void setupAnimationListeners() {
		fadeInAnim.setAnimationListener(new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				splashLayout.startAnimation(scaleAnim);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});

		scaleAnim.setAnimationListener(new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				splashLayout.startAnimation(fadeOutAnim);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});

		fadeOutAnim.setAnimationListener(new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Routing here rather than in onAnimationEnd means the next screen opens about 1500 ms
			// after the splash begins (500 fade-in plus 1000 scale), while the fade-out is still
			// playing.
			public void onAnimationStart(Animation animation) {
				if(app.user != null && app.user.getUser_id() != null) {
					Intent _intent = new Intent();
					_intent.setClass(LauncherActivity.this, AppEnter.class);
					// Both branches open AppEnter. Only a logged-in user's intent gets the
					// tab_home extra.
					_intent.putExtra("tabTag","tab_home");
					LauncherActivity.this.startActivity(_intent);
					LauncherActivity.this.finish();
				} else {
					Intent _intent = new Intent(LauncherActivity.this,AppEnter.class);
					LauncherActivity.this.startActivity(_intent);
					LauncherActivity.this.finish();
				}
			}
		});
	}

	private void startLocationService() {
		Intent _service = new Intent(this, UserLocationService.class);
		_service.putExtra("user_id", app.user.getUser_id());
		startService(_service);
	}
	/**启动欢迎动画**/
	private void startWelcomeAnimation()
	{
		app = (MyApplication) getApplication();
		loadAnimations();
		splashLayout.startAnimation(fadeInAnim);
	}

	private void loadAnimations() {		
		//淡入动画
		fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
		// setDuration overrides whatever duration the animation XML declares, so these three
		// values fix the splash timing.
		fadeInAnim.setDuration(500);

		scaleAnim = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in_scale);
		scaleAnim.setDuration(1000);

		//淡出动画
		fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_out);
		fadeOutAnim.setDuration(500);
	}
}
