/*
 * Lets the user pick China or the USA as the server region and commits that choice. Tapping either
 * row only moves the check icon and sets selectedCountry. Only the confirm button picks the API
 * and member-image servers for that region and build type. It saves them with CacheUtil under the
 * keys AppEnter reads at startup, mirrors them into AppConstants for the running process, and
 * moves on to LoginActivity.
 */
package com.synono.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.member.activity.LoginActivity;
import com.synono.member.reg.RegisterActivity;
import com.synono.util.CacheUtil;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.view.ioc.AbIocView;

public class CountryActivity extends AbActivity implements View.OnClickListener  {

	private static String TAG = "CountryActivity";
	private MyApplication app;
	private Context context;
	
	@AbIocView(id = R.id.llt_china) LinearLayout chinaLayout;
	@AbIocView(id = R.id.llt_usa) LinearLayout usaLayout;
	@AbIocView(id = R.id.iv_china) ImageView chinaIcon;
	@AbIocView(id = R.id.iv_usa) ImageView usaIcon;
	@AbIocView(id = R.id.btn_confirm) TextView confirmButton;
	
	private TextView versionText;

	/** selected server region: 1 China, 2 USA */
	private int selectedCountry=1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		Log.e(TAG,"select_server 1");
		//设置 布局
		this.setAbContentView(R.layout.activity_select_privider);
		
		app = (MyApplication) abApplication;
		context = this;
		
		initViews();
		showVersion();
		
		initData();
	}
	
	
	
	private void initViews() {
		//version text view
		versionText = (TextView)this.findViewById(R.id.tv_version);				
		//bind listener
		chinaLayout.setOnClickListener(this);
		usaLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}



	/**
	 * Shows the installed version name.
	 */
	private void showVersion() {
		PackageManager package_manager = this.getPackageManager();		
		PackageInfo package_info;		
		try {
			package_info = package_manager.getPackageInfo(getPackageName(), 0);
			Log.e(TAG, "current_version_name: " + package_info.versionName);	
			// For versionName 2.1 the label reads V2.1, or V2.1(beta) when versionType is
			// beta-version. If the package lookup fails, the label keeps its layout text.
			versionText.setText("V"+package_info.versionName);
			//如果是beta版本，转为特殊版本号显示
			if(AppConstants.versionType.equals("beta-version")){
				versionText.setText("V"+package_info.versionName+"(beta)");
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, "current_version_name: crushed+fuck");
		}
	}
	
	/**
	 * Opens registration on top of this screen without finishing it, so Back returns to the region
	 * choice.
	 */
	public void reg_user(View v){
		Intent intent = new Intent(context, RegisterActivity.class);
		startActivity(intent);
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
		// These empty defaults are only read in the confirm branch, and that branch assigns all
		// three before saving.
		String saveApiServer="",saveApiServerImg="",saveAppCountry="";
		
		//点击切换标签
		switch(v.getId()){
			case R.id.llt_china:
				chinaIcon.setBackgroundResource(R.drawable.ic_check_pressed);
				usaIcon.setBackgroundResource(R.drawable.ic_check_normal);
				selectedCountry = 1;
				break;
			case R.id.llt_usa:
				usaIcon.setBackgroundResource(R.drawable.ic_check_pressed);
				chinaIcon.setBackgroundResource(R.drawable.ic_check_normal);
				selectedCountry = 2;
				break;
			// selectedCountry starts at 1, so confirming without tapping a row saves China. Any
			// value other than 1 is treated as the USA.
			case R.id.btn_confirm:
				//确认,1-中国；2-美国；
				if(selectedCountry==1){
					// Any versionType other than production-version, such as beta-version, gets
					// the test servers. For example, USA on a beta build saves usaTestApiServer,
					// usaTestMemberImgServer and usaCountry.
					if(AppConstants.versionType.equals("production-version")){
						saveApiServer=AppConstants.chinaApiServer;
						saveApiServerImg=AppConstants.chinaMemberImgServer;
					}
					else{
						saveApiServer=AppConstants.chinaTestApiServer;
						saveApiServerImg=AppConstants.chinaTestMemberImgServer;
					}
					saveAppCountry=AppConstants.chinaCountry;
				}
				else{
					if(AppConstants.versionType.equals("production-version")){
						saveApiServer=AppConstants.usaApiServer;
						saveApiServerImg=AppConstants.usaMemberImgServer;
					}
					else{
						saveApiServer=AppConstants.usaTestApiServer;
						saveApiServerImg=AppConstants.usaTestMemberImgServer;
					}
					saveAppCountry=AppConstants.usaCountry;
				}
				
				//把以上数据保存到缓存中
				CacheUtil.saveString(context,"API_Server",saveApiServer);
				CacheUtil.saveString(context,"API_Server_MemberImg",saveApiServerImg);	
				CacheUtil.saveString(context,"app_country",saveAppCountry);
				CacheUtil.saveInt(context, "appservercountry",selectedCountry);
				
				//复制到app当中
				AppConstants.serverBaseUrl=saveApiServer;
				AppConstants.memberImgServer=saveApiServerImg;	
				AppConstants.appCountry=saveAppCountry;
				// This is set after serverBaseUrl because it is built from it, the same way AppEnter
				// builds it.
				AppConstants.privacyPolicyPath=AppConstants.serverBaseUrl+"/APPService/app/PrivacyPolicy.aspx";
				
							
				Intent intent=new Intent(CountryActivity.this,LoginActivity.class);
				
				startActivity(intent);
				
				// Finished so that Back from the login screen does not reopen the region picker.
				this.finish();
	
				break;
		}
	}

	private void initData() {
		
	}	
}
