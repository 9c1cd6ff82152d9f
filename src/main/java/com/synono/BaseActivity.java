/*
 * Base activity that, on creation, builds two loading helpers, caches the inflater and the
 * application, and then runs the overridable init hook. On destroy it dismisses any held dialog,
 * and every resource lookup goes through default-configuration resources.
 */
package com.synono;

import android.app.Application;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

import com.synono.ui.dialog.PopupHelper;
import com.synono.util2.ActivityUtils;
import com.synono.view.ToastHelper;

public class BaseActivity extends AppCompatActivity{
	private static final String TAG = "BaseActivity";
	private Dialog dialog;
	public Application application = null;  
	protected LayoutInflater layoutInflater;
	private PopupHelper.Popup resultCallback = null;

	ToastHelper loadingDialog;
	ToastHelper cancelableLoadingDialog;
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new ToastHelper(BaseActivity.this, false);
		cancelableLoadingDialog = new ToastHelper(BaseActivity.this, true);
		layoutInflater = getLayoutInflater();
		application = this.getApplication();
		// init runs last, so subclass overrides can rely on the fields set above.
		init();
 }

  /**
   * An override that skips super loses the ActivityUtils.setup call.
   */
  protected void init() {
	  ActivityUtils.setup(this);
  }

  @Override
  protected void onDestroy() {
	  // The dialog is dismissed before super.onDestroy so that its window is not left attached to
	  // a finished activity.
	  if (dialog != null){
		  dialog.dismiss();
		  dialog = null;
	  }
	  super.onDestroy();
  }

  /**
   * 设置Resrource起到不使用系统字体大小的作用，统一用一个大小；
   */
  @Override
  public Resources getResources() {
	  // This runs on every call, so each resource lookup rewrites the shared configuration back to
	  // defaults.
	  Resources res = super.getResources();    
	  Configuration config=new Configuration();    
	  config.setToDefaults();    
	  res.updateConfiguration(config,res.getDisplayMetrics() );    
	  return res;
  }
  
}
