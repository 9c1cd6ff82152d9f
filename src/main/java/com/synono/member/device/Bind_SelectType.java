/*
 * Offers three ways to bind a device (manual entry, QR scan or Bluetooth) and forwards the
 * relation and friend id it received to whichever screen is chosen. onCreate reads both values
 * from the intent extras before wiring the click handlers, and onClick routes each tapped id to
 * its screen. The scan path first requests the camera permission and opens ScanActivity only once
 * it is granted; otherwise it shows a short toast.
 */
package com.synono.member.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.synono.R;
import com.synono.bluetooth.BluetoothActivity;
import com.synono.global.MyApplication;
import com.tbruyelle.rxpermissions.RxPermissions;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

import rx.functions.Action1;

public class Bind_SelectType extends AbActivity implements View.OnClickListener {
	private String pageTitle = "绑定方式";
	private String addDeviceTitle = "添加设备";

	private AbTitleBar titleBar;

	private Context context;

	private MyApplication app;

	/**
	 * Defaults, overwritten in onCreate from the extras. 1 is the value the "myself" path sends.
	 */
	private int relation = 1;

	private String friendUserId = "";

  @AbIocView(id=R.id.tv_self)
  TextView tvSelf;
  @AbIocView(id=R.id.tv_scan)
  TextView tvScan;
  @AbIocView(id=R.id.tv_blueth)
  TextView tvBlueth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.member_device_bindtype);

		this.app = (MyApplication)this.abApplication;
		this.context = this;


    // Runs before setTitleText so that an English title is the one shown.
    applyLanguage();

		mInflater = LayoutInflater.from(this);

		// 标题栏
		titleBar = getTitleBar();
		titleBar.setTitleText(pageTitle);
    titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);

		// Bundle.getInt yields 0 when the "relation" key is missing, and getString yields null for
		// a missing "friend_user_id". Either value is forwarded unchanged to the next screen.
		this.relation = getIntent().getExtras().getInt("relation");
		this.friendUserId = getIntent().getExtras().getString("friend_user_id");

    bindClickListeners();
	}

  private void applyLanguage() {
    if(this.app.language.equals("en"))
    {
      this.pageTitle="Add Device";
      this.addDeviceTitle ="Add Device";
      tvSelf.setText("Manual");
      tvScan.setText("Scan QR Code");
      tvBlueth.setText("BlueTooth");
    }
  }

  /**
   * All three views are routed to onClick. Two are found by id, and the third through its injected
   * field.
   */
  private void bindClickListeners() {
    findViewById(R.id.tv_self).setOnClickListener(this);
    findViewById(R.id.tv_scan).setOnClickListener(this);
    tvBlueth.setOnClickListener(this);
  }

  /**
   * RxPermissions emits one Boolean for a single requested permission, true when granted; that
   * value is handed to onPermissionResult.
   */
  private void requestCameraPermission() {
    new RxPermissions(this)
        .request(Manifest.permission.CAMERA)
        .subscribe(new Action1<Boolean>() {
          @Override
          public void call(Boolean granted) {
            onPermissionResult(granted);
          }
        });
  }
  /**
   * A denial ends the flow with a toast, and the user must tap scan again to retry.
   */
  private void onPermissionResult(Boolean granted) {
    if (granted) {
      openScanActivity();
    } else {
      Toast.makeText(Bind_SelectType.this, "未授权", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Forwards the same two extras as the other binding paths, so ScanActivity receives the same
   * relation and friend id.
   */
  private void openScanActivity() {
    Intent it = new Intent(context, ScanActivity.class);
    it.putExtra("relation", this.relation);
    it.putExtra("friend_user_id", this.friendUserId);
    startActivity(it);
  }

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

  /**
   * Each branch passes relation and friend_user_id unchanged. Ids not listed are ignored.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId())
    {
      case R.id.tv_self:
      {
        Intent it = new Intent(context, AddDeviceSelf.class);
        it.putExtra("relation", this.relation);
        it.putExtra("friend_user_id", this.friendUserId);
        startActivity(it);

        break;
      }
      // The scan screen is not opened directly; it waits for the permission result.
      case R.id.tv_scan: {
        requestCameraPermission();
        break;
      }
      case R.id.tv_blueth: {
        Intent it = new Intent(context, BluetoothActivity.class);
        it.putExtra("relation", this.relation);
        it.putExtra("friend_user_id", this.friendUserId);
        startActivity(it);

        break;
      }
    }
  }
}
