/*
 * Edits either the user's body weight or height, chosen by the "key" extra ("weight" or "height"),
 * in metric or imperial units. onCreate must assign app before langue(), and langue() must run
 * before getData(), because langue() sets the unit labels that getData() shows. btnSave builds a
 * value from the fields and posts it through UserApi.saveMember. On result 1 it copies weight and
 * both height parts from the reply into the shared app.user, saves it and closes.
 */
package com.synono.member.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

// 体重身高设置
public class BodyWeight extends AbActivity implements View.OnClickListener {
	@AbIocView(id = R.id.title_name)
	TextView title_name;
	@AbIocView(id = R.id.txt_unit_1)
	TextView txt_unit_1;
	@AbIocView(id = R.id.txt_unit_2)
	TextView txt_unit_2;
	@AbIocView(id = R.id.et_val_1)
	EditText et_val_1;
	@AbIocView(id = R.id.et_val_2)
	EditText et_val_2;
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
	 * Text of the first input at save time; for height it holds the main height figure, not a
	 * weight.
	 */
	private String weight_str;
	/**
	 * Second height part, which is "0" unless the data unit is 2.
	 */
	private String reight_str;
	
	/**
	 * Starts as the intent's "value" extra and is overwritten by btnSave for the weight and height
	 * keys; for any other key it is sent as received.
	 */
	private String value;
	private String key;
	private String title;
	
	// 体重
	private String weight_unit = " Kg";
	// 身高
	private String reight_unit = " cm";
	/**
	 * Empty in metric, so height shows a single unit label; langue() sets it to inches for data
	 * unit 2.
	 */
	private String reight_unit2 = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_weight);
        
        // 初始化全局变量
        app = (MyApplication) abApplication ;
        context = this;
        
        langue();
        
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // The "key" extra must be present, because getData() and btnSave call equals on it.
        key = intent.getStringExtra("key");
        value = intent.getStringExtra("value");
        
        getData();
        
        title_text.setText(title);			// 标题
        
     	right_layout.setVisibility(View.GONE);				// 右布局
	 	right_text.setVisibility(View.GONE);		  		// 右text
     	right_text2.setVisibility(View.GONE);				// 右text
     	right_img_button.setOnClickListener(this); 			// 添加按钮
     	left_back_button.setOnClickListener(this);
     	
    }

    // 显示当前的个人数据
	private void getData(){
		title_name.setText(title);
    	// Stored values that are empty or the literal text "null" show as "0". The weight branch
    	// hides the second field, which only height in data unit 2 uses.
    	if(key.equals("weight")){
			txt_unit_1.setText(weight_unit);
			et_val_1.setText(weight_str);
			if(TextUtils.isEmpty(app.user.getBody_weight())||app.user.getBody_weight().equals("null")){
				et_val_1.setText("0");
			}else{
				et_val_1.setText(app.user.getBody_weight());
			}
			et_val_2.setVisibility(View.GONE);
			txt_unit_2.setVisibility(View.GONE);
		}
		else if(key.equals("height")){
			txt_unit_1.setText(reight_unit);
			// Data unit 2 splits height into feet (first field) and inches (second field), so both
			// fields and labels are shown.
			if(app.user.getDataUnit() == 2){
				txt_unit_2.setText(reight_unit2);
				et_val_2.setVisibility(View.VISIBLE);
				txt_unit_2.setVisibility(View.VISIBLE);
			}
			if(TextUtils.isEmpty(app.user.getBody_length())||app.user.getBody_length().equals("null")){
				et_val_1.setText("0");
			}else{
				et_val_1.setText(app.user.getBody_length());
			}
			if(TextUtils.isEmpty(app.user.getBody_length2())||app.user.getBody_length2().equals("null")){
				et_val_2.setText("0");
			}else{
				et_val_2.setText(app.user.getBody_length2());
			}
		}
	}
	
    private void langue(){
    	if(app.language.equals("en")){
    		btn_save.setText("Save");
    	}
    	// Data unit 2 switches to lb, ft and in; otherwise weight stays in Kg and height in cm
    	// with no second unit.
    	if(app.user.getDataUnit() == 2){
    		weight_unit = " lb";
    		reight_unit = " ft";
    		reight_unit2 = " in";
    	}
    }

	// 保存
	public void btnSave(View v) {
		
		if(key.equals("weight")){
			weight_str = et_val_1.getText().toString();
			value = weight_str;
		}else if(key.equals("height")){
			weight_str = et_val_1.getText().toString();
			// Outside data unit 2 the second field is ignored and "0" is sent, and an empty second
			// field also becomes "0". For example, "5" and "" in data unit 2 give value "5|0",
			// while "170" in metric gives "170|0".
			reight_str = app.user.getDataUnit() == 2 ? et_val_2.getText().toString() : "0";
			if(TextUtils.isEmpty(reight_str) || reight_str.equals("null")){
				reight_str = "0";
			}
			value = weight_str + "|" + reight_str;
		}
		// An empty weight is refused. A height value always contains "|", so for height an empty
		// first part is refused here.
		if (TextUtils.isEmpty(value)||value.startsWith("|")) {
			AbToastUtil.showToast(context, "请输入"+title);
			return;
		}else{
			AbRequestParams params = new AbRequestParams();
			params.put("userid", app.user.getUser_id());
			params.put("key", key);
			params.put("value", value);
			Log.e("value=", value);
			UserApi.getInstance(this).saveMember(params, new AbHttpListener() {
				@Override
				public void onSuccess(String content) {
					try{
						JSONObject jo = new JSONObject(content);
						int result = jo.getInt("result");
						String msg = jo.getString("msg");
						// The server message is shown for every parsed reply, but only result 1
						// updates the cached user and closes; otherwise the screen stays open for
						// another try.
						AbToastUtil.showToast(context, msg);
						if(result == 1){
							User user = app.user;
							JSONObject ju = jo.getJSONObject("user");
							// All three body fields are taken from the reply, so a weight save
							// also refreshes the stored height, and the reverse.
							user.setBody_weight(ju.getString("weight"));
							user.setBody_length(ju.getString("height"));
							user.setBody_length2(ju.getString("height2"));
							app.saveUser(user);
							finish();
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(String content) {
					AbToastUtil.showToast(context, content);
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
		// 点击事件
		switch (v.getId()) {
		case R.id.left_back_button:			// 顶部左返回
			finish();
			break;
		}
	}
}
