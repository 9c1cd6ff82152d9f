/*
 * Shows the user's SOS list as four sliding tabs, each a ListActivityFragment built for one SOS
 * state code. onCreate picks English labels when the app language is "en" before the header and
 * tabs read them, so that order matters. The back key and the header back button both close the
 * activity.
 */
package com.synono.sos.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.global.MyApplication;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.sliding.AbSlidingTabView;

public class ListActivity extends AbActivity implements View.OnClickListener {

  /**
   * Each header field carries the view id it is bound to; initHeader uses them after
   * setAbContentView.
   */
  @AbIocView(id = R.id.title_text)
  TextView titleText;

  @AbIocView(id = R.id.left_back_button)
  LinearLayout leftBackButton;

  @AbIocView(id = R.id.right_layout)
  LinearLayout rightLayout;

  @AbIocView(id = R.id.right_text)
  TextView rightText;

  @AbIocView(id = R.id.right_text2)
  TextView rightText2;

  @AbIocView(id = R.id.right_img_button)
  LinearLayout rightImageButton;
  private MyApplication app;
  private Context context;
  private AbSlidingTabView slidingTabView;

  private String titleLabel="我的求救";

  private String waitingLabel="待救援";
  private String inProcessLabel="救援中";
  private String cancelledLabel="已撤销";
  private String completedLabel="救援完成";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setAbContentView(R.layout.healthtop_data);
    app = (MyApplication) abApplication;
    context = this;
    applyLanguage();
    initHeader();
    setupTabs();
  }

  private void applyLanguage() {
    if(app.language.equals("en")) {
      titleLabel="My SOS";
      waitingLabel="Waiting";
      inProcessLabel="In-process";
      cancelledLabel="Cancelled";
      completedLabel="Completed";
    }
  }

  private void initHeader() {
    titleText.setText(titleLabel);
    // All right-side header controls are hidden, leaving only the title and the back button.
    rightLayout.setVisibility(View.GONE);
    rightText.setVisibility(View.GONE);
    rightText2.setVisibility(View.GONE);
    rightImageButton.setVisibility(View.GONE);
    leftBackButton.setOnClickListener(this);
  }

  private void setupTabs() {
    slidingTabView = (AbSlidingTabView)findViewById(R.id.mAbSlidingTabView);

    // With four tabs, an offscreen limit of 3 keeps every tab page alive once it has been created.
    slidingTabView.getViewPager().setOffscreenPageLimit(3);

    // State codes per tab are 0 waiting, 2 in process, 1 cancelled and 5 completed; tabs follow
    // the addItemView order, not numeric order.
    ListActivityFragment waitingFragment = new ListActivityFragment()
            .newInstance(0);
    ListActivityFragment inProgressFragment = new ListActivityFragment()
            .newInstance(2);
    ListActivityFragment cancelledFragment = new ListActivityFragment()
            .newInstance(1);
    ListActivityFragment doneFragment = new ListActivityFragment()
            .newInstance(5);
    // 设置tab的背景和字体颜色
    slidingTabView.setTabTextColor(0xff000000);
    slidingTabView.setTabSelectColor(Color.rgb(228,97,10));
    slidingTabView.setTabLayoutBackgroundResource(R.mipmap.slide_top);
    slidingTabView.addItemView(waitingLabel, waitingFragment);
    slidingTabView.addItemView(inProcessLabel, inProgressFragment);
    slidingTabView.addItemView(cancelledLabel, cancelledFragment);
    slidingTabView.addItemView(completedLabel, doneFragment);
    slidingTabView.setTabPadding(20, 20, 20, 20);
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
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK
            && event.getAction() == KeyEvent.ACTION_DOWN) {
      finish();
    }

    return super.onKeyDown(keyCode, event);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.left_back_button:
        finish();
        break;
    }
  }

}
