/*
 * Lets the user choose whether the device being added is for themselves or for a monitored person.
 * Choosing self goes straight to Bind_SelectType with relation 1 and an empty friend id. Choosing
 * the other option opens FriendsActivity to pick a contact. The self option is disabled when the
 * caller reports the user already has at least one device.
 */
package com.synono.member.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synono.R;
import com.synono.global.MyApplication;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

public class Bind_SelectRelation extends AbActivity {
	/**
	 * Chinese defaults, replaced by English text in applyLanguage when the app language is "en".
	 */
	private String pageTitle = "选择与设备关系";
	private String addDeviceTitle = "添加设备";

	private AbTitleBar titleBar;

	private Context context;

	private MyApplication app;

	/**
	 * Number of devices the user already owns, read from the "myDeviceCount" extra with default 0.
	 */
	private int myDeviceCount = 0;

  /**
   * The click attribute names the method below that is called when the view is tapped.
   */
  @AbIocView(id=R.id.tv_myself,click = "relation_me")
  TextView tvMyself;
  @AbIocView(id=R.id.tv_qinren,click = "relation_qinren")
  TextView tvQinren;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.member_device_relation);

		this.app = (MyApplication)this.abApplication;
		this.context = this;

		this.myDeviceCount = getIntent().getExtras().getInt("myDeviceCount", 0);


    // Must run before setTitleText, because it may replace pageTitle.
    applyLanguage();

		mInflater = LayoutInflater.from(this);

		// 标题栏
		titleBar = getTitleBar();
		titleBar.setTitleText(pageTitle);
    titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);

		// For example, a count of 1 greys out and disables the "myself" option, so only the
		// monitored-person path remains.
		if(this.myDeviceCount > 0)
		{
      tvMyself.setBackgroundResource(R.drawable.button_gray);
      tvMyself.setTextColor(Color.parseColor("#887c7c7c"));
      tvMyself.setEnabled(false);
		}

		initEmpty();
	}

  private void applyLanguage() {
    if(this.app.language.equals("en"))
    {
      this.pageTitle="Add Device";
      this.addDeviceTitle ="Bind Device";
      tvMyself.setText("Self");
      tvQinren.setText("Monitored");
    }
  }

  /**
   * Relation 1 with an empty friend_user_id marks the device as the user's own; Bind_SelectType
   * reads both extras.
   */
  public void relation_me (View view)
  {
    Intent it = new Intent(this, Bind_SelectType.class);
    it.putExtra("relation", 1);
    it.putExtra("friend_user_id", "");
    startActivity(it);
  }

  /**
   * No extras are passed here, unlike the self path.
   */
  public void relation_qinren (View view)
  {
    Intent it = new Intent(this, FriendsActivity.class);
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

	private void initEmpty()
	{

	}

}
