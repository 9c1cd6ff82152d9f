/*
 * Last step of password reset: takes the mobile number passed in by ValidCodeActivity, reads a new
 * password and sends both to UserApi.setNewPassword. onCreate calls bindViews before
 * applyLanguage, because applyLanguage sets text on saveButton, and that field is only assigned by
 * findViewById inside bindViews. When the server answers with result 1, the user is sent to
 * LoginActivity with the mobile number. A separate login button also opens LoginActivity directly.
 */
package com.synono.member.pwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.UserApi;
import com.synono.global.MyApplication;
import com.synono.member.activity.LoginActivity;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

/**
 * 
 * 重設密碼
 */
public class SetPasswordActivity extends AbActivity implements View.OnClickListener {
	
	/**
	 * Set to this activity so the listeners can use it for UserApi, toasts and intents.
	 */
	private Context context;
	/**
	 * Comes from the "mobile" extra. getExtras() must be non-null, which holds when
	 * ValidCodeActivity starts this screen.
	 */
	private String mobile;
	
	private Button saveButton;
	
	@AbIocView(id = R.id.et_new_pwd)
	EditText newPasswordEdit;
	
	/**
	 * Opens LoginActivity without sending anything to the server.
	 */
	private Button loginButton;
	
	private LinearLayout successLayout;
	
	private LinearLayout formLayout;
	
	private TextView messageView;
	
	private String newPassword;
	
	@AbIocView(id = R.id.title_text)
	TextView titleText;
	
	@AbIocView(id = R.id.left_back_button)
	LinearLayout leftBackLayout;
	@AbIocView(id = R.id.right_layout)
	LinearLayout rightLayout;
	@AbIocView(id = R.id.right_text)
	TextView rightText;
	@AbIocView(id = R.id.right_text2)
	TextView rightText2;
	
	//local variables
	private String pageTitle = "设置新密码";
	/**
	 * Toasted when Confirm is tapped with an empty password field.
	 */
	private String hintText = "请输入密码！";
	
	//global variables
	public MyApplication app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.member_new_password);
		
		app = (MyApplication) this.getApplication();
		context = this;
		// Reading the extras before bindViews ensures the listeners it creates always see the
		// mobile number.
		mobile = getIntent().getExtras().getString("mobile");

		//bind objects
		this.bindViews();
		
		//Apply language description
		this.applyLanguage();
		
		//initialize Title bar
		this.initTitleBar();
	}
	
	/**
	 * Needs applyLanguage to have run first so the English title is the one shown.
	 */
	private void initTitleBar(){
		//initialize Title bar
		titleText.setText(pageTitle);
		rightLayout.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		rightText2.setVisibility(View.GONE);
		leftBackLayout.setOnClickListener(this);
	}
	
	private void applyLanguage(){
		// Only "en" changes the texts. The button and hint are set directly here, while the title
		// is stored and applied later by initTitleBar.
		if(app.language.equals("en")){
			pageTitle = "Set New Password";
			hintText = "Please input a new password";
			saveButton.setText("Confirm");
			newPasswordEdit.setHint("Please input 6-20 number string");
		}
	}
	
	private void bindViews() {
		saveButton = (Button) findViewById(R.id.btnSave);
		loginButton = (Button) findViewById(R.id.btnLogin);
		successLayout = (LinearLayout) findViewById(R.id.llt_success);
		formLayout = (LinearLayout) findViewById(R.id.rl_form);
		messageView = (TextView) findViewById(R.id.tv_message);
		
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetPasswordActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newPassword = newPasswordEdit.getText().toString();
				// An empty password sends nothing and shows hintText instead. No length or
				// character check is made here, so any non-empty text is sent.
				if (newPassword != null && !newPassword.equals("")) {
					AbRequestParams params = new AbRequestParams();
					params.put("mobile", mobile);
					params.put("new_pwd", newPassword);
					// The request carries only the mobile number and new password, with no code
					// and no country code.
					UserApi.getInstance(context).setNewPassword(params, new AbHttpListener() {

						@Override
						public void onSuccess(String content) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int result = jsonObject.getInt("result");
								String msg = jsonObject.getString("msg");
								AbToastUtil.showToast(context, msg);
								// The msg is toasted in every case. Only result 1 opens the login
								// screen, and it passes the mobile number along.
								if (result == 1) {
									Intent intent = new Intent(context, LoginActivity.class);
									intent.putExtra("mobile", mobile);
									startActivity(intent);
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								AbToastUtil.showToast(context, e.getMessage());
							}
							
						}

						@Override
						public void onFailure(String content) {
							AbToastUtil.showToast(context, content);
							// Only the failure path removes the framework's dialog.
							AbDialogUtil.removeDialog(context);
						}
					});
				} else {
					AbToastUtil.showToast(SetPasswordActivity.this, hintText);
				}
			}
		});
	}
	
	/* 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 * 
	 */
	@Override
	public void onClick(View view) {
		// Only the back button is handled, and it closes this screen.
		switch (view.getId()) {
		case R.id.left_back_button:
			finish();
			break;
		
		default:
			break;
		}
	}

}
