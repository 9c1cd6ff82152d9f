/*
 * Lets the user pick one of three health states with radio buttons and saves it. The states are
 * stored as codes "a", "b" and "c". onCreate checks the button for the cached code, and a change
 * listener maps the checked button's label back to a code. btnSave posts that code under the key
 * "healthtype"; on result 1 it stores the returned value in app.user and closes.
 */
package com.synono.member.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

// 选择健康状况
public class HealthType extends AbActivity implements View.OnClickListener {
	
	@AbIocView(id = R.id.bloodtype)
	RadioGroup bloodtype;
    @AbIocView(id = R.id.blood_a)
    RadioButton blood_a;
    @AbIocView(id = R.id.blood_b)
    RadioButton blood_b;
    @AbIocView(id = R.id.blood_c)
    RadioButton blood_c;
    @AbIocView(click = "btnSave", id = R.id.btn_save)
    Button btn_save;
	
    @AbIocView(id = R.id.title_text)
	TextView title_text; // 标题
	@AbIocView(id = R.id.left_back_button)
	LinearLayout left_back_button; // 左按钮
	@AbIocView(id = R.id.right_layout)
	LinearLayout right_layout; // 右布局
	@AbIocView(id = R.id.right_text)
	TextView right_text; // 右text
	@AbIocView(id = R.id.right_text2)
	TextView right_text2; // 右text
	@AbIocView(id = R.id.right_img_button)
	LinearLayout right_img_button; // 添加按钮
	
	private Context context;
	private MyApplication app;
	
	/**
	 * Current code, "a", "b" or "c"; it starts as the cached value and is what btnSave sends.
	 */
	private String healthType;
	
	private String format = "健康状况";
	
	/**
	 * Labels for codes "a", "b" and "c". The listener matches on these texts, so they must be the
	 * same strings that are set on the buttons.
	 */
	private String health = "健康", ycj = "亚健康", bj = "疾病";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_healthtype);
        // 初始化全局变量
        app = (MyApplication) abApplication ;
        context = this;
        
        // langue() must run before the buttons get their texts below, so the labels and the
        // strings the listener compares against come from the same language.
        langue();
        
        title_text.setText(format);			// 标题
        
     	right_layout.setVisibility(View.GONE);				// 右布局
	 	right_text.setVisibility(View.GONE);		  		// 右text
     	right_text2.setVisibility(View.GONE);				// 右text
     	right_img_button.setOnClickListener(this); 			// 添加按钮
     	left_back_button.setOnClickListener(this);
        
        // getHealth() must not be null, because equals is called on it. Any value other than "a",
        // "b" or "c" leaves all three unchecked and is sent back unchanged unless the user picks
        // one.
        healthType = app.user.getHealth();
        blood_a.setText(health);
        blood_b.setText(ycj);
        blood_c.setText(bj);
        
        if(healthType.equals("a")){
        	blood_a.setChecked(true);
        }
        else if(healthType.equals("b")){
        	blood_b.setChecked(true);
        }
        else if(healthType.equals("c")){
        	blood_c.setChecked(true);
        }
        // Registered after the initial setChecked, so the preselection does not go through the
        // listener; healthType already holds that code.
        bloodtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
					int radioId = group.getCheckedRadioButtonId();
					RadioButton radioButton = (RadioButton)findViewById(radioId);
					// For example, checking blood_b in English gives the text "Sub-healthy", which
					// equals ycj, so healthType becomes "b".
					String text = radioButton.getText().toString();
					if(text.equals(health)){
						healthType = "a";
					}else if(text.equals(ycj)){
						healthType = "b";
					}else if(text.equals(bj)){
						healthType = "c";
					}
			}
        });
    }
    
    private void langue(){
    	if(app.language.equals("en")){
    		format = "Health Condition";
    		btn_save.setText("Save");
    		
    		health = "Healthy";
    		ycj = "Sub-healthy";
    		bj = "Not healthy";
    	}
    }
    
	public void btnSave(View v) {
		
		// The label before the loading text, restored on a transport failure or a parse error.
		final CharSequence saveText = btn_save.getText();
		btn_save.setText("Loading...");
		
		AbRequestParams params = new AbRequestParams();
		params.put("userid", app.user.getUser_id());
		params.put("key", "healthtype");
		params.put("value", healthType);
		
		UserApi.getInstance(this).saveMember(params, new AbHttpListener() {
			@Override
			public void onSuccess(String content) {
				try{
					JSONObject jo = new JSONObject(content);
					int result = jo.getInt("result");
					String msg = jo.getString("msg");
					AbToastUtil.showToast(context, msg);
					// Only result 1 updates the user and closes; the message is shown either way.
					if(result == 1){
						User user = app.user;
						user.setHealth(jo.getJSONObject("user").getString("health"));
						app.saveUser(user);
						finish();
					}
				}catch (Exception e) {
					e.printStackTrace();
					btn_save.setText(saveText);
				}
			}
			@Override
			public void onFailure(String content) {
				AbToastUtil.showToast(context, content);
				btn_save.setText(saveText);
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
		// 点击事件
		switch (v.getId()) {
		case R.id.left_back_button:			// 顶部左返回
			finish();
			break;
		}
	}
}
