/*
 * Hosts two tabs in a sliding tab view, each a FragmentReceiveSOS created with index 0 or 1 and
 * titled by language, under a title bar drawn beneath a translucent status bar. onCreate sets the
 * localized titles first, then the title bar, then the tabs, and finally adds a right-hand button
 * to the title bar. That button marks the user's messages read on the server and, on success,
 * replaces both tab fragments with new ones in the same order.
 */
package com.synono.sos.receive;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.MessageApi;
import com.synono.global.MyApplication;
import com.synono.util.DensityUtil;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.sliding.AbSlidingTabView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

public class ReceiveSOSListActivity extends AbActivity {

    private MyApplication app;
    private Context context;

    //定义头部标题栏
    private AbTitleBar titleBar;
    private static String TAG = "ReceiveSOSListActivity";
    private AbSlidingTabView tabView;
    /**
     * Chinese defaults replaced by initLanguage for "en"; initLanguage must run before initTabs
     * reads them.
     */
    private String myRescueTitle = "我的救援", receivedTitle = "收到的求救", joinedTitle = "参与的救援";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "fuck_received_message");
        setAbContentView(R.layout.healthtop_data);
        app = ((MyApplication) this.abApplication);
        context = this;

        Window window = getWindow();
        //设置透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        initLanguage();

         //获取头部
        titleBar = getTitleBar();
        titleBar.setTitleText(R.string.my_sos);
        
        titleBar.setTitleBarBackground(R.drawable.top_bg);
        titleBar.setLogo(R.drawable.button_selector_back);
        titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);

        // The translucent status bar lets content draw underneath it, so this top padding moves
        // the title bar's contents below it.
        titleBar.setPadding(0, DensityUtil.dip2px(this, 20.0F), 0, 0);

        initTabs();
        addSetReadedButton();
    }

    private void initLanguage() {
        if(app.language.equals("en")) {
            myRescueTitle = "Rescue";
            receivedTitle = "Request";
            joinedTitle = "Volunteer Record";
        }
    }

    private void initTabs() {
        tabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
        // Keeps up to three pages on either side of the visible one alive, so with two tabs
        // neither fragment is dropped when switching.
        tabView.getViewPager().setOffscreenPageLimit(3);
        // Index 0 pairs with receivedTitle and index 1 with joinedTitle in the addItemView calls
        // below.
        FragmentReceiveSOS tFocus = new FragmentReceiveSOS().newInstance(0);
        FragmentReceiveSOS tRecoment = new FragmentReceiveSOS().newInstance(1);

        tabView.setTabTextColor(Color.BLACK);
        tabView.setTabSelectColor(Color.rgb(228, 97, 10));
        tabView.setTabBackgroundResource(R.drawable.tab_bg_comm);
        tabView.setTabLayoutBackgroundResource(R.mipmap.slide_top);
        tabView.addItemView(receivedTitle, tFocus);
        tabView.addItemView(joinedTitle, tRecoment);
        tabView.setTabPadding(20, 20, 20, 20);
    }

    private void addSetReadedButton() {
        // The inflated view's tv_name text acts as the mark-read button.
        View mRightViewText = mInflater.inflate(R.layout.top_right_img_button, null);
        titleBar.addRightView(mRightViewText);
        TextView button = (TextView) mRightViewText.findViewById(R.id.tv_name);
        button.setText(R.string.setreaded);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MessageApi messageApi = MessageApi.getInstance(context);
                AbRequestParams params = new AbRequestParams();
                params.put("user_id", app.user.getUser_id());
                // Sends the same user_id and data_type "1" parameters as the mark-all-read request
                // in MyRescueHistory.
                params.put("data_type", "1");
                messageApi.setMessageReaded(params, new AbHttpListener() {
                    @Override
                    public void onSuccess(String response) {
                        tabView.refreshDrawableState();
                        // After a successful mark-read, all tab items are removed from the tab
                        // view and rebuilt.
                        tabView.removeAllItemViews();
                        // Created in the same order as in initTabs, so each title stays paired
                        // with the same index.
                        FragmentReceiveSOS t = new FragmentReceiveSOS().newInstance(0);
                        FragmentReceiveSOS t2 = new FragmentReceiveSOS().newInstance(1);
                        tabView.addItemView(receivedTitle, t);
                        tabView.addItemView(joinedTitle, t2);
                        AbToastUtil.showToast(context, R.string.had_setreaded);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press finishes the activity, and the key event is still passed on to the
        // default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
