package com.synono.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.synono.util.JsonParser;
import com.synono.util.LabelUtils;
import com.synono.fence.ClockDialog;
import com.synono.fence.WarningDialog;
import com.synono.global.AppConstants;
import com.synono.main.MainActivity;
import com.synono.member.activity.LoginActivity;
import com.synono.model.JPushMessage;
import com.synono.model.ServiceDataModel;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import synono.com.andbase.ab.util.AbSharedUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static  String logTag="MyReceiver";
	private String pushOrderId;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.e(logTag, "JPush_fuck: onReceive " + intent.getAction()
				+ ", extras: " + dumpExtras(bundle));

		// While this flag is true, later fence broadcasts do not open another WarningDialog.
		boolean isOpen = AbSharedUtil.getBoolean(context, "isOpenDialog", false);
		// This switch handles the app's own local broadcasts. Every intent then also goes through
		// the JPush if-chain below, where these actions reach the final else and are logged as
		// unhandled.
		switch (intent.getAction()){
			case "com.lif.fencesos":
				// The fence id is only logged here and is not put on the dialog intent.
				if(!isOpen&&!LabelUtils.isActivityOnTop(context,"WarningDialog")) {
					AbSharedUtil.putBoolean(context, "isOpenDialog",true);
					String id = intent.getStringExtra("fence_id");
					Log.e(logTag, "收到的围栏ID=" + id);
					//弹窗
					Intent warningDialogIntent = new Intent(context, WarningDialog.class);
					warningDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(warningDialogIntent);
				}
				break;
			case "com.lif.medicineclock":
				if(!LabelUtils.isActivityOnTop(context,"ClockDialog")) {
					// Only the first clock in the list is shown. An empty list still opens
					// ClockDialog with placeholder values.
					List<ServiceDataModel.ClockBean> clockList = (List<ServiceDataModel.ClockBean>) intent.getSerializableExtra("clock_model");
					if (clockList.size() > 0) {
						//弹窗
						Intent clockDialogIntent = new Intent(context, ClockDialog.class);
						clockDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						clockDialogIntent.putExtra("clock_id", clockList.get(0).getId());
						clockDialogIntent.putExtra("clock_music", clockList.get(0).getClock_music());
						clockDialogIntent.putExtra("clock_name", clockList.get(0).getClock_name());
						clockDialogIntent.putExtra("clock_time", clockList.get(0).getClock_time());
						context.startActivity(clockDialogIntent);
					}else{
						Intent clockDialogIntent = new Intent(context, ClockDialog.class);
						clockDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The placeholders are id 0, music 1, and an empty name and time.
						clockDialogIntent.putExtra("clock_id", 0);
						clockDialogIntent.putExtra("clock_music", 1);
						clockDialogIntent.putExtra("clock_name", "");
						clockDialogIntent.putExtra("clock_time", "");
						context.startActivity(clockDialogIntent);
					}
				}
				break;
			default:
				break;
		}

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.ACTIVITY_PARAM");
			Log.d(logTag, "[MyReceiver] 接收Registration Id : " + regId);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(logTag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			handleCustomMessage(bundle.getString("cn.jpush.android.MESSAGE"), context, intent);

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(logTag, "[MyReceiver] 接收到推送下来的通知");

			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(logTag, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(logTag, "[MyReceiver] 用户点击打开了通知");
			//JPUSH推送消息的点击事件
			Intent i = new Intent(context, MainActivity.class);  //自定义打开的界面
			// This returns "" when the JPush extra is missing, and new JSONObject("") then throws.
			// The exception is only printed, so pushOrderId keeps its earlier value, which is null
			// on a fresh receiver.
			String extral = getJpushExtra(bundle);
			try {
				JSONObject jsonObject = new JSONObject(extral);
				pushOrderId =jsonObject.getString("cateid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The id is stored in shared preferences under "PushOrderId" before MainActivity is
			// started.
			AbSharedUtil.putString(context,"PushOrderId",pushOrderId);
			// NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP reuses an
			// existing MainActivity and closes the activities above it.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(logTag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(logTag, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(logTag, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String dumpExtras(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		Set<String> keys = bundle.keySet();
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();

			// Only the notification id is read as an int and the connection flag as a boolean.
			// Every other key is read with getString, which yields null for values that are not
			// strings.
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value-1:" + bundle.getInt(key));
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value-2:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value-3:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	private String getJpushExtra(Bundle bundle) {

		Set<String> keySet = bundle.keySet();
		for (String key: keySet) {


			// This returns on the first matching key, or "" if the key is absent.
			if(key.equals("cn.jpush.android.EXTRA")){
				String string = bundle.getString(key);
				System.out.println("sb---"+string);
				return string;

			}
		}
		return "";
	}

	// 处理自定义消息，登录标识不一致时跳转到登录界面
	private void handleCustomMessage(String json, Context context, Intent intent) {
		try {
			JPushMessage message = JsonParser.parse(json, JPushMessage.class);
			Log.e(logTag, "JPush_fuck:    MyReceiveMessage: " + (message == null ? null : message.getType()));
			// "sos" messages are ignored here. Only "user-login" triggers an action, and
			// "elecwarning" is deliberately left without one.
			if (message != null && !message.getType().equals("sos")) {
				if (message.getType().equals("user-login")){
					// The login screen opens only when both tokens are present, the stored one is
					// not empty, and they differ. "is_quit" is set to "1" on that intent.
					if (message.getMsg()!=null && AppConstants.emptyToken!=null && !AppConstants.emptyToken.equals("") ) {
						if (!message.getMsg().equals(AppConstants.emptyToken)) {
							Intent pushIntent =new Intent(context, LoginActivity.class);
							pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							pushIntent.putExtra("is_quit", "1");
							context.startActivity(pushIntent);
						}
					}
				}else if(message.getType().equals("elecwarning")){
					// 电量报警时不做处理
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
