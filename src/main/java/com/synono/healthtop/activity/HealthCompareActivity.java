/*
 * Shows a health ranking screen with three tabs (day, week and month), each backed by its own
 * FragmentDay instance. onCreate sets the layout, then resolves the labels, then configures the
 * header views, then builds the tabs. Labels are Chinese by default and are replaced with English
 * when the application's language is "en". The only interaction handled here is the back button,
 * which closes the activity.
 */
package com.synono.healthtop.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.healthtop.fragment.FragmentDay;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.sliding.AbSlidingTabView;

public class HealthCompareActivity extends AbActivity implements View.OnClickListener {

    private static String TAG="HealthCompareActivity";
    private Context context;

    private MyApplication app;

    /**
     * Defaults are Chinese; initLabels overwrites all four when the language is "en", so they must
     * be read only after initLabels has run.
     */
    private String titleLabel = "健康排行";
    private String dayTabLabel = "按日";
    private String weekTabLabel = "按周";
    private String monthTabLabel = "按月";

    //系统按钮布局与标题
    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text)
    TextView rightText;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImageButton;

    @AbIocView(id = R.id.left_back_button)
    LinearLayout backButton;
    @AbIocView(id = R.id.title_text)
    TextView titleText;

    private AbSlidingTabView tabView;//安卓滑动标签头

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before the annotated views are used, and
        // initLabels must run before initViews and initTabs because both read the label fields.
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.healthtop_data);
        app = (MyApplication) this.abApplication;
        context = HealthCompareActivity.this;
        initLabels();
        initViews();
        initTabs();
    }
    private void initLabels() {
        // Only the exact value "en" switches to English; any other value keeps the Chinese
        // defaults.
        if(app.language.equals("en"))
        {
            titleLabel = "Health Ranking";
            dayTabLabel = "Daily";
            weekTabLabel = "Weekly";
            monthTabLabel = "Monthly";
        }
    }

    /**
     * Hides the whole right-hand side of the title bar so that only the title and the back button
     * remain.
     */
    private void initViews(){
        titleText.setText(titleLabel);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImageButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
    }
    /**
     * Each tab gets a fragment whose "data_type" argument is "day", "week" or "month", and the
     * tabs appear in the order they are added.
     */
    private void initTabs() {
        //设置头部标签
        tabView = (AbSlidingTabView)findViewById(R.id.mAbSlidingTabView);
        // A limit of 3 keeps the neighbouring pages alive in the ViewPager, so switching tabs does
        // not recreate the fragments or reload their data.
        tabView.getViewPager().setOffscreenPageLimit(3);
        // withDataType returns a new fragment that carries the argument, so the object created
        // with new here is not the one that is added as a tab.
        FragmentDay fragmentDay = new FragmentDay().withDataType("day");
        FragmentDay fragmentWeek = new FragmentDay().withDataType("week");
        FragmentDay fragmentMonth = new FragmentDay().withDataType("month");
        tabView.setTabTextColor(Color.BLACK);
        tabView.setTabSelectColor(Color.rgb(228, 97, 10));
        tabView.setTabBackgroundResource(R.drawable.tab_bg_comm);

        tabView.setTabLayoutBackgroundResource(R.mipmap.slide_top);

        tabView.addItemView(dayTabLabel, fragmentDay);
        tabView.addItemView(weekTabLabel, fragmentWeek);
        tabView.addItemView(monthTabLabel, fragmentMonth);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Only clicks on the back button are handled, because it is the only view that registers this
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back_button) {
            finish();
        }
    }
}
