/*
 * Binds a device through a form whose serial arrives prefilled in the intent, for the relation and
 * friend id that are also passed in. onCreate localizes the labels, sets up the title bar, reads
 * the relation, friend_user_id and device_id extras, and sets the button label. btnSave checks
 * both fields and posts user_id, friend_user_id, device_id, device_password and relation through
 * DeviceApi.bindDevice. A result of 1 opens MainActivity; any other outcome puts the button label
 * back.
 */
package com.synono.member.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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

/**
 * 添加设备
 */
public class AddDeviceSelf extends AbActivity {

    @AbIocView(id = R.id.et_code)EditText codeInput;
    @AbIocView(id = R.id.et_passwords)EditText passwordInput;
    /**
     * click="btnSave" sends taps on this view to the public btnSave method.
     */
    @AbIocView(click="btnSave",id = R.id.tv_save)TextView saveButton;
    @AbIocView(id = R.id.tv_code)TextView serialLabel;
    @AbIocView(id = R.id.tv_password)TextView passwordLabel;

    private AbTitleBar titleBar;
    private Context context;
    private MyApplication app;
    private String serialNumber,devicePassword;
    /**
     * localizeLabels swaps these two defaults for English when app.language is "en". The two
     * required-field messages below keep their default text.
     */
    private String serialHint = "手动输入序列号";
    private String bindText = "绑定";
    private String serialRequiredMsg = "请输入产品序列号";
    private String passwordRequiredMsg = "请输入设备密码";
	private int relation = 1;// 设备与用户关系 1本人 2监护
	private String friendUserId = "";// 被监护人id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_device_add_self);
        app = (MyApplication) abApplication;
		context = this;
        // This must run before the title bar setup so that the localized serialHint becomes the
        // title.
        localizeLabels();
		mInflater = LayoutInflater.from(this);
		titleBar = this.getTitleBar();
		titleBar.setTitleText(serialHint);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);
		
		// getExtras() must be non-null. A missing "relation" reads as 0, and a missing
		// "friend_user_id" reads as null.
		relation = this.getIntent().getExtras().getInt("relation");
		friendUserId = this.getIntent().getExtras().getString("friend_user_id");
		// A watch chosen on the Bluetooth screen comes with its serial.
		codeInput.setText(this.getIntent().getExtras().getString("device_id"));
		
		resetSaveButton();
	}

    private void localizeLabels(){
    	if(app.language.equals("en")){
    		
    		serialHint = "Add Device";
    		bindText = "Add";
    		
    		serialLabel.setText("Serial #:");
    		passwordLabel.setText("Password:");
    		
    		codeInput.setHint("Enter Serial #");
    		passwordInput.setHint("Enter Password");
    		
    	}
    }
    
    private void resetSaveButton(){
		saveButton.setText(bindText);
	}
    
    public void btnSave(View view) {
    	
    	// Both checks always run, so leaving both fields empty shows two toasts. The request goes
    	// out only if neither check cleared the flag.
    	boolean saveFlag = true;
    	serialNumber = codeInput.getText().toString();
    	devicePassword = passwordInput.getText().toString();
		
		if(serialNumber==null || serialNumber.equals("")){
			AbToastUtil.showToast(this,serialRequiredMsg);
			saveFlag = false;
		}
		
		if(devicePassword==null || devicePassword.equals("")){
			AbToastUtil.showToast(this,passwordRequiredMsg);
			saveFlag = false;
		}
		
		if(saveFlag){
			saveButton.setText("Loading...");
			
			AbRequestParams params = new AbRequestParams();
			params.put("user_id", app.user.getUser_id());
			params.put("friend_user_id", friendUserId);
			params.put("device_id", serialNumber);
			params.put("device_password", devicePassword);
			params.put("relation", relation+"");
			DeviceApi.create(this).bindDevice(params, new AbHttpListener() {

				@Override
				public void onSuccess(String content) {
					try {
						JSONObject jo = new JSONObject(content);
						int result = jo.getInt("result");
						String msg = jo.getString("msg");
						AbToastUtil.showToast(context, msg);
						if(result==1){
							// MainActivity opens on top of this screen, which is not finished
							// here.
							Intent intent = new Intent(context,MainActivity.class);
							startActivity(intent);
						}else{
							saveButton.setText(bindText);
						}
					} catch (Exception e) {
						e.printStackTrace();
						saveButton.setText(bindText);
					}
				}

				@Override
				public void onFailure(String content) {
					AbToastUtil.showToast(context, content);
					// The button label goes back to bindText after a network failure, just as it
					// does for a rejected or unparsable response.
					saveButton.setText(bindText);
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

}
