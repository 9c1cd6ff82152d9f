/*
 * Rings a medicine-clock alarm over the lock screen. onCreate reads clock_id, clock_music,
 * clock_name and clock_time from the launching intent, starts a looping sound and a repeating
 * vibration, and shows a non-cancelable dialog with the clock's name and time. The lifecycle
 * methods share mediaPlayer, vibrator and wakeLock. onPause and onStop pause the sound and cancel
 * the vibration, onResume takes the wake lock and restarts both, and onDestroy stops and releases
 * the player. The dialog's button sends the clock id through ClockApi and finishes the activity.
 */
package com.synono.fence;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.ClockApi;
import com.synono.util.ScreenUtil;

import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;

/**
 * 报警提示
 */
public class ClockDialog extends Activity {
	private Context context;
	private Dialog dialog;
	private View dialogView;
	private Vibrator vibrator;
	// 闹钟铃声
	private MediaPlayer mediaPlayer = null;
	private PowerManager.WakeLock wakeLock;
	private String clockName = "";
	private String clockTime = "";
	private int clockId = 0;
	private int clockMusic = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		this.context=this;
		// OR-ing keeps any flags already set and adds the ones that let the alarm show over the
		// keyguard and turn the screen on.
		window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		// getExtras() is dereferenced directly, so the activity must be started with extras, as
		// CallAlarmReceiver does. A missing int key reads as 0 and a missing string key as null.
		clockId = getIntent().getExtras().getInt("clock_id");
		clockMusic = getIntent().getExtras().getInt("clock_music");
		clockName = getIntent().getExtras().getString("clock_name");
		clockTime = getIntent().getExtras().getString("clock_time");
		// clock_music 1 picks niaoming; any other value, including the 0 read for a missing extra,
		// picks suxing.
		if (clockMusic==1) {
			mediaPlayer = MediaPlayer.create(context, R.raw.niaoming);
		}else {
			mediaPlayer = MediaPlayer.create(context, R.raw.suxing);
		}
		// Loops until paused in onPause or onStop (onResume starts it again) or stopped in onDestroy.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		startVibration();
		showDialog();// 展示对话框
	}

	protected void onResume() {
		super.onResume();
		// acquireWakeLock only builds a lock while wakeLock is null, and releaseWakeLock in
		// onPause nulls it, so each resume takes a fresh lock and each pause drops it.
		acquireWakeLock();
		// What onPause paused or cancelled starts again here.
		mediaPlayer.start();
		startVibration();
	}

	protected void onDestroy() {
		// Dismissing the dialog before the activity is destroyed keeps its window from outliving
		// the activity; dialog was created by showDialog in onCreate.
		dialog.dismiss();
		super.onDestroy();
		vibrator.cancel();
		// release frees the player's native resources, so it must come after stop, and mediaPlayer
		// is not usable after this.
		mediaPlayer.stop();
		mediaPlayer.release();
	}

	protected void onStop() {
		super.onStop();
		vibrator.cancel();
		mediaPlayer.pause();
	}

	protected void onPause() {
		super.onPause();
		releaseWakeLock();
		vibrator.cancel();
		mediaPlayer.pause();
		
	}

	/**
	 * 对话框
	 */
	private void showDialog() {
		// The dialog ignores back and outside touches, so the tvGoApp button is the only way to
		// close it. Its width is three quarters of the screen width, e.g. 810 px on a 1080 px
		// screen.
		dialog = new Dialog(this, R.style.WinDialog);
		this.dialogView = View.inflate(this, R.layout.activity_warningdialog_clock, null);
		TextView goApp = (TextView) dialogView.findViewById(R.id.tvGoApp);
		TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
		TextView tv_time = (TextView) dialogView.findViewById(R.id.tv_time);
		tv_name.setText(clockName);
		tv_time.setText(clockTime);
		goApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish is called right after the request is handed to ClockApi, without waiting
				// for onSuccess or onFailure.
				dismissClock();
				finish();
			}
		});
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialogView.setMinimumHeight(500);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (ScreenUtil.getInstance(this).getScreenWidth() * 0.75F);
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(p);
		if (dialog != null) {
			dialog.show();
		}
	}
	private void dismissClock(){
		AbRequestParams params=new AbRequestParams();
		// The id is sent as a string, so the default clock from an empty list sends "0".
		params.put("clock_id", clockId+"");
		ClockApi.newInstance(context).updateClock(params,new AbHttpListener() {
			@Override
			public void onSuccess(String content) {
				}
			@Override
			public void onFailure(String content) {
				// On failure the returned content is shown as a toast and any AbDialogUtil dialog
				// is removed; success does nothing.
				AbToastUtil.showToast(context, content);
				AbDialogUtil.removeDialog(context);
			}
		});
		
	}
	private void startVibration() {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern waits 500 ms, vibrates 1000 ms, waits 500 ms and vibrates 1000 ms. Repeat
		// index 0 loops it from the start until cancel is called.
		long[] vibratorTime = { 500, 1000, 500, 1000 };
		vibrator.vibrate(vibratorTime, 0);
	}

	// 唤醒系统
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			// SCREEN_DIM_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is
			// acquired and keeps it at least dimly lit; the class name serves as the lock's tag.
			wakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass()
							.getCanonicalName());
			wakeLock.acquire();
		}
	}

	// 关闭唤醒
	private void releaseWakeLock() {
		// Nulling the field lets the next acquireWakeLock build a new lock.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
