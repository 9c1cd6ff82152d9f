/*
 * A screen that hosts two FragmentData pages, by month and by year, as tabs in an AbSlidingTabView
 * for a single user. onCreate sets the layout and applies English labels when the app language is
 * "en". It then reads the user id and name from the intent extras, falling back to the signed-in
 * user when there are no extras, and builds the header and the tabs. localizeTitles runs before
 * the ": name" suffix is added, so the name is attached to the title in the chosen language.
 */
package com.synono.health.report;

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

/**
 * 分组包装所有相关的Fragment
 */
public class HealthReportActivity extends AbActivity implements View.OnClickListener {
    private static String TAG = "HealthReportActivity";

    private Context context;
    private MyApplication app;

    /**
     * These views are read in initTitle, which runs after setAbContentView has set the layout that
     * contains their ids.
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

    private AbSlidingTabView tabView;
    /**
     * These are the Chinese defaults; localizeTitles replaces all three when the language is "en".
     */
    private String title = "健康报告", monthLabel = "按月", yearLabel = "按年";
    private String userId = "", userName = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setAbContentView(R.layout.healthtop_data);
        app = (MyApplication)abApplication;
        context = HealthReportActivity.this;
        localizeTitles();

        // If getExtras() returns null, the exception is caught and userId falls back to the
        // signed-in user, with userName left empty and no name added to the title. Extras present
        // but without "user_id" raise nothing, and userId becomes null.
        try {
            userId = getIntent().getExtras().getString("user_id");
            userName = getIntent().getExtras().getString("user_name");
            title += ": " + userName;
        } catch (Exception e) {
            userId = app.user.getUser_id();
        }
        initTitle();

        initTabs();
    }

    /**
     * 初始化头部
     */
    private void initTitle() {
        titleText.setText(title);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        leftBackButton.setOnClickListener(this);
    }

    /**
     * 国际化
     */
    private void localizeTitles() {
        if (app.language.equals("en")) {
            title = "Health Report";
            monthLabel = "Monthly";
            yearLabel = "Annually";
        }
    }

    /**
     * 初始化Tabs
     */
    private void initTabs() {
        this.tabView = ((AbSlidingTabView)findViewById(R.id.mAbSlidingTabView));
        // With only two pages, a limit of 3 keeps both fragments alive while switching tabs, so
        // neither is torn down and rebuilt.
        this.tabView.getViewPager().setOffscreenPageLimit(3);

        // Each call runs on a throwaway instance and returns the real fragment, built with its own
        // date type and the same userId.
        FragmentData fragment1 = new FragmentData().newInstance("month", userId);
        FragmentData fragment2 = new FragmentData().newInstance("year", userId);

        tabView.setTabTextColor(Color.BLACK);
        tabView.setTabSelectColor(Color.rgb(228, 97, 10));
        tabView.setTabBackgroundResource(R.drawable.tab_bg_comm);
        tabView.setTabLayoutBackgroundResource(R.mipmap.slide_top);

        tabView.addItemView(monthLabel, fragment1);
        tabView.addItemView(yearLabel, fragment2);
        tabView.setTabPadding(20, 20, 20, 20);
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
        // Pressing back finishes the screen on key-down, and the superclass handler still runs
        // afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View paramView) {
        if (paramView.getId() == R.id.left_back_button) {
            finish();
        }
    }

}
