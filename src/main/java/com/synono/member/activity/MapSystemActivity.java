/*
 * Lets the user pick between a Baidu and a Google map, then saves that choice to shared
 * preferences and to the server. onCreate binds the views and sets the title. restoreMapSelection
 * then reads the stored choice under APP_CUR_MAP into mapType and ticks the matching check icon.
 * Tapping a row only changes mapType and the icons. The save button calls submitMapSetting, which
 * stores the choice locally, posts it, and closes the screen when the server reports result 1.
 */
package com.synono.member.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synono.R;
import com.synono.api.UserApi;
import com.synono.global.MyApplication;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.global.AbConstant;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbSharedUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

/**
 * @Description: 地图设置
 */

public class MapSystemActivity extends AbActivity implements View.OnClickListener {

    @BindView(R.id.btn_save)
    Button btnSave;

    @BindView(R.id.iv_lang_system)
    ImageView ivLangSystem;

    @BindView(R.id.iv_lang_zh)
    ImageView ivLangZh;

    @BindView(R.id.llt_baidu)
    LinearLayout lltBaidu;

    @BindView(R.id.llt_google)
    LinearLayout lltGoogle;

    @AbIocView(id = R.id.left_back_button)
    LinearLayout leftBackButton;

    @AbIocView(id = R.id.title_text)
    TextView titleText;

    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;

    @AbIocView(id = R.id.right_text)
    TextView rightText;

    @AbIocView(id = R.id.right_text2)
    TextView rightText2;

    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImgButton;

    private String defaultMapValue ="1";

    private Context context;
    private MyApplication app;
    private String titleName ="地图";
    /**
     * Holds the current selection. Once restored it is normally "baidu" or "google";
     * restoreMapSelection replaces this initial value with whatever is stored.
     */
    private String mapType="baidu";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_map);
        app = (MyApplication) abApplication;
        context = this;
        // Must run before restoreMapSelection, which sets listeners and images on the @BindView
        // fields; those fields are null until binding.
        ButterKnife.bind(this);
        // initTitle runs before initViews because initViews copies titleName into the title view;
        // with language "en" the title becomes "Map".
        initTitle();
        initViews();
        restoreMapSelection();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews() {

        titleText.setText(titleName);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImgButton.setOnClickListener(this);
        leftBackButton.setOnClickListener(this);
    }

    private void restoreMapSelection() {
        lltGoogle.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        lltBaidu.setOnClickListener(this);
        // Reads the choice last written by submitMapSetting. A null or empty value takes the else
        // branch and defaults to baidu. Any other unmatched string leaves mapType as read and the
        // icons as the layout set them.
        mapType=AbSharedUtil.getString(this,"APP_CUR_MAP");
        if (!TextUtils.isEmpty(mapType)) {
            switch (mapType) {
                case "baidu":
                    ivLangSystem.setImageResource(R.mipmap.btn_check_box_on);
                    ivLangZh.setImageResource(R.mipmap.btn_check_box_off);
                    break;
                case "google":
                    ivLangSystem.setImageResource(R.mipmap.btn_check_box_off);
                    ivLangZh.setImageResource(R.mipmap.btn_check_box_on);
                    break;
            }
        } else {
            mapType="baidu";
            ivLangSystem.setImageResource(R.mipmap.btn_check_box_on);
            ivLangZh.setImageResource(R.mipmap.btn_check_box_off);
        }
    }

    private void initTitle() {
        if (AbConstant.language.equals("en")) {
            titleName = "Map";
        }
    }

    /***
     * 上传
     */

    private void submitMapSetting() {
        String mapValue = "1";
        // Example: mapType "google" sends value "2" and stores "google". The preference is written
        // before the request, so it changes even when the upload fails. If mapType is neither
        // name, "1" is sent and nothing is stored.
        if (mapType.equals("baidu")) {
            mapValue ="1";
            AbSharedUtil.putString(this,"APP_CUR_MAP","baidu");
        } else if (mapType.equals("google")) {
            mapValue ="2";
            AbSharedUtil.putString(this,"APP_CUR_MAP","google");
        }
        AbRequestParams params = new AbRequestParams();
        params.put("userid", app.user.getUser_id());
        params.put("key", "app_map");
        params.put("value", mapValue);
        UserApi.getInstance(this).saveMember(params, new AbHttpListener() {

            @Override
            public void onSuccess(String content) {
                // 移除进度框
                AbDialogUtil.removeDialog(context);

                try {
                    //解析json
                    JSONObject jobj = new JSONObject(content);
                    // The response must hold an integer result and a string msg. A missing key or
                    // a non-JSON body throws, is only printed, and leaves the screen open without
                    // a toast.
                    int result = jobj.getInt("result");
                    String msg = jobj.getString("msg");
                    AbToastUtil.showToast(context, msg);
                    // Only result 1 closes the screen; any other result shows msg and keeps the
                    // user here to retry.
                    if (result == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // On a request failure the error text is shown and the screen stays open, while
                // the local preference already holds the new choice.
                AbToastUtil.showToast(context, error);
            }

        });
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_save:
                submitMapSetting();// 保存地图设置
                break;
            case R.id.left_back_button:
                finish();
                break;
            // Row taps only update the icons and mapType; nothing is stored until btn_save is
            // pressed.
            case R.id.llt_baidu:
                ivLangSystem.setImageResource(R.mipmap.btn_check_box_on);
                ivLangZh.setImageResource(R.mipmap.btn_check_box_off);
                mapType = "baidu";
                break;
            case R.id.llt_google:
                ivLangSystem.setImageResource(R.mipmap.btn_check_box_off);
                ivLangZh.setImageResource(R.mipmap.btn_check_box_on);
                mapType = "google";
                break;

        }
    }
}
