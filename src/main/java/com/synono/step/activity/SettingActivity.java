/*
 * Lets the user edit the daily step and sleep goals. onCreate fills the two inputs from the "step"
 * and "sleep" intent extras. btnSave checks that both inputs are non-empty and then sends them,
 * with the user id, through HealthRequests.saveSportGoal. The reply's msg is shown as a toast, and
 * a result of 1 closes the screen. The save button reads "Loading..." while the request is pending
 * and gets its label back after a reply, a failure or a parse error.
 */
package com.synono.step.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.HealthRequests;
import com.synono.global.MyApplication;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;

import org.json.JSONObject;

/**
 * 计步器个人设置
 */
public class SettingActivity extends AbActivity implements View.OnClickListener{
	
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.et_step)
	EditText stepInput;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.et_sleep)
	EditText sleepInput;
	@synono.com.andbase.ab.view.ioc.AbIocView(click ="btnSave", id=R.id.btn_save)
	TextView saveButton;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.title_text)
	TextView titleText;
	// 左侧按钮
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.left_back_button)
	LinearLayout backButton;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.right_layout)
	LinearLayout rightLayout;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.right_text)
	TextView rightText;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.right_text2)
	TextView rightText2;
	@synono.com.andbase.ab.view.ioc.AbIocView(id = R.id.right_img_button)
	LinearLayout rightImageButton;
	private MyApplication app;
	private Context context;
	private String stepTarget;
	private String sleepTarget;

	private String saveLabel = "保存";

	private static String TAG = "SettingActivity";
	private static String placeholder = "";
	private String titleLabel = "设置目标";
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.step_setinfo);
        app = (MyApplication)this.abApplication;
        context=this;
        // Runs before initViews so that the title set there is already the English label when the
        // language is "en".
        applyLocalizedText();
        initViews();
        stepTarget=getIntent().getExtras().getString("step");
        sleepTarget=getIntent().getExtras().getString("sleep");
        fillInputs();
    }

	private void initViews(){
		titleText.setText(titleLabel);
		rightLayout.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		rightText2.setVisibility(View.GONE);
		rightImageButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
	}

	private void applyLocalizedText(){
		if(app.language.equals("en")){
			titleLabel = "Target";
			saveLabel = "Save";
		}
	}

    private void fillInputs(){
    	stepInput.setText(stepTarget);
    	sleepInput.setText(sleepTarget);
    }
    
    public void btnSave(View view){
    	stepTarget = stepInput.getText().toString();
    	sleepTarget = sleepInput.getText().toString();
    	boolean isSend = true;
    	// Both checks always run, so two toasts appear when both inputs are empty, and nothing is
    	// sent.
    	if(stepTarget.equals("")){
    		AbToastUtil.showToast(this, R.string.please_input_activity_target);
    		isSend = false;
    	}
    	if(sleepTarget.equals("")){
    		AbToastUtil.showToast(this, R.string.please_input_sleep_target);
    		isSend = false;
    	}
    	if(isSend){
    		saveButton.setText("Loading...");
    		//http
    		AbRequestParams params = new AbRequestParams();
    		params.put("user_id", app.user.getUser_id());
    		params.put("step", stepTarget );
    		params.put("sleep",sleepTarget);
    		Log.e(TAG,"setting_restore_params: "+params.toString());
    		HealthRequests.getInstance(this).saveSportGoal(params, new AbHttpListener() {
				@Override
				public void onSuccess(String content) {
					try {
						JSONObject object = new JSONObject(content);
    	    			// getInt and getString throw when the key is missing; the catch below then
    	    			// puts the save label back.
    	    			int result = object.getInt("result");
    	    			String msg = object.getString("msg");
    	    			AbToastUtil.showToast(context, msg);
    	    			if(result==1)
    	    			  SettingActivity.this.finish();
    	    			  saveButton.setText(saveLabel);
					} catch (Exception e) {
						e.printStackTrace();
						saveButton.setText(saveLabel);
					}
				}

				@Override
				public void onFailure(String error) {
					// A failed request shows the error text and makes the button usable again.
					AbToastUtil.showToast(context, error);
					saveButton.setText(saveLabel);
				}
			});
    	}else{
			Log.e(TAG,"setting_restore_params: invilid_false");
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
		// Only the back button is registered with this listener, so it is the only case handled.
		switch (v.getId()){
			//返回
			case R.id.left_back_button:
				this.finish();
				break;
		}
	}
}
