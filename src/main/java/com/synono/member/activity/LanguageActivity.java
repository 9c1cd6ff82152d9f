/*
 * Lets the user pick the app language (system, Chinese or English). The choice is stored under
 * "APP_CUR_LANG", applied through LocaleUtil and reported to the server as a numeric code, after
 * which the app restarts. onCreate injects views through both AbIocView and ButterKnife, then
 * marks the stored choice. onClick moves the check marks and updates selectedLang. The Save button
 * runs saveLanguage, which calls restartApp only when the server returns a result of 1.
 */
package com.synono.member.activity;

import android.content.Context;
import android.content.Intent;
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
import com.synono.util2.LocaleUtil;
import com.synono.global.MyApplication;
import com.synono.main.MainTabActivity;
import com.synono.service.UserLocationService;

import java.util.Locale;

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
 * 语言
 */
public class LanguageActivity extends AbActivity implements View.OnClickListener {

    private MyApplication app;
    private Context context;
    @AbIocView(id = R.id.title_text)
    TextView titleText;
    @AbIocView(id = R.id.left_back_button)
    LinearLayout leftBackLayout;
    /**
     * ButterKnife fields are only usable after ButterKnife.bind in onCreate.
     */
    @BindView(R.id.btn_save)
    Button btnSave;
    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text)
    TextView rightText;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImgButton;
    @BindView(R.id.iv_lang_system)
    ImageView ivLangSystem;
    @BindView(R.id.llt_lang_system)
    LinearLayout lltLangSystem;
    @BindView(R.id.iv_lang_zh)
    ImageView ivLangZh;
    @BindView(R.id.llt_lang_zh)
    LinearLayout lltLangZh;
    @BindView(R.id.iv_lang_en)
    ImageView ivLangEn;
    @BindView(R.id.llt_lang_en)
    LinearLayout lltLangEn;

    private String langCode = "1";
    private String titleString = "语言";
    /**
     * Holds "system", "zh" or "en", and decides both the check marks and what saveLanguage
     * applies.
     */
    private String selectedLang = "system";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_language);
        app = (MyApplication) abApplication;
        context = this;
        // Must come before initLanguageViews, which uses the ButterKnife-bound views and
        // listeners.
        ButterKnife.bind(this);
        changelanguage();
        initTitleBar();
        initLanguageViews();
    }


    private void initTitleBar() {
        titleText.setText(titleString);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImgButton.setOnClickListener(this);
        leftBackLayout.setOnClickListener(this);
    }

    private void initLanguageViews() {

        //隐藏中文和英文选项
        lltLangZh.setVisibility(View.GONE);
        lltLangEn.setVisibility(View.GONE);

        //设置点击事件
        lltLangEn.setOnClickListener(this);
        lltLangZh.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        lltLangSystem.setOnClickListener(this);

        // A non-empty value other than the three cases matches no case, so no check mark changes.
        // saveLanguage then sends "1" without changing the locale.
        selectedLang = AbSharedUtil.getString(this, "APP_CUR_LANG");
        if (!TextUtils.isEmpty(selectedLang)) {

            switch (selectedLang) {
                case "system":
                    ivLangSystem.setImageResource(R.mipmap.btn_check_box_on);
                    ivLangZh.setImageResource(R.mipmap.btn_check_box_off);
                    ivLangEn.setImageResource(R.mipmap.btn_check_box_off);
                    break;
                case "zh":
                    ivLangSystem.setImageResource(R.mipmap.btn_check_box_off);
                    ivLangZh.setImageResource(R.mipmap.btn_check_box_on);
                    ivLangEn.setImageResource(R.mipmap.btn_check_box_off);
                    break;
                case "en":
                    ivLangSystem.setImageResource(R.mipmap.btn_check_box_off);
                    ivLangZh.setImageResource(R.mipmap.btn_check_box_off);
                    ivLangEn.setImageResource(R.mipmap.btn_check_box_on);
                    break;
            }
        } else {
            // A missing or empty preference is treated as "system".
            selectedLang = "system";
            ivLangSystem.setImageResource(R.mipmap.btn_check_box_on);
            ivLangZh.setImageResource(R.mipmap.btn_check_box_off);
            ivLangEn.setImageResource(R.mipmap.btn_check_box_off);
        }

        LocaleUtil.getCurrentLocale(this).toString();
    }

    private void changelanguage() {
        // Reads AbConstant.language, unlike the other screens, which read app.language.
        if (AbConstant.language.equals("en")) {
            titleString = "Language";
        }

    }

    private void restartApp() {
        // The location service is stopped first, because killProcess below ends the process
        // without further callbacks.
        stopLocationService();
        Intent i = new Intent(this, MainTabActivity.class);
        // NEW_TASK plus CLEAR_TASK starts MainTabActivity in a fresh task. The process is ended
        // right after, so that activity comes up in a new process.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void saveLanguage() {
        // Server codes: "1" system, "2" zh, "3" en. For example, a selectedLang of "en_US" also
        // maps to "3" and is stored as "en".
        String languageValue = "1";
        if (selectedLang.equals("system")) {
            languageValue = "1";

            // The preference and locale are changed before the request, so a failed request still
            // leaves the new choice stored; only the restart depends on success.
            AbSharedUtil.putString(this, "APP_CUR_LANG", "system");
            // Uses the first entry of the system locale list.
            Locale curLocale = LocaleUtil.getSystemLocales().get(0);
            LocaleUtil.setLocale(this, curLocale.getLanguage(), curLocale.getCountry());
            LocaleUtil.setLocale(this, null, null);

        } else if (selectedLang.equals("zh")) {
            languageValue = "2";

            AbSharedUtil.putString(this, "APP_CUR_LANG", "zh");
            LocaleUtil.setLocale(this, "zh", "ZH");

        } else if (selectedLang.equals("en") || selectedLang.equals("en_US")) {
            languageValue = "3";

            AbSharedUtil.putString(this, "APP_CUR_LANG", "en");
            LocaleUtil.setLocale(this, "en", "US");
        }

        AbRequestParams aryParams = new AbRequestParams();
        aryParams.put("userid", app.user.getUser_id());
        aryParams.put("key", "app_language");
        aryParams.put("value", languageValue);
        UserApi.getInstance(this).saveMember(aryParams, new AbHttpListener() {

            @Override
            public void onSuccess(String content) {
                AbDialogUtil.removeDialog(context);
                JSONObject jObject;
                try {
                    jObject = new JSONObject(content);
                    int result = jObject.getInt("result");
                    String message = jObject.getString("msg");
                    AbToastUtil.showToast(context, message);

                    // The server msg is shown for any parsed result, but only a result of 1
                    // restarts the app.
                    if (result == 1) {
                        restartApp();
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(final String content) {
                AbToastUtil.showToast(context, content);
            }
        });
    }


    private void stopLocationService() {
        Intent locationIntent = new Intent(this, UserLocationService.class);
        // The same user_id extra is included so the Intent matches the one the service was started
        // with.
        locationIntent.putExtra("user_id", app.user.getUser_id());
        stopService(locationIntent);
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
    public void onClick(View v) {

        // Row taps only change selectedLang and the check marks; nothing is stored until btn_save
        // is pressed.
        switch (v.getId()) {
            case R.id.left_back_button:
                finish();
                break;
            case R.id.llt_lang_system:
                ivLangSystem.setImageResource(R.mipmap.btn_check_box_on);
                ivLangZh.setImageResource(R.mipmap.btn_check_box_off);
                ivLangEn.setImageResource(R.mipmap.btn_check_box_off);
                selectedLang = "system";
                break;
            case R.id.llt_lang_zh:
                ivLangSystem.setImageResource(R.mipmap.btn_check_box_off);
                ivLangZh.setImageResource(R.mipmap.btn_check_box_on);
                ivLangEn.setImageResource(R.mipmap.btn_check_box_off);
                selectedLang = "zh";
                break;
            case R.id.llt_lang_en:
                ivLangSystem.setImageResource(R.mipmap.btn_check_box_off);
                ivLangZh.setImageResource(R.mipmap.btn_check_box_off);
                ivLangEn.setImageResource(R.mipmap.btn_check_box_on);
                selectedLang = "en";
                break;
            case R.id.btn_save:
                saveLanguage();
                break;
        }
    }


}
