/*
 * Lets the user pick metric or imperial as the data unit and saves the choice to the server.
 * onCreate localizes the labels and checks the radio button that matches the stored app.user data
 * unit. Only after that does it attach a change listener, so each later change of the radio group,
 * or a press of the save button, calls saveUnit. A successful save writes the unit into the shared
 * app.user, persists it through the application and closes the screen.
 */
package com.synono.member.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.UserApi;
import com.synono.global.MyApplication;
import com.synono.model.User;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

public class SelectUnitActivity extends AbActivity implements View.OnClickListener {
    private Context context;
    private MyApplication app;

    @AbIocView(id = R.id.title_text)
    TextView titleView;
    @AbIocView(id = R.id.tv_title)
    TextView hintView;
    @AbIocView(click = "btnSave", id = R.id.btn_save)
    Button saveButton;
    private RadioButton metricRadio, imperialRadio;

    private String unitCode = "1";
    /**
     * These Chinese defaults are replaced with English texts by localizeTexts when the app
     * language is "en". They must therefore be read only after it has run.
     */
    private String unitTitle = "计量单位";
    private String metricLabel = "公制";
    private String imperialLabel = "英制";
    private String savingText = "正在保存...";
    private String successText = "保存成功";

    @AbIocView(id = R.id.left_back_button)
    LinearLayout leftBackLayout;

    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text)
    TextView rightTextView;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2View;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImgLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_unit);
        app = (MyApplication) abApplication;
        context = this;
        // Order matters: localizeTexts needs app from the line above, and setupViews shows the
        // title that localizeTexts may have replaced.
        localizeTexts();
        setupViews();

        RadioGroup rgUnit = (RadioGroup) findViewById(R.id.rads_unit);
        imperialRadio = (RadioButton) findViewById(R.id.rad_1);
        metricRadio = (RadioButton) findViewById(R.id.rad_2);
        // Labels are set after localizeTexts so that the listener's text comparison below matches
        // the text on screen.
        metricRadio.setText(metricLabel);
        imperialRadio.setText(imperialLabel);

        // Data unit 1 means metric; any other stored value, including 2, selects imperial. The
        // check is made before the listener is attached, so this initial selection does not
        // trigger a save.
        if (app.user.getDataUnit() == 1) {
            metricRadio.setChecked(true);
        } else {
            imperialRadio.setChecked(true);
        }
        rgUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) SelectUnitActivity.this.findViewById(radioButtonId);
                // The choice is recognized by the button's text, not its id. For example, with
                // language "en", a checked button reading "Metric Unit" equals metricLabel and
                // saves 1; any other text saves 2.
                if (rb.getText().equals(metricLabel)) {
                    unitCode = "1";
                    saveUnit(1);
                } else {
                    unitCode = "2";
                    saveUnit(2);
                }
            }

        });

    }

    private void localizeTexts() {
        if (app.language.equals("en")) {
            unitTitle = "Unit";
            metricLabel = "Metric Unit";
            imperialLabel = "English Unit";
            saveButton.setText("Save");
            savingText = "Saving...";
            successText = "Success";
            hintView.setText("Please select the data measurement unit");
        }
    }

    private void setupViews() {
        titleView.setText(unitTitle);

        rightLayout.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        rightText2View.setVisibility(View.GONE);

        rightImgLayout.setOnClickListener(this);
        leftBackLayout.setOnClickListener(this);
    }

    /**
     * Posts the unit under key "data_unit" for the current user id, sending it as a string such as
     * "2".
     */
    private void saveUnit(final int unit) {
        AbRequestParams params = new AbRequestParams();
        params.put("userid", app.user.getUser_id());
        params.put("key", "data_unit");
        params.put("value", unit + "");
        UserApi.getInstance(this).saveMember(params, new AbHttpListener() {
            public void onSuccess(String content) {
                try {
                    // The reply is expected as JSON with an int "result" and a "msg" string;
                    // result 1 means saved.
                    JSONObject obj = new JSONObject(content);
                    int result = obj.getInt("result");
                    String msg = obj.getString("msg");
                    if (result == 1) {
                        AbToastUtil.showToast(context, msg);
                        // app.user is updated in place and persisted, so screens that read
                        // getDataUnit, such as the settings list on resume, see the new unit.
                        User user = app.user;
                        user.setDataUnit(unit);
                        app.saveUser(user);
                        SelectUnitActivity.this.finish();
                    } else {
                        AbToastUtil.showToast(context, msg);
                    }
                    // Either result closes the screen once the reply has been parsed; only a parse
                    // exception or onFailure leaves it open.
                    SelectUnitActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(String content) {
                // The failure text is shown as is; the radio selection stays changed although the
                // stored unit does not.
                AbToastUtil.showToast(context, content);
            }
        });
    }

    /**
     * Bound by name through the click attribute of the save button's annotation. It saves
     * whichever radio button is checked, metric as 1 and otherwise 2.
     */
    public void btnSave(View v) {
        saveUnit(metricRadio.isChecked() ? 1 : 2);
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
    public void onClick(View arg0) {
        // Only the back layout is handled; clicks on the right image layout fall through to
        // default.
        switch (arg0.getId()) {
            case R.id.left_back_button:
                finish();
                break;
            default:
                break;
        }
    }
}
