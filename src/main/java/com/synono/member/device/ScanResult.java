/*
 * Lets the user confirm or edit a device serial and password taken from a scanned QR code, then
 * binds that device to the account. onCreate reads the code, relation and friend user id from the
 * launching Intent's extras and prefills the two fields. The save button runs submitBind, which
 * checks both fields and posts the bind request, and on result 1 opens MainActivity and finishes.
 * The scan button just finishes this screen.
 */
package com.synono.member.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.DeviceApi;
import com.synono.global.MyApplication;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

import org.json.JSONObject;

public class ScanResult extends AbActivity implements View.OnClickListener {

	private MyApplication application;
	private AbTitleBar titleBar;
	private Context context;
	// 手机端扫描获取的设备二维码
	private String qrCode;
	// 设备序列号
	private String deviceCode;
	// 设备密码
	private String devicePassword;

	// --------------- Begin Locale Text --------------
	@AbIocView(id = R.id.tv_message)
	TextView messageText;
	@AbIocView(id = R.id.tv_code)
	EditText codeEdit;
	@AbIocView(id = R.id.et_passwords)
	EditText passwordEdit;
	@AbIocView(id = R.id.tv_save)
	TextView saveButton;
	@AbIocView(id = R.id.btn_scan)
	TextView scanButton;

	/**
	 * Only titleString and bindString have English values; the two hints shown by submitBind stay
	 * in Chinese.
	 */
	private String titleString = "扫描结果";
	private String productHint = "请输入产品序列号";
	private String passwordHint = "请输入设备密码";
	private String bindString = "绑定";
	// --------------- End locale Text --------------

	private int relation = 1;
	/**
	 * Sent unchanged as friend_user_id with the bind request.
	 */
	private String friendUserId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.member_device_scanresult);
		application = (MyApplication) abApplication;
		context = this;
		// localize runs before the title bar is set up so the English title is the one shown.
		localize();

		mInflater = LayoutInflater.from(this);
		// 初始化标题
		titleBar = getTitleBar();
        titleBar.setTitleText(titleString);
        titleBar.setTitleBarBackground(R.drawable.top_bg);
        titleBar.setLogo(R.drawable.button_selector_back);
        titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);

        // --------------Get Data(QR code, relation, friend user id) -------
		qrCode = this.getIntent().getExtras().getString("qr_code");
		// Bundle.getInt gives 0 when the "relation" extra is absent, replacing the field's default
		// of 1; a missing friend id becomes null.
		relation = getIntent().getExtras().getInt("relation");
		friendUserId = getIntent().getExtras().getString("friend_user_id");
		// --------------Get Data over---------------------
		
		// 二维码前15位为序列号，其后6位为密码
		if (qrCode == null || qrCode.length() < 21) {
			AbToastUtil.showToast(context, "无效的二维码");
		} else {
			// Example: for a 23-character code, characters 0–14 become the serial and 15–20 the
			// password, and the last two are ignored. Codes shorter than 21 characters only show a
			// toast and leave both fields as the layout set them.
			codeEdit.setText(qrCode.substring(0, 15));
			passwordEdit.setText(qrCode.substring(15, 21));
		}

		// The message line stays hidden until a validation error shows it.
		messageText.setVisibility(View.GONE);
		setupListeners();
	}

	private void localize() {
		if(application.language.equals("en")) {
			titleString = "Scan Result";
			bindString = "Bind";
		}
	}

	private void setupListeners() {
		saveButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
	}

	/**
	 * Reads the fields as they stand, so manual edits replace the scanned values.
	 */
	public void submitBind() {
		// 获取设备号和密码
		deviceCode = codeEdit.getText().toString();
		devicePassword = passwordEdit.getText().toString();
		boolean isAllow = true;
		// 检测设备号和密码是否为空
		if (deviceCode == null || deviceCode.equals("")) {
			isAllow = false;
			messageText.setText(productHint);
			messageText.setVisibility(View.VISIBLE);
		}
		// Both checks run; when both fields are empty the password hint overwrites the product
		// hint, so only the password hint shows.
		if (devicePassword == null || devicePassword.equals("")) {
			isAllow = false;
			messageText.setText(passwordHint);
			messageText.setVisibility(View.VISIBLE);
		}

		// 如果检测符合规范,则发起绑定动作
		if (isAllow) {
			// The button shows "Loading..." until a handled reply restores bindString.
			saveButton.setText("Loading...");
			AbRequestParams params = new AbRequestParams();
			params.put("user_id", application.user.getUser_id());
			params.put("friend_user_id", friendUserId);
			params.put("device_id", deviceCode);
			params.put("device_password", devicePassword);
			// relation is sent as text, such as "1".
			params.put("relation", relation + "");

			DeviceApi.create(this).bindDevice(params, new AbHttpListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int result = jsonObject.getInt("result");
                        String msg = jsonObject.getString("msg");
                        AbToastUtil.showToast(context, msg, 4);
                        // 成功则跳到设备列表
                        if (result == 1) {
                            // Only result 1 counts as success; any other value shows the server
                            // message and keeps the user here to retry.
                            Intent intent = new Intent(context, MainActivity.class);
                            startActivity(intent);

                            finish();
                        }
                        // Runs on both branches, even after finish has been requested.
                        saveButton.setText(bindString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        saveButton.setText(bindString);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    AbToastUtil.showToast(context, msg);
                    saveButton.setText(bindString);
                }
            });
		}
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
		switch (v.getId()) {
            case R.id.btn_scan:
                finish();
                break;
            case R.id.tv_save:
                submitBind();
                break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
