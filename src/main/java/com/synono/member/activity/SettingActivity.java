/*
 * Shows the settings menu with the current language, map and data unit, and opens the matching
 * screen when a row is tapped. The title, labels and unit names are chosen once in onCreate from
 * app.language. The displayed values are re-read in onResume from shared preferences and app.user.
 * Because onResume runs again when a child screen closes, a unit saved in SelectUnitActivity or a
 * choice made in the language or map screens appears here without restarting the activity.
 */
package com.synono.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.global.MyApplication;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.util.AbSharedUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

public class SettingActivity extends AbActivity implements View.OnClickListener {
    //加载布局RelativeLayout
    @AbIocView(id = R.id.llt_unit)
    RelativeLayout unitLayout;
    @AbIocView(id = R.id.llt_language)
    RelativeLayout languageLayout;
    @AbIocView(id = R.id.llt_map)
    RelativeLayout mapLayout;
    //加载布局文字
    @AbIocView(id = R.id.tv_language)
    TextView languageLabel;
    @AbIocView(id = R.id.txt_language)
    TextView languageValue;
    @AbIocView(id = R.id.tv_unit)
    TextView unitLabel;
    @AbIocView(id = R.id.txt_unit)
    TextView unitValue;
    @AbIocView(id = R.id.tv_map_value)
    TextView mapValue;

    @AbIocView(id = R.id.title_text)
    TextView titleView;
    @AbIocView(id = R.id.left_back_button)                  //返回按钮
            LinearLayout leftBackLayout;
    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text)
    TextView rightTextView;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2View;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImgLayout;

    private Context context;
    private MyApplication app;
    /**
     * Chinese defaults, replaced by localizeTexts for English. updateUnitText reads the two unit
     * strings, so the replacement must happen first; onCreate running before onResume ensures
     * this.
     */
    private String settingTitle = "设置";
    private String metricText = "公制";
    private String imperialText = "英制";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_setting);
        app = (MyApplication) abApplication;
        context = this;

        // localizeTexts needs app, set above, and must precede setupViews, which shows
        // settingTitle.
        localizeTexts();
        setupViews();

    }

    private void setupViews() {
        titleView.setText(settingTitle);

        rightLayout.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        rightText2View.setVisibility(View.GONE);

        rightImgLayout.setOnClickListener(this);
        leftBackLayout.setOnClickListener(this);
    }

    private void updateUnitText() {
        // 1 shows the metric text; any other stored unit shows the imperial text.
        if (app.user.getDataUnit() == 1) {
            unitValue.setText(metricText);
        } else {
            unitValue.setText(imperialText);
        }
    }

    private void localizeTexts() {
        // Only the exact value "en" switches these texts, whereas refreshLabels also accepts
        // "en_US".
        if (app.language.equals("en")) {
            settingTitle = "Setting";
            unitLabel.setText("Unit: ");
            languageLabel.setText("Language: ");
            metricText = "Metric Unit";
            imperialText = "English Unit";

        }
    }

    private void refreshLabels() {

        // Row listeners are attached here on each resume rather than in setupViews; setting them
        // again just replaces the same listener.
        mapLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        unitLayout.setOnClickListener(this);

        // Key "APP_CUR_LANG" holds "system", "zh" or "en", as handled below. Any other non-empty
        // value leaves the label's current text unchanged.
        String curLang = AbSharedUtil.getString(this, "APP_CUR_LANG");
        if (!TextUtils.isEmpty(curLang)) {
            switch (curLang) {
                case "system":
                    if (app.language.equals("en") || app.language.equals("en_US")) {
                        languageValue.setText("Following system");
                    } else {
                        languageValue.setText("跟随系统");
                    }
                    break;
                case "zh":
                    // Language names are shown in their own language regardless of app.language.
                    languageValue.setText("简体中文");
                    break;
                case "en":
                    languageValue.setText("English");
                    break;
                default:
                    break;
            }
        } else {
            // A missing or empty stored language counts as following the system. It is worded in
            // English when app.language is "en" or "en_US".
            if (app.language.equals("en") || app.language.equals("en_US")) {
                languageValue.setText("Following system");
            } else {
                languageValue.setText("跟随系统");
            }
        }
        // Key "APP_CUR_MAP" selects Google or Baidu; an unknown non-empty value leaves the text
        // unchanged.
        String curMap = AbSharedUtil.getString(this, "APP_CUR_MAP");
        if (!TextUtils.isEmpty(curMap)) {
            switch (curMap) {
                case "google":
                    if (app.language.equals("en") || app.language.equals("en_US")) {
                        mapValue.setText("Google Map");
                    } else {
                        mapValue.setText("谷歌地图");
                    }
                    break;
                case "baidu":
                    if (app.language.equals("en") || app.language.equals("en_US")) {
                        mapValue.setText("Baidu Map");
                    } else {
                        mapValue.setText("百度地图");
                    }
                    break;
                default:
                    break;
            }
        } else {
            // With no stored choice, the Baidu map is shown as the default.
            if (app.language.equals("en") || app.language.equals("en_US")) {
                mapValue.setText("Baidu Map");
            } else {
                mapValue.setText("百度地图");
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both refreshes run on every resume, so values changed in the child screens are shown on
        // return.
        refreshLabels();
        updateUnitText();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View arg0) {
        // Each row opens its own screen without waiting for a result; the new value is picked up
        // by onResume instead.
        switch (arg0.getId()) {
            case R.id.llt_language:    //语言设置
                Intent chineseIntent = new Intent(context, LanguageActivity.class);
                startActivity(chineseIntent);
                break;
            case R.id.llt_map:    //地图设置
                Intent mapIntent = new Intent(context, MapSystemActivity.class);
                startActivity(mapIntent);
                break;
            case R.id.llt_unit:    //单位设置
                Intent unitIntent = new Intent(context, SelectUnitActivity.class);
                startActivity(unitIntent);
                break;
            case R.id.left_back_button:      //返回按钮
                finish();
                break;
            default:
                break;
        }
    }

}
