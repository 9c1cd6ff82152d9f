/*
 * Second step of password reset: shows which mobile number the code was sent to, reads the code
 * the user typed and checks it with UserApi.checkValidCode. onCreate runs applyLanguage first,
 * because initTitleBar reads pageTitle and bindViews builds the sent message from sentMessage, and
 * both of these may be switched to English. On result 1 the mobile number is passed to
 * SetPasswordActivity. Any other result shows the server's message and keeps the user here.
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

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

public class ValidCodeActivity extends AbActivity implements View.OnClickListener {

	/**
	 * Set to this activity for use inside the anonymous HTTP and click listeners.
	 */
	private Context context;
	
	@AbIocView(id = R.id.btnSave)
	Button saveButton;
	@AbIocView(id = R.id.txt_message)
	TextView messageView;
	@AbIocView(id = R.id.et_valid_code)
    EditText validCodeEdit;
	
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
	
	//global variable
	public MyApplication app;
	
	/**
	 * Taken from the "mobile" extra that ForgetPasswordActivity always sets, and forwarded to
	 * SetPasswordActivity.
	 */
	private String mobile;
	
	private String validCode;
	
	//local variable
	private String pageTitle = "输入验证码";
	
	/**
	 * The mobile number is appended to this, so an English user sees "Verification Code was sent
	 * to " followed by the number.
	 */
	private String sentMessage = "验证码已发送至手机  ";
	private String hintText = "请输入验证码";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.member_valid_code);
		
		app = (MyApplication) this.getApplication();
		context = this;

		// getExtras() would be null if this screen were started without extras, and getString
		// would then throw.
		mobile = getIntent().getExtras().getString("mobile");
		
		this.applyLanguage();
		this.initTitleBar();
		this.bindViews();
	
	}
	
	private void initTitleBar() {
		//initialize Title bar
		titleText.setText(pageTitle);
		rightLayout.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		rightText2.setVisibility(View.GONE);
		leftBackLayout.setOnClickListener(this);
	}
	
	private void applyLanguage(){
		// Sets the button and hint text directly, and only updates the stored strings that
		// initTitleBar and bindViews read afterwards.
		if(app.language.equals("en")) {
			pageTitle = "Verification Code";
			saveButton.setText("Next");
			validCodeEdit.setHint("Verification Code");
			sentMessage = "Verification Code was sent to ";
			hintText = "Please Input Verification Code";
		}
	}
	
	private void bindViews() {
		
		messageView.setText(sentMessage + mobile);
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				validCode = validCodeEdit.getText().toString();
				// A blank code sends no request and shows the hint as a toast instead.
				if (validCode != null && !validCode.equals("")) {
					AbRequestParams params = new AbRequestParams();
					params.put("mobile", mobile);
					params.put("valid_code", validCode);
					
					UserApi.getInstance(context).checkValidCode(params, new AbHttpListener() {

						@Override
						public void onSuccess(String content) {
							try {
								//process result msg.
								JSONObject jsonObject = new JSONObject(content);
								int result = jsonObject.getInt("result");
								// Unlike the other two screens, the server msg is shown only on
								// failure, so a correct code moves on without a toast.
								if (result == 1) {
									Intent intent = new Intent(context, SetPasswordActivity.class);
									intent.putExtra("mobile", mobile);
									startActivity(intent);
								} else {
									String msg = jsonObject.getString("msg");
									AbToastUtil.showToast(context, msg);
								}
								
								
							} catch (Exception e) {
								// A parse failure or a missing key is shown as the exception
								// message.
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
					AbToastUtil.showToast(ValidCodeActivity.this, hintText);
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
		// Back closes this screen and returns to the number entry screen if it is still on the
		// stack.
		switch (view.getId()) {
		case R.id.left_back_button:
			finish();
			break;
		
		default:
			break;
		}
		
	}

}
