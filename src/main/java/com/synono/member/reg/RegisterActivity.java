/*
 * Runs new-user sign-up by phone number: the user picks a country and a service provider, requests
 * a verification code and submits mobile, code and password. The country comes back from
 * CountryActivity both as an activity result and through shared preferences, while the provider
 * comes back from ProviderActivity only through shared preferences. onResume is therefore where
 * both picks are loaded into country, countryCode, providerId and the shown labels. getCode starts
 * a 60-second SendCodeTimer that locks the code button, and a successful registration opens
 * LoginActivity and closes this screen.
 */
package com.synono.member.reg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import synono.com.andbase.ab.util.AbSharedUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

public class RegisterActivity extends AbActivity implements View.OnClickListener{

	private static String TAG = "RegisterActivity";

	private EditText mobileInput;
	private EditText passwordInput;
	private EditText codeInput;
	private SendCodeTimer codeTimer;
	private TextView getCodeButton;
	public MyApplication app;
	/**
	 * Country name and calling code sent with both the code request and registration; set from the
	 * picker's result and again from preferences or defaults on each resume.
	 */
	private String country = "";
	private String countryCode = "";
	private String providerId = "";
	private String providerName = "";

	@AbIocView(id = R.id.tv_phone)
	TextView phoneText;

	@AbIocView(id = R.id.tv_code)
	TextView codeText;

	@AbIocView(id = R.id.tv_password)
	TextView passwordText;

	@AbIocView(id = R.id.btnSubmit)
	Button submitButton;

	@AbIocView(id = R.id.btn_login)
	Button loginButton;

	@AbIocView(id = R.id.tv_country)
	TextView countryLabel;

	@AbIocView(id = R.id.tv_name)
	TextView nameText;

	@AbIocView(id = R.id.btn_login2)
	Button loginButton2;

	@AbIocView(id = R.id.llt_country)
	LinearLayout countryLayout;

	@AbIocView(id = R.id.tv_country_val)
	TextView countryValue;

	@AbIocView(id = R.id.llt_provider)
	LinearLayout providerLayout;

	@AbIocView(id = R.id.title_provider)
	TextView providerTitle;

	@AbIocView(id = R.id.tv_provider)
	TextView providerValue;

	@AbIocView(id = R.id.title_text)
	TextView titleText;
	@AbIocView(id = R.id.left_back_button)
	LinearLayout leftBackButton;
	@AbIocView(id = R.id.right_layout)
	LinearLayout rightLayout;
	@AbIocView(id = R.id.right_text)
	TextView rightText;
	@AbIocView(id = R.id.right_text2)
	TextView rightText2;

	private Context context;

	private String title = "新用户注册";
	private String phoneHint = "请输入手机号码";
	private String codeHint = "请输入验证码";
	private String passwordHint = "请输入密码";
	private String retryText = "重新获取";
	private String resendFormat = "$second$秒后可重发";
	private String selectCountryHint = "请选择国家";
	private String selectProviderHint = "请选择服务商";
	private String registeringText = "注册中...";
	/**
	 * The result for this request code is not checked on return, since ProviderActivity hands its
	 * pick back through preferences.
	 */
	private int providerRequestCode = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.member_register);
		app = (MyApplication) getApplication();
		context = this;
		// findViews must come before applyLanguage, which sets hints and text on mobileInput,
		// codeInput, passwordInput and getCodeButton, all null until findViews assigns them;
		// applyLanguage in turn must precede initViews, which copies title into the title text.
		findViews();
		applyLanguage();
		initViews();
	}

	private void initViews()
	{
		titleText.setText(title);
		rightLayout.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		rightText2.setVisibility(View.GONE);
		leftBackButton.setOnClickListener(this);
	}

	private void applyLanguage()
	{
		if (app.language.equals("en")) {
			title = "Registration";
			phoneHint = "Please input your phone number";
			codeHint = "Please input verification code";
			passwordHint = "Please input password";
			retryText = "Retry";
			resendFormat = "Resend after $second$ seconds";
			registeringText = "Loading...";
			selectCountryHint = "Please select country!";
			selectProviderHint = "Please select provider!";
			countryValue.setHint("Please select country");
			countryLabel.setText("Country");
			phoneText.setText("Phone");
			mobileInput.setHint("Phone Number");
			codeText.setText("Code");
			codeInput.setHint("Code");
			getCodeButton.setText("Get Code");
			passwordText.setText("Password");
			passwordInput.setHint("Password");
			submitButton.setText("Register");
			loginButton.setText("Login");
			nameText.setText("Congratulations Register Succesful");
			loginButton2.setText("Login");
			providerTitle.setText("Provider:");
			providerValue.setHint("please select provider");
		}
	}

	/**
	 * Counts down the resend wait on getCodeButton. Each tick makes the button unclickable, and
	 * only onFinish makes it clickable again, showing retryText. Shown seconds are truncated, e.g.
	 * 59,400 ms left shows 59 and 800 ms shows 0.
	 */
	class SendCodeTimer extends CountDownTimer {
		public SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setClickable(false);
			getCodeButton.setText(resendFormat.replace("$second$", ""+millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			getCodeButton.setText(retryText);
			getCodeButton.setClickable(true);
		}
	}

	private void findViews() {
		mobileInput = (EditText) findViewById(R.id.et_mobile);
		passwordInput = (EditText) findViewById(R.id.et_password);
		codeInput = (EditText) findViewById(R.id.et_code);
		// 60,000 ms total with 1,000 ms ticks; this single instance is restarted by each getCode
		// and cancelled in onDestroy.
		codeTimer = new SendCodeTimer(60000, 1000);
		getCodeButton = (TextView) findViewById(R.id.btn_getcode);
		countryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent backIntent = new Intent(context, CountryActivity.class);
                startActivityForResult(backIntent, 100);
			}
		});
		providerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The provider list opens only once a country is set; an empty country shows the
				// select-country toast instead.
				if(!country.equals("")) {
					Intent backIntent = new Intent(context, ProviderActivity.class);
					// The calling code, not the name, is passed under the "country" key; page_org
					// 1 makes ProviderActivity return its pick through preferences and close.
					backIntent.putExtra("country",countryCode);
					backIntent.putExtra("page_org",1);
					startActivityForResult(backIntent, providerRequestCode);
				}else {
					AbToastUtil.showToast(context, selectCountryHint);
				}
			}
		});
	}

	public void login(View view) {
		Intent i = new Intent(this, LoginActivity.class);
		startActivity(i);
	}

	/**
	 * With no mobile number only a toast is shown. Otherwise the countdown starts before the
	 * request is sent, so the button stays locked for the full wait even if the request fails. A
	 * reply with result 1 is silent; any other result shows the server's message field, and an
	 * unparsable reply shows the exception text.
	 */
	public void getCode(View view) {
		String mobile = mobileInput.getText().toString();
		if (mobile.equals("")) {
			AbToastUtil.showToast(this.context, phoneHint);
		}
		else {
			codeTimer.start();
			AbRequestParams params = new AbRequestParams();
			params.put("country", country);
			params.put("country_code", countryCode);
			params.put("mobile", mobile);

			UserApi.getInstance(this).getMobileCode(params, new AbHttpListener() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject jObject = new JSONObject(response);
						int result = jObject.getInt("result");

						if (result == 1) {

						}
						else {
							String msg = jObject.getString("message");

							AbToastUtil.showToast(context, msg);
						}
					}
					catch (Exception e) {
						e.printStackTrace();

						AbToastUtil.showToast(context, e.getMessage());
					}
				}

				@Override
				public void onFailure(String error) {
					AbToastUtil.showToast(context, error);
					AbDialogUtil.removeDialog(context);
				}
			});
		}
	}

	/**
	 * Every field is checked before any request, so several missing fields each queue their own
	 * toast. providerId is not checked and may be sent empty. The progress dialog is removed as
	 * soon as a reply or failure arrives.
	 */
	public void btnReg(View view) {
		String mobile = mobileInput.getText().toString();
		String pswd = passwordInput.getText().toString();
		String code = codeInput.getText().toString();

		boolean complete = true;
		if (mobile.equals("")) {
			AbToastUtil.showToast(this, phoneHint);

			complete = false;
		}

		if (code.equals("")) {
			AbToastUtil.showToast(this, codeHint);

			complete = false;
		}

		if (pswd.equals("")) {
			AbToastUtil.showToast(this, passwordHint);

			complete = false;
		}

		if (country == null || country.equals("")) {
			AbToastUtil.showToast(this, selectCountryHint);

			complete = false;
		}

		if (complete) {
			AbDialogUtil.showProgressDialog(this, 0, registeringText);
			AbRequestParams params = new AbRequestParams();
			params.put("mobile", mobile);
			params.put("validcode", code);
			params.put("password", pswd);
			params.put("country", country);
			params.put("provider_id", providerId);
			params.put("country_code", countryCode);

			UserApi.getInstance(this).registerUser(params, new AbHttpListener() {
				@Override
				public void onSuccess(String response) {
					AbDialogUtil.removeDialog(context);
					try {
						JSONObject jObject = new JSONObject(response);
						int result = jObject.getInt("result");
						// The msg text is shown for every parsed reply, success or not; only
						// result 1 moves on to LoginActivity and closes this screen, and a missing
						// key throws and shows the exception text instead.
						String msg = jObject.getString("msg");

						AbToastUtil.showToast(context, msg);
						if (result == 1) {
							Intent i = new Intent(context, LoginActivity.class);
							startActivity(i);
							finish();
						}
					}
					catch (Exception e) {
						e.printStackTrace();

						AbToastUtil.showToast(context, e.getMessage());
					}
				}

				@Override
				public void onFailure(String error) {
					AbToastUtil.showToast(context, error);
					AbDialogUtil.removeDialog(context);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only a pick returned by CountryActivity under code 100 is taken; a back press there
		// returns the cancelled code and leaves the values alone. onResume runs afterwards and
		// reads the same pick from preferences.
		if (resultCode == 100 && requestCode == 100) {
			final String c = data.getStringExtra("country");
			final String cc = data.getStringExtra("country_code");

			country = c;
			countryCode=cc;

			countryValue.setText(countryCode+" "+country);
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();

		try {
			// Preferences override whatever is in memory; a null lookup falls back to the defaults
			// below, so null for both shows 86 followed by the country name in the current
			// language.
			country = AbSharedUtil.getString(context, "select_country");
			countryCode = AbSharedUtil.getString(context,"select_country_code");

			if(app.language.equals("en")){
				if(country==null){
					country="China";
				}
				if(countryCode==null){
					countryCode="86";
				}
			}else {
				if(country==null){
					country="中国";
				}
				if(countryCode==null){
					countryCode="86";
				}
			}
			countryValue.setText(countryCode+" "+country);
		}
		catch (Exception e) {

		}

		try {
			// The provider pick is read once and then emptied. A later resume with no new pick,
			// such as a return from the country picker, keeps the earlier providerId and shown
			// name.
			String pickedName = AbSharedUtil.getString(context, "select_provider");
			String pickedId = AbSharedUtil.getString(context,"select_provider_id");

			if (pickedId != null && !pickedId.equals("")) {
				providerName = pickedName;
				providerId = pickedId;
				providerValue.setText(providerName);
			}

			AbSharedUtil.putString(context, "select_provider", "");
			AbSharedUtil.putString(context, "select_provider_id", "");
		}
		catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy()
	{
		// Cancelling stops pending ticks from updating getCodeButton after this screen is gone.
		codeTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_back_button) {
			this.finish();
		}
	}
}
