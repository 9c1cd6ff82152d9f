/*
 * Edits the user's medical history: a set of diseases picked from a tag list, plus a free-text
 * note. Diseases are stored as a comma list of "m" plus the tag index. infoText parses the saved
 * list into ints, the adapter preselects those indexes, and the select and click listeners keep
 * ints in step with the selection. The note is edited in a dialog and copied to tv_detail. The
 * right-hand save text calls postBingshi, which sends "indexes|note" under the key
 * "medicalhistory" and on result 1 stores both in app.user.
 */
package com.synono.member.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lif.common.lib.flowlayout.FlowLayout;
import com.lif.common.lib.flowlayout.TagAdapter;
import com.lif.common.lib.flowlayout.TagFlowLayout;
import com.synono.R;
import com.synono.api.UserApi;
import com.synono.util.ScreenUtil;
import com.synono.global.MyApplication;
import com.synono.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

// 病史
public class MedicalHistory extends AbActivity implements View.OnClickListener{
	private static String TAG = "MedicalHistory";
	@AbIocView(id = R.id.iv_edit)
	ImageView iv_edit;
	@AbIocView(id = R.id.tv_detail)
	TextView tv_detail;
	
	@AbIocView(id = R.id.title_text)
	TextView title_text; // 标题
	@AbIocView(id = R.id.left_back_button)
	LinearLayout left_back_button; // 左按钮
	@AbIocView(id = R.id.right_layout)
	LinearLayout right_layout; // 右布局
	@AbIocView(id = R.id.right_text)
	TextView right_text; // 右text
	@AbIocView(id = R.id.right_text2)
	TextView right_text2; // 右按钮
	@AbIocView(id = R.id.right_img_button)
	LinearLayout right_img_button; // 添加按钮
	
	private Context context;
	private MyApplication app;
	
	// 数据
	private String format = "病史";
	/**
	 * Raw stored disease list, for example "m0,m3".
	 */
	private String val = "";
	// 疾病列表
	private String[] values_tw = {"肿瘤", "心脏病", "肺部疾病", "高血压", "精神病", "低血糖", "高血脂",
	 		"哮喘", "脑血管", "糖尿病", "肝脏疾病", "老年痴呆症", "胃病", "高血糖", "贫血","癫痫"};
	/**
	 * The same sixteen diseases in the same order as values_tw. Indexes, not texts, are saved, so
	 * a saved history reads the same in either language.
	 */
	private String[] values_us = {"Cancer", "Heart Disease", "Lung Disease", "Hypertension", "Mental Illness",
			"Hypoglycemia", "Hyperlipidemia", "Asthma", "Cerebrovascular Disease", "Diabetes",
			"Liver Disease","Alzheimer Disease", "Gastritis", "Hyperglycemia", "Anemia", "Epilepsy"};
	// 标签
	private TagFlowLayout mTagFlowLayout;
	private String[] valItems;//设置自己的显示标签
	/**
	 * Selected tag indexes, in the order they will be saved.
	 */
	private List<Integer> ints;
	/**
	 * Latest selection reported by the layout; null until onSelected first fires.
	 */
	private Set<Integer> sets;
	// 弹出框
	private Dialog dialog;
	private View view;	
	
	private String right_str = "保存"; // 保存
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_medicalhistory);
        
        // 初始化全局变量
        app = (MyApplication) abApplication ;
        context = this;
        langue();
        
        title_text.setText(format);			// 标题
        
     	right_layout.setVisibility(View.VISIBLE);				// 右布局
	 	right_text.setVisibility(View.VISIBLE);		  		// 右text
     	right_text2.setVisibility(View.GONE);				// 右按钮
     	right_img_button.setVisibility(View.GONE); 			// 添加按钮
     	
     	right_text.setText(right_str);
        right_text.setOnClickListener(this);		// 右text
     	left_back_button.setOnClickListener(this);
        
        infoText();
    }
    
    private void infoText(){
    	iv_edit.setOnClickListener(this);
    	
    	val = app.user.getBingshi();
    	tv_detail.setText(app.user.getOther_medical());
    	
    	mTagFlowLayout = (TagFlowLayout) findViewById(R.id.mFlowlayout);
    	
    	valItems = values_tw;							// 标签内容
    	if(app.language.equals("en")){
    		valItems = values_us;
    	}
    	// The stored value must not be null. For example, "m0,m3,m10" becomes "0,3,10" and then
    	// ints [0, 3, 10]. Empty pieces, such as those from an empty string, are skipped, so no
    	// saved history gives an empty list.
    	val = val.replace("m", "");
    	String[] vals = val.split(",");
    	ints = new ArrayList<Integer>();
    	for(String val:vals){
    		if(!TextUtils.isEmpty(val)){
	    		int a = Integer.parseInt(val);
	    		ints.add(a);
    		}
    	}
    	// setAdapter() reads ints, so ints must be filled first.
    	setAdapter();
        mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener(){
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// A clicked tag missing from sets has just been deselected, so its index is
				// dropped from ints. This depends on sets already holding the selection that
				// includes this click.
				if(!this.isSelectedTag(position)){		// 判断不是已选择 
					removeTag(position);
				}
				return true;
			}
			
			// 移除标签
			private void removeTag(int position){
				for(int i=0; i<ints.size(); i++){
	        		if(position == ints.get(i)){
	        			// remove(int) removes by position i, not by value; the entry at i is the
	        			// one matching the tag.
	        			ints.remove(i);
	        		}
	        	}
			}
			
			// 判断是已选择
			private boolean isSelectedTag(int position){
				boolean v = false;
				for (Integer val : sets)
	        	{				
					if(position == val)
						v = true;
	        	}
				return v;
			}
        });
        // 监听获取选中的位置 ( sets 已选择的set )
        mTagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            public void onSelected(Set<Integer> set) {
            	// Selections only add to ints; removals happen in the tag click listener.
            	sets = set;
            	addTag(set);
            }
            
            private void addTag(Set<Integer> set){
	    		for (Integer val : set){
	    			if(containsInt(val)){
	    			}else{
	    				// An index is added only when absent, so selecting never repeats an index,
	    				// and new picks go to the end.
	    				ints.add(val);
	            	}
            	}
            }
            
          //判断list是否包含某个值
    	    private boolean containsInt(int t){
    	    	boolean f = false;
    	    	for(Integer i : ints){
    	    		if(t == i){
    	    			f = true;
    	    		}
    	    	}
    	    	return f;
    	    }
        });
    }
    // 设置标签适配器，已保存的病史显示为选中
    private void setAdapter(){
    	mTagFlowLayout.setAdapter(new TagAdapter<String>(valItems)
        {
            @Override
            public View getView(FlowLayout parent, int position, String t)
            {
            	// Passing false inflates the tag without attaching it, leaving placement to the
            	// flow layout.
            	TextView tv = (TextView) mInflater.inflate(R.layout.item_tag,
            			mTagFlowLayout, false);
                tv.setText(t);
                return tv;
            }
            
            @Override
            public boolean setSelected(int position, String t){
            	boolean b = false;
            	for (Integer val : ints)
                {
            		if(val == position){
            			b = true;
            		}
                }
            	return b;
            }
            
        });
    }

    private void langue(){
    	if(app.language.equals("en")){
    		format = "Medical History";
    		right_str = "Save";
    	}
    }
	// 保存
    private void postBingshi(){
    	Log.e(TAG, "保存病史数据");
    	String value = val.replace("null", "");
		// The value is rebuilt from ints alone. For example, ints [0, 3] gives "m0,m3", and an
		// empty list gives "".
		value = "";
    	for(int i = 0; i<ints.size(); i++){
    		value += "m" + ints.get(i);
			if(i + 1<ints.size()){
    			value += ",";
    		}
    	}
		final String note = tv_detail.getText().toString();
		
		AbRequestParams params = new AbRequestParams();
		params.put("userid", app.user.getUser_id());
		params.put("key", "medicalhistory");
		// The note follows a "|". For example, an empty note gives "m0,m3|", and no diseases and
		// no note give "|".
		params.put("value", value + "|" + note);
		
		UserApi.getInstance(this).saveMember(params, new AbHttpListener() {
			@Override
			public void onSuccess(String content) {
				try{
					JSONObject jo = new JSONObject(content);
					int result = jo.getInt("result");
					String msg = jo.getString("msg");
					AbToastUtil.showToast(context, msg);
					if(result == 1){
						User user = app.user;
						// The disease list comes from the reply, while the note is stored as sent.
						user.setBingshi(jo.getJSONObject("user").getString("medicalhistory"));
						user.setOther_medical(note);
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
		// iv_edit opens the note dialog; the note is saved only through the right-hand text.
		case R.id.iv_edit:
				showDialog();
			break;
		case R.id.left_back_button:			// 顶部左返回
			finish();
			break;
		case R.id.right_text:				// 右text
			postBingshi();
			break;
		default:
			break;
		}
	}
	private void showDialog(){
		dialog = new Dialog(this, R.style.WinDialog);
		view = View.inflate(this, R.layout.dialog_medicine_detail, null);

		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		final EditText et_name = (EditText) view.findViewById(R.id.et_name);
		// Starts from the saved note, not from tv_detail, so a note that was confirmed but not yet
		// saved is not shown on reopening.
		et_name.setText(app.user.getOther_medical());

		dialog.setContentView(view);
		// Neither outside touches nor Back close the dialog, so only confirm or cancel dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		view.setMinimumHeight((int) (ScreenUtil.getInstance(this).getScreenHeight() * 0.23f));
		// 设置dialog的宽高
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// For example, a 1080-pixel-wide screen gives an 810-pixel dialog. Height wraps the
		// content, but the view is at least 23% of the screen height.
		lp.width = (int) (ScreenUtil.getInstance(this).getScreenWidth() * 0.75f);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);

		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm only updates tv_detail; postBingshi reads the note from there when
				// saving.
				tv_detail.setText(et_name.getText().toString());
				dialog.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
