/*
 * Shows and edits a monitored device's alert thresholds for heart rate, oxygen saturation,
 * breathing, temperature, blood pressure and glucose. onCreate reads the device id and user name
 * from the launching intent, localizes the labels, and sets up the title bar and header line. Each
 * onResume then reloads the stored thresholds from DeviceApi into the edit fields. btnSave checks
 * that the fields are filled, posts them with the user id and device id, and closes the screen
 * when the server answers with result 1.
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
import com.synono.model.DeviceSetData;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

import org.json.JSONObject;

public class SettingActivity extends AbActivity{
	
	/**
	 * Fields marked with AbIocView are matched to layout views by id after setAbContentView; the
	 * click attribute on btn_save names btnSave as its click handler.
	 */
	@AbIocView(id=R.id.tv_deviceid)
	TextView tv_deviceid;
	
	@AbIocView(id=R.id.btn_save, click="btnSave")
	TextView btn_save;
	
	@AbIocView(id=R.id.et_xinlv1)
	EditText et_xinlv1;
	@AbIocView(id=R.id.et_xinlv2)
	EditText et_xinlv2;
	@AbIocView(id=R.id.et_baohedu)
	EditText et_baohedu;
	@AbIocView(id=R.id.et_huxi1)
	EditText et_huxi1;
	@AbIocView(id=R.id.et_huxi2)
	EditText et_huxi2;
	@AbIocView(id=R.id.et_tiwen)
	EditText et_tiwen;
	@AbIocView(id=R.id.et_xueya1)
	EditText et_xueya1;
	@AbIocView(id=R.id.et_xueya2)
	EditText et_xueya2;
	@AbIocView(id=R.id.et_xuetang1)
	EditText et_xuetang1;
	@AbIocView(id=R.id.et_xuetang2)
	EditText et_xuetang2;
	
	@AbIocView(id=R.id.txt_xinlv)
	TextView txt_xinlv;
	@AbIocView(id=R.id.txt_baohedu)
	TextView txt_baohedu;
	@AbIocView(id=R.id.txt_huxi)
	TextView txt_huxi;
	@AbIocView(id=R.id.txt_tiwen)
	TextView txt_tiwen;
	@AbIocView(id=R.id.txt_xueya)
	TextView txt_xueya;
	@AbIocView(id=R.id.txt_xuetang)
	TextView txt_xuetang;
	
	@AbIocView(id=R.id.title_max_1)
	TextView title_max_1;
	@AbIocView(id=R.id.title_max_2)
	TextView title_max_2;
	@AbIocView(id=R.id.title_max_3)
	TextView title_max_3;
	@AbIocView(id=R.id.title_min_1)
	TextView title_min_1;
	@AbIocView(id=R.id.title_min_2)
	TextView title_min_2;
	@AbIocView(id=R.id.title_min_3)
	TextView title_min_3;
	
	@AbIocView(id=R.id.unit_minute_1)
	TextView unit_minute_1;
	@AbIocView(id=R.id.unit_minute_2)
	TextView unit_minute_2;
	
	@AbIocView(id=R.id.unit_temp)
	TextView unit_temp;
	
	@AbIocView(id=R.id.unit_dinner_1)
	TextView unit_dinner_1;
	@AbIocView(id=R.id.unit_dinner_2)
	TextView unit_dinner_2;
	
	//上下文
	private Context context;
	private String device_id;
	private String user_name;
    private MyApplication app;
    
    /**
     * These hold the Chinese defaults. language() replaces title, save and code_name for English,
     * so they must only be read after it runs. code_name holds the $1$ and $2$ placeholders that
     * showDeviceId fills.
     */
    private String title = "设置表参数";
    private String save = "保存";
    private String code_name = "序列号：$1$  ，  姓名：$2$";
    
	/**
	 * Holds the last thresholds loaded by getSettingInfo and stays null until the first response
	 * arrives.
	 */
	private DeviceSetData deviceSetData;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The layout must be set before language(), because language() writes to the views bound
		// from it.
		setAbContentView(R.layout.member_setinfo);
		
		//获取Application对象 
		app = (MyApplication)this.abApplication;
		
		this.context = this;
		
		// The starting intent must carry extras with "device_id" and "user_name". getExtras
		// returns null when an intent has no extras, and the next line would then throw.
		Intent intent=this.getIntent();
    	Bundle data=intent.getExtras();
    	device_id = data.getString("device_id");
    	user_name = data.getString("user_name");
    	
		// This must run before the title bar and header are filled, because it switches title and
		// code_name to English when app.language is "en".
		language();
		
		mInflater = LayoutInflater.from(this);
		//标题栏
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(title);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.LEFT , Gravity.LEFT);
		
		showDeviceId();
	}
	
	/**
	 * Any language value other than "en" keeps the Chinese defaults from the fields and the
	 * layout.
	 */
	private void language(){
		if(app.language.equals("en")){
			title = "Setting";
			code_name = "Serial #: $1$  ，  Real name：$2$";
			btn_save.setText("Save");
			title_max_1.setText(" Max ");
			title_max_2.setText(" Max ");
			title_max_3.setText(" Max ");
			title_min_1.setText(" Min ");
			title_min_2.setText(" Min ");
			title_min_3.setText(" Min ");
			unit_minute_1.setText("BPM");
			unit_minute_2.setText("BPM");
			
			txt_huxi.setText("BR ");
			txt_baohedu.setText("SPO2  ");
			txt_tiwen.setText("Temp.  ");
			txt_xinlv.setText("HR  ");
			txt_xueya.setText("BP  ");
			txt_xuetang.setText("Glucose  ");
			
			unit_temp.setText(" C° ");
			
			unit_dinner_1.setText("Before Meal");
			unit_dinner_2.setText("After Meal");
			
			save = "Save";
		}
	}
	
	/**
	 * This is called from onResume, so the fields are refilled from the server each time the
	 * screen returns to the foreground, replacing any edits that were not saved.
	 */
	private void getSettingInfo(){
		//获取表上的原始参数
		DeviceApi deviceApi = DeviceApi.create(this);
		deviceApi.getDeviceSetData(device_id,new AbHttpListener() {
            @Override
            public void onSuccess(Object object) {
                deviceSetData = (DeviceSetData)object;
                
                // A response with no device id, or an empty one, counts as no stored settings, and
                // every field is reset to "0".
                if(deviceSetData != null && deviceSetData.getDeviceId() != null && !deviceSetData.getDeviceId().equals("")){
                	
                	et_xinlv1.setText(deviceSetData.getActiveHRL());
                	et_xinlv2.setText(deviceSetData.getActiveHRH());
                	et_baohedu.setText(deviceSetData.getSPO2());
                	et_huxi1.setText(deviceSetData.getBreathingL());
                	et_huxi2.setText(deviceSetData.getBreathingH());
                	et_tiwen.setText(deviceSetData.getBodyTemp());
                	et_xueya1.setText(deviceSetData.getBPAlarmL());
                	et_xueya2.setText(deviceSetData.getBPAlarmH());
                	// The glucose fields show the after-meal low and high values from
                	// DeviceSetData.
                	et_xuetang1.setText(deviceSetData.getBloodGlucoseAfterL());
                	et_xuetang2.setText(deviceSetData.getBloodGlucoseAfterH());                
                }else{
                	et_xinlv1.setText("0");
                	et_xinlv2.setText("0");
                	et_baohedu.setText("0");
                	et_huxi1.setText("0");
                	et_huxi2.setText("0");
                	et_tiwen.setText("0");
                	et_xueya1.setText("0");
                	et_xueya2.setText("0");
                	et_xuetang1.setText("0");
                	et_xuetang2.setText("0");
                }
              
            }

            @Override
            public void onFailure(String error) {
            	// On failure the fields keep whatever they held before.
            	AbToastUtil.showToast(context,error);
            }
        });
	}
	
	/**
	 * 显示设备识别码
	 */
	private void showDeviceId() {
		// Example: with the English text, device_id "A1" and user_name "Li" give "Serial #: A1  ，
		// Real name：Li".
		tv_deviceid.setText(code_name.replace("$1$",device_id).replace("$2$",user_name));
	}
	
	/**
	 * These hold the values read by the last btnSave call and are overwritten on every tap.
	 */
	private String re_xinlv1 = null;
	private String re_xinlv2 = null;
	private String re_baohedu = null;
	private String re_huxi1 = null;
	private String re_huxi2 = null;
	private String re_tiwen = null;
	private String re_xueya1 = null;
	private String re_xueya2 = null;
	private String re_xuetang1 = null;
	private String re_xuetang2 = null;
    
	/**
	 * 保存设置参数
	 */
	public void btnSave(View view) {
		
		re_xinlv1 = et_xinlv1.getText().toString();
		re_xinlv2 = et_xinlv2.getText().toString();
		re_baohedu = et_baohedu.getText().toString();
		re_huxi1 = et_huxi1.getText().toString();
		re_huxi2 = et_huxi2.getText().toString();
		re_tiwen = et_tiwen.getText().toString();
		re_xueya1 = et_xueya1.getText().toString();
		re_xueya2 = et_xueya2.getText().toString();
		re_xuetang1 = et_xuetang1.getText().toString();
		re_xuetang2 = et_xuetang2.getText().toString();
		
		// Every check runs even after one fails, so a single tap can show several toasts;
		// isSuccess stays true only if all of them pass.
		boolean isSuccess = true;
		
		if(re_xinlv1 != null && !re_xinlv1.equals("")
		   && re_xinlv2 != null && !re_xinlv2.equals("")){
		   
		}else{
		   AbToastUtil.showToast(this,"请填写心率数据"); 
		   isSuccess = false;
		}
		
		if(re_baohedu != null && !re_baohedu.equals("")){			
		}else{
		   AbToastUtil.showToast(this,"请填写血压饱和度数据"); 
		   isSuccess = false;
		}
		if(re_huxi1 != null && !re_huxi1.equals("")
		   && re_huxi2 != null && !re_huxi2.equals("")){			
		}else{
		   AbToastUtil.showToast(this,"请填写呼吸数据"); 
		   isSuccess = false;
		}
		if(re_tiwen != null && !re_tiwen.equals("")){			
		}else{
		   AbToastUtil.showToast(this,"请填写体温数据"); 
		   isSuccess = false;
		}
		if(re_xueya1 != null && !re_xueya1.equals("")
		   && re_xueya2 != null && !re_xueya2.equals("")){			
		}else{
		   AbToastUtil.showToast(this,"请填写血压数据"); 
		   isSuccess = false;
		}
		if(re_xuetang1 != null && !re_xuetang1.equals("")){
			
		}else{
		   AbToastUtil.showToast(this,"请填写血糖数据"); 
		   isSuccess = false;
		}
		if(isSuccess){
			
			// The label stays "Loading..." until the reply is parsed or fails to parse; both of
			// those paths restore the localized save text.
			btn_save.setText("Loading...");
			//保存设置
			AbRequestParams params = new AbRequestParams();
			// app.user must already be set, because its id is sent along with the device id.
			params.put("user_id", app.user.getUser_id());
			params.put("device_id", device_id);
			params.put("xinlv1", re_xinlv1);//心率低
			params.put("xinlv2", re_xinlv2);//心率高
			// The oxygen saturation field is sent under the key "xueyang".
			params.put("xueyang", re_baohedu);
			params.put("huxi1", re_huxi1);//最小值
			params.put("huxi2", re_huxi2);//最大值
			params.put("tiwen", re_tiwen);
			params.put("xueya1", re_xueya1);
			params.put("xueya2", re_xueya2);
			params.put("xuetang", re_xuetang1);
			params.put("xuetang2", re_xuetang2);//血糖最大值
			//保存表参数
			DeviceApi deviceApi = DeviceApi.create(this);
			deviceApi.saveDeviceSetData(params,new AbHttpListener() {
	            @Override
	            public void onSuccess(String object) {
	                
	            	try {
		            	// The reply is read as JSON with an int "result" and a string "msg", and
		            	// msg is shown whatever the result is.
		            	JSONObject jsonObject = new JSONObject(object);
		                int result = jsonObject.getInt("result");
		                String msg = jsonObject.getString("msg");
		                AbToastUtil.showToast(context,msg);
		                // Result 1 closes the screen; any other value leaves it open for editing.
		                if(result == 1){
		                	finish();
		                }
		                
		                btn_save.setText(save);	                
		            } catch (Exception e) {
		                // A missing key or a reply that cannot be parsed lands here and only
		                // resets the button label.
		                e.printStackTrace();
		                btn_save.setText(save);
		            }
	              
	            }

	            @Override
	            public void onFailure(String error) {
	            	// A request failure shows the error text, and the button label is left
	            	// unchanged.
	            	AbToastUtil.showToast(context,error);
	            }
	        });
		}
	}
	
	@Override  
    protected void onResume() {  
		super.onResume();
		
		// Loading here rather than in onCreate also refreshes the values after the user returns
		// from another screen.
		this.getSettingInfo();
	}
	
	@Override
	protected void onStart() {  
		super.onStart();		
	}
}
