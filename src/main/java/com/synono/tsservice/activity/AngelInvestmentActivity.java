/*
 * Shows the service menu screen. After setAbContentView, the AbIocView fields are bound to views
 * in service_main. The labels switch to English when the app's language is "en", and the title is
 * set. Then four tiles are wired up: two open web pages in WebActivity (or show "Not available" in
 * English), one opens rescue history and one opens the feedback screen. Pressing back twice within
 * two seconds finishes the activity and ends the process.
 */
package com.synono.tsservice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.main.WebActivity;
import com.synono.member.activity.FeedMessageActivity;
import com.synono.sos.receive.MyRescueHistory;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

public class AngelInvestmentActivity extends AbActivity {
    /**
     * These fields are filled from the layout during setAbContentView, so they are null before
     * that call in onCreate.
     */
    @AbIocView(id = R.id.btn_wenzhen)
    LinearLayout wenzhenButton;
    @AbIocView(id = R.id.btn_yangsheng)
    LinearLayout yangshengButton;
    @AbIocView(id = R.id.btn_jiuyuan)
    LinearLayout jiuyuanButton;
    @AbIocView(id = R.id.btn_tianshi)
    LinearLayout tianshiButton;
    @AbIocView(id = R.id.title_text)
    TextView titleText;
    @AbIocView(id = R.id.tv_xunyiwenyao)
    TextView xunyiWenyaoText;
    @AbIocView(id = R.id.tv_jiankangyangsheng)
    TextView healthText;
    @AbIocView(id = R.id.tv_tianshifuwu)
    TextView rescueText;
    @AbIocView(id = R.id.tv_lianxitianshi)
    TextView feedbackText;
    @AbIocView(id = R.id.left_layout_button)
    LinearLayout leftBackButton;

    private MyApplication app;
    private Context context;
    private String title = "天使服务";
    /**
     * Starting at 0 means the first back press is always more than 2000 ms after the last one, so
     * it only shows the hint.
     */
    private long lastBackPressTime = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.service_main);

        app = (MyApplication) abApplication;
        context = this;
        // updateLabels must run before titleText.setText(title), because it replaces title for
        // English; in the reverse order the default title would stay on screen.
        updateLabels();
        mInflater = LayoutInflater.from(this);
        titleText.setText(title);
        bindClickListeners();
    }

    private void updateLabels() {
        // Only the exact value "en" switches the labels, and any other value keeps the layout's
        // defaults; a null language throws NullPointerException.
        if (app.language.equals("en")){
            title = "Service";
            xunyiWenyaoText.setText("Medical");
            healthText.setText("Health");
            rescueText.setText("Rescue");
            feedbackText.setText("Feedback");
        }
    }

    private void bindClickListeners()
    {
        // The back button is hidden, so leaving this screen goes through onKeyDown.
        leftBackButton.setVisibility(View.GONE);
        wenzhenButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,WebActivity.class);
                if (app.language.equals("en")){
                    AbToastUtil.showToast(context, "Not available");
                }else {
                    // The page title and address go to WebActivity as the extras "title" and
                    // "url".
                    intent.putExtra("title", "寻医问诊");
                    intent.putExtra("url", "http://3g.xywy.com");
                    startActivity(intent);
                }
            }
        });

        yangshengButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (app.language.equals("en")){
                    AbToastUtil.showToast(context, "Not available");
                }else {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", "健康养生");
                    intent.putExtra("url", "https://m.cnys.com/");
                    startActivity(intent);
                }

            }
        });

        // The rescue and feedback tiles open their screens in every language.
        jiuyuanButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,MyRescueHistory.class);
                startActivity(intent);
            }
        });

        tianshiButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,FeedMessageActivity.class);
                startActivity(intent);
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
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: with lastBackPressTime at 0, a press at 10000 ms gives 10000 > 2000, so the
            // hint shows and the time becomes 10000. A press at 11500 gives 1500, which finishes
            // the activity and calls System.exit(0). A press at 12500 would give 2500, and the
            // hint shows again.
            if((System.currentTimeMillis() - lastBackPressTime)>2000) {
                Toast.makeText(getApplicationContext(), R.string.app_back_message, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                // Returning true in both branches consumes the back key, so the default back
                // handling never runs.
                return true;
            } else {
                this.finish();
                System.exit(0);
                return true;
            }
        }
        // Keys other than a back-key press go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
