/*
 * Edits a two-part member setting that arrives in the intent extras, then sends the two halves
 * back as one string joined by '|'. onCreate splits the "value" extra into the two fields. btnSave
 * joins the fields and posts userid, key and value through UserApi.saveMember. When the result is
 * 1, it copies the returned user and user_set fields into the shared app.user and stores it with
 * app.saveUser. While the request runs the save button reads "Loading...", and the earlier label
 * comes back on failure or on a parse error.
 */
package com.synono.member.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.UserApi;
import com.synono.global.MyApplication;
import com.synono.model.User;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

public class XueyaActivity extends AbActivity implements View.OnClickListener {

	private MyApplication app;
	private Context context;
	/**
	 * These defaults are replaced in onCreate by the "key" and "title" extras. key is also sent as
	 * the setting name and is used in the toast for empty input.
	 */
	private String key = "xueya";
	private String title = "血压";
	private String value;
	
    /**
     * click="btnSave" makes the framework call the public btnSave method when this button is
     * tapped.
     */
    @AbIocView(click="btnSave",id = R.id.btn_save)Button saveButton;
    @AbIocView(id=R.id.title_xueya)TextView titleXueya;
    @AbIocView(id=R.id.et_xueya)EditText etXueya;
    @AbIocView(id=R.id.et_xueya2)EditText etXueya2;
    @AbIocView(id = R.id.title_text)TextView titleText;
	@AbIocView(id = R.id.left_back_button)LinearLayout leftBackButton;
	@AbIocView(id = R.id.right_layout)LinearLayout rightLayout;
	@AbIocView(id = R.id.right_text)TextView rightText;
	@AbIocView(id = R.id.right_text2)TextView rightText2;
	@AbIocView(id = R.id.right_img_button)LinearLayout rightImgButton;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_xueya);
        app = (MyApplication) abApplication;
		context = this;
	    
	    // This has to come after app is assigned, because it reads app.language.
	    localizeSaveButton();
	    // This runs before the extras are read; the toolbar title is set again from the "title"
	    // extra once they are.
	    initViews();
	    
	    title = getIntent().getStringExtra("title");
	    key = getIntent().getStringExtra("key");
	    value = getIntent().getStringExtra("value");
	    titleXueya.setText(title);
	    titleText.setText(title);
		// The "value" extra must be non-null and hold a '|'. For example, "12|34"
		// fills "12" and "34"; "12|" fills "12" and "". The pipe is escaped because split takes
		// a regex.
		etXueya.setText(value.split("\\|", -1)[0]);
		etXueya2.setText(value.split("\\|", -1)[1]);
	}
    
    private void initViews(){
    	titleText.setText(title);
    	rightLayout.setVisibility(View.GONE);
    	rightText.setVisibility(View.GONE);
    	rightText2.setVisibility(View.GONE);
    	rightImgButton.setOnClickListener(this);
    	leftBackButton.setOnClickListener(this);
	}
	
    private void localizeSaveButton(){
    	if(app.language.equals("en")){
    		saveButton.setText("Save");
    	}
    }
    
    public void btnSave(View view) {
		// When both fields are empty the result is just "|", which is rejected below. A single
		// empty half, such as "120|", is still sent.
		value = etXueya.getText().toString()+"|"+etXueya2.getText().toString();
		if(value==null || value.equals("|")){
			AbToastUtil.showToast(context,"请输入"+key);
			return;
		}
		// The current label is saved so the failure paths can restore it exactly, whether it is
		// English or the default.
		final CharSequence saveText = saveButton.getText();
		saveButton.setText("Loading...");
		AbRequestParams params = new AbRequestParams();
		params.put("userid", app.user.getUser_id());
		params.put("key", key);
		params.put("value", value);
		UserApi.getInstance(this).saveMember(params, new AbHttpListener() {

			@Override
			public void onSuccess(String content) {
				// Any missing key in the response throws, and the catch below handles it. app.user
				// may already hold some of the new values by then, but it is not saved and the
				// screen stays open.
				try {
					JSONObject jo = new JSONObject(content);
					int result = jo.getInt("result");
					if(result==1){
						User user = app.user;
						JSONObject jo_user = jo.getJSONObject("user");
						user.setUser_name(jo_user.getString("userName"));
						user.setFirst_name(jo_user.getString("firstname"));
						user.setFamily_name(jo_user.getString("familyname"));
						user.setSex(jo_user.getString("sex"));
						user.setIdcard(jo_user.getString("idNumber"));
						user.setAddress(jo_user.getString("address"));
						user.setBody_weight(jo_user.getString("weight"));
						user.setHead_img(jo_user.getString("image"));
						user.setEmail(jo_user.getString("email"));
						user.setProvince(jo_user.getString("province"));
						user.setCity(jo_user.getString("city"));
						user.setCountry(jo_user.getString("country"));
						user.setCountry_code(jo_user.getString("country"));
						user.setBirthday(jo_user.getString("birthday"));
						// 各项指标
						JSONObject jo_set = jo.getJSONObject("user_set");
						user.setHuxi(jo_set.getString("BreathingL"));
						user.setHuxi2(jo_set.getString("BreathingH"));
						user.setBaohedu(jo_set.getString("SPO2"));
						user.setTiwen(jo_set.getString("BodyTemp"));
						user.setXueya(jo_set.getString("BPAlarmL"));
						user.setXueya2(jo_set.getString("BPAlarmH"));
						user.setXuetang(jo_set.getString("BloodGlucose"));
						user.setXinlv(jo_set.getString("ActiveHRL"));
						user.setXinlv2(jo_set.getString("ActiveHRH"));
						
						// Stores the updated shared user so that code reading app.user sees the
						// new values.
						app.saveUser(user);
						AbToastUtil.showToast(context, "保存成功");
						saveButton.setText("保 存");
					}else{
						String msg = jo.getString("msg");
						AbToastUtil.showToast(context, msg);
					}
					// This runs for every parsed result, so a rejection from the server also
					// closes the screen after its msg is shown.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					saveButton.setText(saveText);
				}
			}

			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(context, content);
				saveButton.setText(saveText);
			}
		});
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
		switch(v.getId()){
		// Only the back button does anything. The right image button is registered in initViews
		// but has no case here.
		case R.id.left_back_button:
			this.finish();
			break;
		}
	}
}
