package com.synono.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.synono.R;

import java.io.File;

/**
 * Shows a download notification with a custom layout. UpdateHandler's codes are 0 for a toast, 2
 * to install and stop, 3 to refresh progress, and 4 to remove the notification.
 */
public class UpdateAPPService extends Service {

	private NotificationManager notificationManager;
	private Notification notification;

	private UpdateHandler updateHandler;

	private boolean cancelled = false;
	private RemoteViews remoteViews;

	private static String logTag = "UpdateAPPService";
	private File apkFile = null;

	private boolean downloading = false;
	private int progress = 0;

	/**
	 * A fixed id makes every notify replace the same notification and lets cancel remove it.
	 */
	private int notificationId = 1234;


	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("onCreate已经进入下载服务啦", "已经进入下载服务啦");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.e("onStart已经进入下载服务啦", "已经进入下载服务啦");
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = getString(R.string.app_name) + "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		remoteViews = new RemoteViews(getPackageName(), R.layout.update_app);
		notification.contentView = remoteViews;
		notificationManager.notify(notificationId, notification);
		// onStartCommand runs on the main thread, so this handler runs on the main looper, where
		// toasts and notification updates can be made.
		updateHandler = new UpdateHandler(Looper.myLooper(), this);
		// The Integer payload is ignored, because case 3 reads the progress field, which starts at
		// 0.
		Message msg = updateHandler.obtainMessage(3, Integer.valueOf(0));
		updateHandler.sendMessage(msg);
		Log.e("33333333", "url="+(intent != null ? intent.getStringExtra("url") : null));
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	private void installApk(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 更新ui
	class UpdateHandler extends Handler {

		private Context context;

		@SuppressLint("HandlerLeak")
		public UpdateHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null)
				return;
			switch (msg.what) {
			case 3:// 更新进度
				// progress is expected to stay in 0..100 to match the bar maximum of 100.
				remoteViews.setTextViewText(R.id.tvProcess, "Loading" + progress + "%");
				remoteViews.setProgressBar(R.id.pbDownload, 100, progress, false);
				notification.contentView = remoteViews;
				notificationManager.notify(notificationId, notification);
				break;
			case 2:// 安装并结束服务
				progress = 0;
				notificationManager.cancel(notificationId);
				// Code 2 expects msg.obj to be the downloaded File.
				installApk((File) msg.obj, context);
				UpdateAPPService.this.stopSelf();
				break;
			case 0:// 提示消息
				// Code 0 expects a non-null msg.obj.
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 4:
				notificationManager.cancel(notificationId);

				break;
			}

		}

	}

}
