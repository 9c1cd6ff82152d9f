/*
 * Edits the user's allergy history, held in the cached user's comments field, in one text box.
 * onCreate runs langue() before the title is set, so the title uses the translated label. btnSave
 * refuses empty text and posts it under the key "guomin" via UserApi.saveMember. On result 1 it
 * writes the returned comments back into app.user and saves it.
 */
package com.synono.member.account;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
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

// 过敏史
public class Guomin extends AbActivity implements View.OnClickListener {
	
	@AbIocView(id = R.id.et_name)
	EditText et_name;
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
	
	// 过敏史
	private String format = "过敏史及注意事项";
	
	/**
	 * Holds the typed allergy text at save time.
	 */
	private String birthday;
	
	private String birthday2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_name);
        
        // 初始化全局变量
        app = (MyApplication) abApplication ;
        context = this;
        
        // langue() reads app.language, so app must be assigned first.
        langue();
        
        gMine();
        
        title_text.setText(format);			// 标题
        
     	right_layout.setVisibility(View.GONE);				// 右布局
	 	right_text.setVisibility(View.GONE);		  		// 右text
     	right_text2.setVisibility(View.GONE);				// 右text
     	right_img_button.setOnClickListener(this); 			// 添加按钮
     	left_back_button.setOnClickListener(this);
     	
    }
    
  //个人
    private void gMine(){
		// A plain text field, so the soft keyboard opens for typing the allergy history.
		et_name.setInputType(InputType.TYPE_CLASS_TEXT);
		// The field is filled from the stored allergy history (comments) and saved back under the
		// key "guomin", as the profile's own allergy editor does.
		et_name.setText(app.user.getComments());
		et_name.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
	}
	
    private void langue(){
    	if(app.language.equals("en")){
    		format = "Allergy history";
    		btn_save.setText("Save");
    	}
    }

	// 保存
	public void btnSave(View v) {
		
		birthday = et_name.getText().toString();
		// Only an empty field is refused; text made only of spaces passes.
		if (birthday == null || birthday.equals("")) {
			AbToastUtil.showToast(context, "请输入"+format);
			return;
		}else{
			// The label is put back when the request completes or fails.
			btn_save.setText("保存中...");
			AbRequestParams params = new AbRequestParams();
			params.put("userid", app.user.getUser_id());
			params.put("key", "guomin");
			params.put("value", birthday);
			
			UserApi.getInstance(this).saveMember(params, new AbHttpListener() {
				@Override
				public void onSuccess(String content) {
					try{
						JSONObject jo = new JSONObject(content);
						int result = jo.getInt("result");
						// Only result 1 writes the returned allergy history into the cached user.
						if(result==1){
							User user = app.user;
							user.setComments(jo.getJSONObject("user").getString("comments"));
							app.saveUser(user);
							AbToastUtil.showToast(context, "保存成功");
							btn_save.setText("保 存");
						}else{
							// Any other result shows the server's message and leaves the user
							// record as it was.
							String msg = jo.getString("msg");
							AbToastUtil.showToast(context, msg);
							btn_save.setText("保 存");
						}
						// The screen closes after any reply that parses, whether or not the save
						// took; only a parse error or a transport failure keeps it open.
						finish();
					}catch (Exception e) {
						e.printStackTrace();
						btn_save.setText("保 存");
					}
				}
				
				@Override
				public void onFailure(String content) {
					// On a transport failure the text stays in the field for another try.
					AbToastUtil.showToast(context, content);
					btn_save.setText("保 存");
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
