/*
 * Lets the user choose a country dialing code and type a mobile number, then asks the server to
 * send a password-reset verification code to that number. onCreate runs applyLanguage before
 * initTitleBar and initContent, because those two read the title, hint and button labels that
 * applyLanguage may switch to English. Tapping the country code opens CountryActivity for a
 * result, and onActivityResult writes the returned code back into countryCode and the label. When
 * the server answers with result 1, only the mobile number is passed on to ValidCodeActivity.
 */
package com.synono.member.pwd;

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
import com.synono.member.reg.CountryActivity;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

/**
 * 
 * 輸入手機號碼
 */
public class ForgetPasswordActivity extends AbActivity implements View.OnClickListener {

	/**
	 * Holds this instance so the anonymous listeners can use it as the Context for UserApi, toasts
	 * and intents.
	 */
	private ForgetPasswordActivity activity;
	
	/**
	 * Read from the input field on each Next tap and forwarded to ValidCodeActivity on success.
	 */
	private String mobile;
	/**
	 * Starts from a language-based default in initContent and is replaced by whatever the country
	 * picker returns.
	 */
	private String countryCode;
	private String country;
	
	@AbIocView(id = R.id.btnSave)
	Button saveButton;
	@AbIocView(id = R.id.tv_country_code)
	TextView countryCodeView;
	@AbIocView(id = R.id.et_mobile)
	EditText mobileEdit;
	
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
	
	//local variable
	private String pageTitle = "密码找回";
	
	/**
	 * Used both as the input hint and as the toast shown when Next is tapped with an empty field.
	 */
	private String mobileHint = "请输入手机号码";
	private String nextLabel = "下一步";
	
	//global variable
	public MyApplication app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.member_forgetpassword);
		activity = this;
		app = (MyApplication)getApplication();
		
		//Apply language description
		this.applyLanguage();
		
		//initialize Title bar
		this.initTitleBar();

		//initialize content
		this.initContent();
	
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
		// Only the exact value "en" switches the labels; any other language keeps the Chinese
		// defaults. app.language must be non-null here, or equals throws.
		if(app.language.equals("en")) {
			pageTitle = "Reset Password";
			mobileHint = "Please input mobile number";
			nextLabel = "Next";
		}
	}
	
	private void initContent() {
		countryCodeView.setOnClickListener(this);
		// The default dialing code follows the language, so "en" shows "+1" and any other language
		// shows "+86".
		if(app.language.equals("en")) {
			this.countryCode = "1";
		} else {
			this.countryCode = "86";
		}
		countryCodeView.setText("+" + countryCode);
		
		mobileEdit.setHint(mobileHint);
		saveButton.setText(nextLabel);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mobile = mobileEdit.getText().toString();
				// An empty field sends no request and only shows the hint as a toast.
				if (mobile != null && !mobile.equals("")) {
					AbRequestParams params = new AbRequestParams();
					params.put("country_code", countryCode);
					params.put("mobile", mobile);
					// The "password" type marks this as a reset request rather than some other use
					// of the mobile code.
					params.put("type", "password");
					
					UserApi.getInstance(activity).getMobileCode(params, new AbHttpListener() {

						@Override
						public void onSuccess(String content) {
							try {
								//process result msg.
								JSONObject jsonObject = new JSONObject(content);
								int result = jsonObject.getInt("result");
								String msg = jsonObject.getString("msg");
								AbToastUtil.showToast(activity, msg);
								// The server's msg is toasted whatever the result. Only result 1
								// moves on; for example {"result":0,"msg":"..."} shows the message
								// and stays on this screen.
								if (result == 1) {
									Intent intent = new Intent(activity, ValidCodeActivity.class);
									intent.putExtra("mobile", mobile);
									activity.startActivity(intent);
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								AbToastUtil.showToast(activity, e.getMessage());
							}
							
						}

						@Override
						public void onFailure(String content) {
							AbToastUtil.showToast(activity, content);
							// The failure path removes the framework's dialog, but the success
							// path does not.
							AbDialogUtil.removeDialog(activity);
						}
					});
				} else {
					AbToastUtil.showToast(ForgetPasswordActivity.this, mobileHint);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 100: the request code given when the picker was opened, and the
		// result code the picker returns. A picker result of country_code "44" relabels the view
		// "+44".
		if (resultCode == 100 && requestCode == 100) {
			
			country = data.getStringExtra("country");
			countryCode = data.getStringExtra("country_code");
			countryCodeView.setText("+" + countryCode);
		}
	}
	
	/* 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 * 
	 */
	@Override
	public void onClick(View view) {
		// Handles the back button, which closes this screen, and the country code label, which
		// opens the picker.
		switch (view.getId()) {
			case R.id.left_back_button:
				finish();
				break;
			case R.id.tv_country_code:
				
				Intent intent = new Intent(this, CountryActivity.class);
				this.startActivityForResult(intent, 100);

				break;
			default:
				break;
		}
		
	}

}
