/*
 * Shows an online store screen whose layout, visible buttons and link targets depend on a
 * server-country code read from CacheUtil once in onCreate. onCreate picks one of two layouts,
 * then setupViews hides buttons and relabels captions for English before the title is applied. The
 * click handlers named in the AbIocView annotations open WebActivity with "title" and "url"
 * extras, or NotValActivity with only a title when the country code is not 1. Pressing back once
 * shows a toast; a second press within two seconds exits.
 */
package com.synono.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synono.R;
import com.synono.util.CacheUtil;
import com.synono.global.MyApplication;
import com.synono.main.WebActivity;
import com.synono.tsservice.activity.NotValActivity;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.view.ioc.AbIocView;

/**
 * 在线商城
 *
 */
public class ShoppingActivity extends AbActivity {
    private MyApplication app;
    private Context context;
    private static String TAG = "ShoppingActivity";
    @AbIocView(id = R.id.llt_jd, click = "go_jd")
    LinearLayout jdLayout;
    @AbIocView(id = R.id.llt_tmall, click = "go_tmall")
    LinearLayout tmallLayout;
    @AbIocView(id = R.id.llt_yamaxun, click = "go_yamaxun")
    LinearLayout yamaxunLayout;
    @AbIocView(id = R.id.llt_dangdang, click = "go_dangdang")
    LinearLayout dangdangLayout;

    //文字定义
    @AbIocView(id = R.id.tv_Amazon)
    TextView amazonText;
    @AbIocView(id = R.id.tv_jd)
    TextView jdText;
    @AbIocView(id = R.id.tv_tmall)
    TextView tmallText;
    @AbIocView(id = R.id.tv_dangdang)
    TextView dangdangText;
    @AbIocView(id = R.id.title_text)
    TextView titleText;
    @AbIocView(id = R.id.ll_shopbrand_first_line)
    LinearLayout shopbrandFirstLine;
    @AbIocView(id = R.id.left_layout_button)
    LinearLayout leftLayoutButton;

    /**
     * Cached value under "appservercountry": 1 selects the CN layout and the web targets in go_jd,
     * go_tmall and go_dangdang; 2 also hides the first brand row and the dangdang button; any
     * other value gets the US layout and NotValActivity clicks but keeps those rows shown.
     */
    private int serverCountry = 0;
    /**
     * Default caption, replaced by setupViews when the app language is English and only then
     * written to titleText in onCreate.
     */
    private String title = "在线商城";
    /**
     * Starting at 0 makes the first back press always land in the toast branch, because the
     * current time minus 0 is far above 2000.
     */
    private long lastBackTime = 0;//上次按下返回键时间戳


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverCountry = CacheUtil.getInt(this, "appservercountry");
        Log.e(TAG,"US_shopping_provider: "+serverCountry);
        // Only the value 1 selects the CN layout; 0, 2 and every other value fall through to the
        // US layout.
        if (serverCountry == 1) {
            setAbContentView(R.layout.shopping_main_cn);
        } else {
            setAbContentView(R.layout.shopping_main_us);
        }
        // Relies on the layout set just above, so it must not move before setAbContentView.
        hideLeftLayout();
        app = (MyApplication) abApplication;
        context = this;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Must run before titleText.setText, because setupViews may change title from its default
        // to "Store".
        setupViews();

        titleText.setText(title);


    }

    /**
     * 设置View
     * jdLayout tmallLayout yamaxunLayout dangdangLayout
     * amazonText jdText tmallText dangdangText
     */
    private void setupViews() {

        //先隐藏京东、天猫、亚马逊按钮
        jdLayout.setVisibility(View.GONE);
        tmallLayout.setVisibility(View.GONE);
        yamaxunLayout.setVisibility(View.GONE);

        // Country 2 drops the first brand row and the dangdang button and, for English, relabels
        // only the remaining caption; every other value keeps them and relabels all four captions.
        if (serverCountry==2){
            //关闭某一些View
            shopbrandFirstLine.setVisibility(View.GONE);
            dangdangLayout.setVisibility(View.GONE);

            // Any language other than exactly "en" keeps the captions from the layout and the
            // default title.
            if (app.language.equals("en")) {
                title = "Store";
                amazonText.setText("Amazon");
            }
        } else {
            if (app.language.equals("en")) {
                title = "Store";
                amazonText.setText("Amazon");
                jdText.setText("JD.com");
                tmallText.setText("Tmall.com");
                dangdangText.setText("dangdang.com");
            }
        }

    }


    /**
     * 隐藏左标题内容
     */
    private void hideLeftLayout() {
        leftLayoutButton.setVisibility(View.GONE);
    }

    /**
     * 跳转京东商城页面
     *
     * @param v
     */
    public void go_jd(View v) {
        Intent intent = null;
        // Any value other than 1 routes to NotValActivity, which receives a title but no url
        // extra.
        if (serverCountry == 1) {
            intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "京东商城");
            intent.putExtra("url", "https://m.jd.com/");
        } else {
            //暂无服务
            intent = new Intent(this, NotValActivity.class);
            intent.putExtra("title", "Not available");
        }

        startActivity(intent);
    }

    /**
     * 天猫商城页面
     *
     * @param v
     */
    public void go_tmall(View v) {
        Intent intent = null;
        if (serverCountry == 1) {
            intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "天猫商城");
            intent.putExtra("url", "https://www.tmall.com");
        } else {
            //暂无服务
            intent = new Intent(this, NotValActivity.class);
            intent.putExtra("title", "Not available");
        }

        startActivity(intent);
    }

    /**
     * 亚马逊商城页面
     *
     * @param v
     */
    public void go_yamaxun(View v) {
        // Unlike the other handlers, this one ignores serverCountry and picks the site and caption
        // from app.language alone.
        Intent intent = new Intent(this, WebActivity.class);
        if (app.language.equals("en")) {
            intent.putExtra("title", "Amazon");
            intent.putExtra("url", "https://www.amazon.com");
        } else {
            intent.putExtra("title", "亚马逊");
            intent.putExtra("url", "https://www.amazon.cn");
        }

        startActivity(intent);
    }

    /**
     * 当当商城页面
     *
     * @param v
     */
    public void go_dangdang(View v) {
        Intent intent = null;
        if (serverCountry == 1) {
            intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "当当网");
            intent.putExtra("url", "http://m.dangdang.com/");
        } else {
            //暂无服务
            intent = new Intent(this, NotValActivity.class);
            intent.putExtra("title", "Not available");
        }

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

    /**
     * 处理退出事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: presses at 10000 ms and 11500 ms differ by 1500, which is within 2000, so the
        // activity finishes and the process exits; a press at 13000 ms after one at 10000 ms
        // differs by 3000, so the toast shows again and the timestamp resets.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.app_back_message, Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Consuming the key stops the default back handling, so the first press does not close
            // the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
