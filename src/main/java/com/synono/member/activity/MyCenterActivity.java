/*
 * Builds the member home screen. It binds the layout's rows, switches labels to English when the
 * app language is "en", and fills the avatar, name, wear-day count and tracking icon from
 * app.user. It also compares the installed version name with app.appVersion to show an update
 * hint. Taps open other screens, toggle location tracking (the flag on app.user, a server setting
 * and UserLocationService) or show version toasts. EventBus avatar and profile-edit events refresh
 * the header between onCreate and onDestroy. onCreate must run bindViews before localizeTexts and
 * refreshUserInfo, because both write to the views bindViews finds.
 */
package com.synono.member.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.synono.BaseActivity;
import com.synono.AppConfig;
import com.synono.R;
import com.synono.api.UserApi;
import com.synono.util.PermissionHelper;
import com.synono.friend.emergency.EmergencyContactActivity;
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.global.AppConstants;
import com.synono.main.WebActivity;
import com.synono.member.account.ProfileActivity;
import com.synono.member.device.MainActivity;
import com.synono.member.elecfence.ListActivity;
import com.synono.member.medication.MedicineTipActivity;
import com.synono.model.User;
import com.synono.service.UserLocationService;
import com.synono.view.CircleImageView;

import de.greenrobot.event.EventBus;

import synono.com.andbase.ab.global.AbConstant;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;

import org.json.JSONObject;

/**
 * 我的功能首页
 */
public class MyCenterActivity extends BaseActivity implements
		ActivityCompat.OnRequestPermissionsResultCallback, android.view.View.OnClickListener {
	private Context context;
	/**
	 * Intent extra key passed to EmergencyContactActivity, with the value "3".
	 */
	private static String relationKey = "relation";
	private static String logTag = "MyCenterActivity";
	private LayoutInflater inflater;
	private TextView nameText;
	private CircleImageView headImage;
	private MyApplication app;
	/**
	 * Request code for the profile screen opened from the account row; onActivityResult matches on
	 * it.
	 */
	public static int profileRequestCode = 1;
	private User user;
	private MyCenterActivity activity;
	private LinearLayout medicationReminderLayout;
	LinearLayout passwordLayout;
	LinearLayout accountLayout;
	LinearLayout scoreLayout;
	LinearLayout emergencyLayout;
	LinearLayout watchInfoLayout;
	LinearLayout fenceLayout;
	LinearLayout settingLayout;
	LinearLayout locationLayout;
	RelativeLayout versionLayout;
	RelativeLayout aboutLayout;
	RelativeLayout feedbackLayout;
	ImageView trackingIcon;
	TextView subtitle, passwordText, accountText,
			rewardText, friendsText, wearDaysText, watchInfoText,
			feedbackText, versionText, geoFenceText;
	TextView locationText, settingText, aboutText;
	TextView countryText;
	boolean locationEnabled = true;
	Button signOutButton;
	private boolean trackingOn = false;
	private String nameText2 = "";
	/**
	 * Toast texts shown after the tracking setting is uploaded; localizeTexts replaces them with
	 * English ones.
	 */
	private String enabledText = "已开启", disabledText = "已关闭";
	private int permissionRequestCode = 112;
	/**
	 * latestVersionText is what the version row shows when no newer version is known;
	 * localizeTexts replaces it in English mode.
	 */
	private String latestVersionText = "当前已是最新版本！", versionHintText = "已是最新版本,当前版本 V";
	/**
	 * Time of the last back press in milliseconds; starting at 0 makes the first press always fall
	 * outside the 2000 ms window.
	 */
	private long lastBackPressTime = 0L;
	private String pendingText = "";
	TextView versionNameText;
	/**
	 * Sums of the dot-separated parts from parseVersion, set only when both version names are
	 * non-empty.
	 */
	private int localVersionCode, serverVersionCode;
	private String localVersionName, serverVersionName;
	/**
	 * Receives results from PermissionHelper for both the check in onCreate and
	 * onRequestPermissionsResult; it only logs for types 7 and 8 and ignores all other types.
	 */
	private PermissionHelper.PermissionCallback permissionListener = new PermissionHelper.PermissionCallback() {
		@Override
		public void onPermissionResult(int type) {
			switch (type) {
			case 7:
				Log.e(logTag, "fine: read");
				break;
			case 8:
				Log.e(logTag, "fine: write");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(logTag, "个人中心-首页");
		setContentView(R.layout.member_home);
		context = this;
		app = (MyApplication) application;
		activity = this;
		// 130 is this subscriber's EventBus priority; the matching unregister is in onDestroy, so
		// events reach onEventMainThread only while the activity exists.
		EventBus.getDefault().register(this, 130);
		inflater = LayoutInflater.from(this);
		// Asks PermissionHelper to check permission type 5; the outcome comes back through
		// permissionListener, either directly or via onRequestPermissionsResult.
		PermissionHelper.checkPermission(this, 5, permissionListener);
		// bindViews must come first, because localizeTexts and refreshUserInfo dereference the
		// view fields it assigns.
		bindViews();
		localizeTexts();
		refreshUserInfo();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Only the language "en" changes anything; for any other value the layout texts and the
	 * Chinese field defaults stay. The three string fields changed here are read later by the
	 * tracking and version toasts.
	 */
	private void localizeTexts() {
		if (AbConstant.language.equals("en")) {
			Log.e(logTag, "English_Language");
			subtitle.setText("my app");
			passwordText.setText("Password");
			accountText.setText("Profile");
			rewardText.setText("Reward");
			watchInfoText.setText("Device");
			friendsText.setText("Emergency Contacts");
			geoFenceText.setText("Geo-Fence");
			locationText.setText("Tracking");
			versionText.setText("Version");
			feedbackText.setText("Feedback");
			signOutButton.setText("Sign Out");
			settingText.setText("Setting");
			aboutText.setText("About US");

			enabledText = "Enabled";
			disabledText = "Disabled";
			latestVersionText = "Currently the latest version";
		}
	}

	/**
	 * Loads the avatar with Glide when app.user has a head image URL, otherwise the default
	 * drawable. It also stores app.user in the user field, which refreshName later reads, and then
	 * closes any dialog shown through AbDialogUtil.
	 */
	private void refreshUserInfo() {
		headImage.invalidate();
		if (!TextUtils.isEmpty(app.user.getHead_img())) {
			Glide.with(activity).load(app.user.getHead_img())
					.into(headImage);
		} else {
			headImage.setImageResource(R.mipmap.default_head);
		}
		user = app.user;
		// The name shows as "family, first"; the mobile number is used only when both are empty,
		// so family "Li" with an empty first name shows "Li, ".
		if (TextUtils.isEmpty(user.getFamily_name())
				&& TextUtils.isEmpty(user.getFirst_name())) {
			nameText.setText(user.getMobile());
		} else {
			nameText.setText(user.getFamily_name() + ", "
					+ user.getFirst_name());
		}
		if (AbConstant.language.equals("en")) {
			// app.launchCount is shown as the number of days worn; for example, 12 gives "12 Days
			// Wearing".
			wearDaysText.setText(app.launchCount + " Days Wearing");
		} else {
			wearDaysText.setText("已佩戴" + app.launchCount + "天");
		}
		if (app.user.getLocationTracking()) {
			trackingIcon.setImageResource(R.mipmap.ic_track_auto);
		} else {
			trackingIcon.setImageResource(R.mipmap.ic_track_no);
		}
		AbDialogUtil.removeDialog(MyCenterActivity.this);
	}

	/**
	 * EventBus calls methods named onEventMainThread on the main thread, so the view updates here
	 * run on the UI thread. Other EventFinish values are ignored.
	 */
	public void onEventMainThread(EventFinish event) {
		switch (event) {
		case EVENT_RESET_AVATAR:
			refreshAvatar();
			break;
		case EVENT_USER_EDIT:
			refreshName();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the user field, not app.user, so it depends on refreshUserInfo having run in onCreate
	 * and shows edits only if they were made on that same User object.
	 */
	private void refreshName() {
		if (TextUtils.isEmpty(user.getFamily_name())
				&& TextUtils.isEmpty(user.getFirst_name())) {
			nameText.setText(user.getMobile());
		} else {
			nameText.setText(user.getFamily_name() + ", "
					+ user.getFirst_name());
		}
	}

	/**
	 * Uses the same avatar logic as refreshUserInfo and leaves the name and tracking icon alone.
	 */
	private void refreshAvatar() {
		if (!TextUtils.isEmpty(app.user.getHead_img())) {
			Glide.with(activity).load(app.user.getHead_img())
					.into(headImage);
		} else {
			headImage.setImageResource(R.mipmap.default_head);
		}
	}

	/**
	 * Rows wired to this activity's onClick are dispatched by id there; the other rows get their
	 * own anonymous listeners below.
	 */
	private void bindViews() {
		medicationReminderLayout=(LinearLayout) findViewById(R.id.lltMedicationReminder);
		medicationReminderLayout.setOnClickListener(this);

		accountLayout = (LinearLayout) findViewById(R.id.llt_myaccount);
		passwordLayout = (LinearLayout) findViewById(R.id.llt_modpassword);
		scoreLayout = (LinearLayout) findViewById(R.id.llt_my_score);
		headImage = (CircleImageView) findViewById(R.id.iv_my_head);
		emergencyLayout = (LinearLayout) findViewById(R.id.llt_jinjiuser);
		watchInfoLayout = (LinearLayout) findViewById(R.id.llt_watchinfo);
		aboutLayout = (RelativeLayout) findViewById(R.id.llt_about);
		aboutLayout.setOnClickListener(this);
		fenceLayout = (LinearLayout) findViewById(R.id.llt_weilan);
		versionLayout = (RelativeLayout) findViewById(R.id.llt_version);
		versionLayout.setOnClickListener(this);
		feedbackLayout = (RelativeLayout) findViewById(R.id.llt_feedback);
		feedbackLayout.setOnClickListener(this);
		settingLayout = (LinearLayout) findViewById(R.id.llt_setting);
		settingLayout.setOnClickListener(this);
		locationLayout = (LinearLayout) findViewById(R.id.llt_dingwei);
		locationLayout.setOnClickListener(this);
		trackingIcon = (ImageView) findViewById(R.id.iv_dingwei);
		locationText = (TextView) findViewById(R.id.txt_dingwei);
		signOutButton = (Button) findViewById(R.id.btn_loginout);
		versionNameText = (TextView) findViewById(R.id.version_name);
		subtitle = (TextView) findViewById(R.id.tv_subtitle);
		passwordText = (TextView) findViewById(R.id.txt_modpwd);
		accountText = (TextView) findViewById(R.id.txt_account);
		rewardText = (TextView) findViewById(R.id.txt_myscore);
		friendsText = (TextView) findViewById(R.id.txt_friends);
		wearDaysText = (TextView) findViewById(R.id.tv_watchday);
		watchInfoText = (TextView) findViewById(R.id.txt_watchinfo);
		feedbackText = (TextView) findViewById(R.id.txt_feedmessage);
		versionText = (TextView) findViewById(R.id.txt_version);
		geoFenceText = (TextView) findViewById(R.id.txt_weilan);
		settingText = (TextView) findViewById(R.id.txt_setting);
		aboutText = (TextView) findViewById(R.id.txt_about);
		countryText = (TextView) findViewById(R.id.tv_country);
		// The avatar and the account row both open ProfileActivity, but only the account row
		// starts it for a result.
		headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ProfileActivity.class);
				startActivity(intent);
			}
		});
		nameText = (TextView) findViewById(R.id.tv_my_name);
		passwordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						UpdatePasswordActivity.class);
				startActivity(intent);
			}
		});
		scoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MyScoreActivity.class);
				startActivity(intent);
			}
		});
		accountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ProfileActivity.class);
				startActivityForResult(intent, profileRequestCode);
			}
		});
		emergencyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						EmergencyContactActivity.class);
				Log.e(logTag, "emergency_fuck_click");
				intent.putExtra(relationKey, "3");
				startActivity(intent);
			}
		});
		watchInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MainActivity.class);
				startActivity(intent);
			}
		});
		fenceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ListActivity.class);
				startActivity(intent);
			}
		});
		// Sign-out clears the stored preferences through the application, opens LoginActivity with
		// FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
		signOutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.clearPreferences();
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		PackageManager pm = this.getPackageManager();
		try {
			localVersionName = pm.getPackageInfo(this.getPackageName(), 0).versionName;
			serverVersionName = app.appVersion;
			// Both version names are needed; if either is empty the version label is hidden, and a
			// tap on the row shows latestVersionText.
			if (!TextUtils.isEmpty(localVersionName)
					&& !TextUtils.isEmpty(serverVersionName)) {
				// Splits on a literal dot; each part must be a decimal integer, because
				// parseVersion and compareVersion call Integer.parseInt on it.
				String tempLocal[] = localVersionName.split("\\.");
				String temp[] = serverVersionName.split("\\.");
				localVersionCode = parseVersion(tempLocal);
				serverVersionCode = parseVersion(temp);
				Log.e(logTag, "fuck_version:  serverVersion: " + app.appVersion
						+ "  local_version: " + localVersionName);
				String addtionVersion = "";
				if (AppConstants.productionVersionKey.equals("beta-version")) {
					addtionVersion = "beta ";
				}
				// Local "1.2" against server "1.2.1" gives -1, so the label turns red and reads
				// "New Version:1.2.1" (or the Chinese text). When the local version is greater,
				// neither branch runs and the label keeps its layout text but is still made
				// visible.
				int order = compareVersion(tempLocal, temp);
				if (order == 0) {
					versionNameText.setText(addtionVersion + localVersionName);
				} else if (order < 0) {
					versionNameText.setTextColor(Color.rgb(210, 3, 3));
					if (AbConstant.language.equals("en")) {
						versionNameText.setText(addtionVersion + "New Version:"
								+ app.appVersion);
					} else {
						versionNameText.setText(addtionVersion + "有新版本"
								+ app.appVersion);
					}
				}
				versionNameText.setVisibility(View.VISIBLE);
			} else {
				versionNameText.setVisibility(View.GONE);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the numeric parts together, so "1.2.3" gives 6 and "1.10" gives 11.
	 */
	private int parseVersion(String temp[]) {
		int version = 0;
		for (int i = 0; i < temp.length; i++) {
			version += Integer.parseInt(temp[i]);
		}
		return version;
	}

	/**
	 * Compares dot-separated parts in order; a missing part counts as 0. Returns -1, 0 or 1.
	 */
	private int compareVersion(String a[], String b[]) {
		// Loops to the longer array's length, and the shorter side counts as 0 once it runs out,
		// so "2.0" and "2" compare equal.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * The URL is serverBaseUrl + aboutUsPath + "?lang=" + language, so in English mode it ends
	 * with "?lang=en". WebActivity receives it under "url", together with a localized "title".
	 */
	public void openAboutPage() {
		Intent intent = new Intent(activity, WebActivity.class);
		if (AbConstant.language.equals("en")) {
			intent.putExtra("title", "About US");
		} else {
			intent.putExtra("title", "关于我们");
		}
		intent.putExtra("url", AppConstants.serverBaseUrl
				+ AppConstants.aboutUsPath + "?lang=" + AbConstant.language);
		startActivity(intent);
	}

	public void openSettings() {
		startActivity(new Intent(activity, SettingActivity.class));
	}

	/**
	 * The local user variable refers to the same object as app.user, so setLocationTracking
	 * changes app.user before saveUser persists it. AppConfig autoLogin ends equal to the new
	 * tracking state. Each branch sets the icon, uploads the new value (0 for off, 1 for on) and
	 * stops or starts UserLocationService.
	 */
	public void toggleTracking() {
		User user = app.user;
		AppConfig.getInstance().autoLogin = app.user.getLocationTracking();
		if (app.user.getLocationTracking()) {
			Log.e(logTag, "fuck_Tracking   closed");
			trackingIcon.setImageResource(R.mipmap.ic_track_no);
			user.setLocationTracking(false);
			uploadLocationSetting(0);
			trackingOn = false;
			AppConfig.getInstance().autoLogin = false;
			stopLocationService();
		} else {
			trackingOn = true;
			AppConfig.getInstance().autoLogin = true;
			Log.e(logTag, "fuck_Tracking   open");
			user.setLocationTracking(true);
			uploadLocationSetting(1);
			trackingIcon.setImageResource(R.mipmap.ic_track_auto);
			startLocationService();
		}
		app.saveUser(user);
	}

	/**
	 * Both service helpers build the same intent class with the user_id extra; stopService targets
	 * the service by that class.
	 */
	private void startLocationService() {
		Intent intent = new Intent(this, UserLocationService.class);
		intent.putExtra("user_id", app.user.getUser_id());
		startService(intent);
	}

	private void stopLocationService() {
		Intent intent = new Intent(this, UserLocationService.class);
		intent.putExtra("user_id", app.user.getUser_id());
		stopService(intent);
	}

	/**
	 * Saves the "location" key for the user as "0" or "1". The success toast depends on the value
	 * sent, not on the server's result. If the response is not JSON or has no integer "result",
	 * getInt throws before the toast, and the exception is only printed.
	 */
	private void uploadLocationSetting(final int value) {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", app.user.getUser_id());
		params.put("key", "location");
		params.put("value", value + "");
		UserApi.getInstance(this).saveMember(params, new AbHttpListener() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json = new JSONObject(content);
					int result = json.getInt("result");
					if (value == 0) {
						AbToastUtil.showToast(activity, disabledText);
					} else {
						AbToastUtil.showToast(activity, enabledText);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg) {
				AbToastUtil.showToast(activity, msg);
			}
		});
	}

	public void openFeedback() {
		startActivity(new Intent(this, FeedMessageActivity.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the English geo-fence label each time the screen returns to the foreground.
		if (AbConstant.language.equals("en")) {
			geoFenceText.setText("Geo-Fence");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			@Nullable Intent data) {
		if (requestCode == profileRequestCode) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Leaving needs two back presses within 2000 ms. The first shows the hint toast and
		// records the time; the second finishes and ends the process with System.exit(0). Both
		// paths consume the event by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(),
						R.string.app_back_message, Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else { // 退出程序
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lltMedicationReminder:
			startActivity(new Intent(activity, MedicineTipActivity.class));
			break;
		case R.id.llt_dingwei:
			toggleTracking();
			break;
		case R.id.llt_about:
			openAboutPage();
			break;
		case R.id.llt_setting:
			openSettings();
			break;
		case R.id.llt_feedback:
			openFeedback();
			break;
		case R.id.llt_version:
			// Recomputes the comparison rather than trusting the label, so the toast repeats the
			// label text only when the server version is newer. Otherwise, including when either
			// name is empty, it shows latestVersionText.
			if (!TextUtils.isEmpty(localVersionName) && !TextUtils.isEmpty(serverVersionName)
					&& compareVersion(localVersionName.split("\\."), serverVersionName.split("\\.")) < 0) {
				AbToastUtil.showToast(activity, versionNameText.getText().toString());
			} else {
				AbToastUtil.showToast(activity, latestVersionText);
			}
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forwards system permission results to PermissionHelper with the same listener used by
		// the check in onCreate.
		PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
				permissionListener);
	}
}
