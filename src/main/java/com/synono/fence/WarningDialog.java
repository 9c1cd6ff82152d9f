/*
 * Shows the electronic-fence alarm over the lock screen. onCreate starts a repeating vibration and
 * a non-cancelable dialog whose SeismiWaveView animates. Both dialog buttons write false under
 * isOpenDialog in shared preferences and finish the activity, and one of them first opens
 * ListActivity. onResume takes a screen wake lock; onPause releases it and, like onStop, cancels
 * the vibration; onDestroy dismisses the dialog.
 */
package com.synono.fence;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.synono.member.elecfence.ListActivity;
import com.synono.util.ScreenUtil;

import synono.com.andbase.ab.util.AbSharedUtil;

/**
 * 电子围栏报警提示
 */
public class WarningDialog extends Activity {
	private Context context;
	private Dialog dialog;
	private View dialogView;
	private MediaPlayer mediaPlayer =new MediaPlayer();
	private Vibrator vibrator;
	private PowerManager.WakeLock wakeLock;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		this.context=this;
		// 锁屏时显示并点亮屏幕
		window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		// Vibration starts only here; repeat index 0 loops the 500/1000 ms pattern until cancel is
		// called.
		startVibration();
		showDialog();// 展示对话框
	}
	/**
	 * Only the wake lock is taken again on resume; vibration cancelled in onPause or onStop is not
	 * restarted.
	 */
	protected void onResume() {
		super.onResume();
		acquireWakeLock();
	}

	protected void onDestroy() {
		// Dismissing before the activity is destroyed keeps the dialog window from outliving it.
		dialog.dismiss();
		super.onDestroy();
		vibrator.cancel();
		mediaPlayer.release();
	}

	protected void onStop() {
		super.onStop();
		vibrator.cancel();
	}
	protected void onPause() {
		super.onPause();
		releaseWakeLock();
		vibrator.cancel();
	}
	/**
	 * 对话框
	 */
	private void showDialog() {
		dialog = new Dialog(this, R.style.WinDialog);
		this.dialogView = View.inflate(this, R.layout.activity_warningdialog,	null);
		SeismiWaveView seismicWaveView =(SeismiWaveView) dialogView.findViewById(R.id.mSeismicWaveView);//动画
		// startWave only sets a flag; the rings grow on the view's following onDraw calls.
		seismicWaveView.startWave();//开始动画
		TextView viewFence = (TextView) dialogView.findViewById(R.id.tvViewFence);
		TextView goApp = (TextView) dialogView.findViewById(R.id.tvGoApp);
		viewFence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons write false to isOpenDialog before leaving, so the stored flag is
				// cleared whichever button closes the alarm.
				AbSharedUtil.putBoolean(context, "isOpenDialog", false);//保存对话框是否弹出
		        // context is this activity, so ListActivity is started from it before finish
		        // removes the alarm.
		        Intent lif_device=new Intent(context,ListActivity.class);
		        context.startActivity(lif_device);
				finish();
			}
		});
		goApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbSharedUtil.putBoolean(context, "isOpenDialog", false);//保存对话框是否弹出
				finish();
			}
		});
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(false);
		// Back presses and outside taps leave the dialog up, so only the two buttons close it.
		dialog.setCancelable(false);
		dialogView.setMinimumHeight(500);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Width is 75% of the ScreenUtil screen width, e.g. 720 px gives 540 px. Height wraps the
		// content, with the 500 px minimum set just above.
		p.width = (int) (ScreenUtil.getInstance(this).getScreenWidth() * 0.75F);
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(p);
		dialog.show();
	}
	private void startVibration() {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		long[] vibratorTime = { 500, 1000, 500, 1000 };
		vibrator.vibrate(vibratorTime, 0);
	}
	// 唤醒系统
	private void acquireWakeLock() {
		// A lock is built only when the field is null; releaseWakeLock nulls it, so the next
		// onResume builds a fresh one.
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass()
							.getCanonicalName());
			wakeLock.acquire();
		}
	}

	// 关闭唤醒
	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
