/*
 * Lets the user choose male or female and saves the choice as a sex code through
 * UserApi.saveMember. onCreate checks and highlights the radio that matches app.user's current
 * sex. The change listener keeps selectedSex and both highlight colours in step with the
 * selection. btnSave sends key "sex" with selectedSex; on a result of 1 it writes the returned sex
 * back to app.user and saves it. changelanguage runs before the radio labels are set, because the
 * listener identifies the choice by comparing label text with maleText and femaleText.
 */
package com.synono.member.account;

import android.content.Context;
import android.graphics.Color;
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

/**
 * 编辑性别
 */
public class MemberEditSexActivity extends AbActivity implements View.OnClickListener {
    private MyApplication app;
    private Context context;
    @AbIocView(id = R.id.title_text)
    TextView titleText;
    @AbIocView(id = R.id.left_back_button)
    LinearLayout leftBackLayout;
    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text)
    TextView rightText;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImgButton;

    @AbIocView(click = "btnSave", id = R.id.btn_save)
    Button saveButton;

    /**
     * Sex codes are "1" for male and "2" for female. This value starts from the user's sex and
     * then changes when the radio selection changes.
     */
    private String selectedSex = "1";
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private String sexTitle = "性别";
    private String maleText = "男";
    private String femaleText = "女";
    private String savingText = "正在保存...";
    private String successText = "保存成功";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_sex);
        app = (MyApplication) abApplication;
        context = this;

        changelanguage();
        initTitleBar();

        RadioGroup sexRadio = (RadioGroup) findViewById(R.id.rads_sex);
        maleRadio = (RadioButton) findViewById(R.id.radioMale);
        femaleRadio = (RadioButton) findViewById(R.id.radioFemale);

        maleRadio.setText(maleText);
        femaleRadio.setText(femaleText);

        // When the stored sex is neither "1" nor "2", no radio is checked and selectedSex stays
        // "1", so saving without a pick sends male.
        if (app.user.getSex().equals("1")) {
            maleRadio.setChecked(true);
            // rgb(167, 218, 239) marks the selected option; the listener resets the other option
            // to white.
            maleRadio.setBackgroundColor(Color.rgb(167, 218, 239));
        } else if (app.user.getSex().equals("2")) {
            femaleRadio.setChecked(true);
            femaleRadio.setBackgroundColor(Color.rgb(167, 218, 239));
            selectedSex = "2";
        }

        sexRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The choice is mapped by label text, so both labels must equal
                // maleText/femaleText, which holds because they were set from these same fields.
                int radioButtonId = group.getCheckedRadioButtonId();
                // 获取用户选择的RadioButton
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                if (rb.getText().equals(maleText)) {
                    selectedSex = "1";
                    maleRadio.setBackgroundColor(Color.rgb(167, 218, 239));
                    femaleRadio.setBackgroundColor(Color.rgb(255, 255, 255));
                } else if (rb.getText().equals(femaleText)) {
                    selectedSex = "2";
                    femaleRadio.setBackgroundColor(Color.rgb(167, 218, 239));
                    maleRadio.setBackgroundColor(Color.rgb(255, 255, 255));
                }
            }
        });

    }


    private void initTitleBar() {
        titleText.setText(sexTitle);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImgButton.setOnClickListener(this);
        leftBackLayout.setOnClickListener(this);
    }

    private void changelanguage() {
        if (app.language.equals("en")) {
            sexTitle = "Sex";
            maleText = "Male";
            femaleText = "Female";
            // Sets the button text directly, which relies on the views being injected by
            // setAbContentView before changelanguage is called.
            saveButton.setText("Save");
            savingText = "Saving...";
            successText = "Success";

        }
    }

    public void btnSave(View view) {
        // Captures the current label so the failure and error paths restore exactly what was
        // shown, in either language.
        final CharSequence saveText = saveButton.getText();
        saveButton.setText(savingText);

        AbRequestParams aryParams = new AbRequestParams();
        aryParams.put("userid", app.user.getUser_id());
        aryParams.put("key", "sex");
        aryParams.put("value", selectedSex);

        UserApi.getInstance(this).saveMember(aryParams, new AbHttpListener() {

            @Override
            public void onSuccess(String content) {
                JSONObject jObject;
                try {
                    jObject = new JSONObject(content);
                    int result = jObject.getInt("result");

                    // Both a result of 1 and any other result close the screen; only a JSON error
                    // below keeps it open.
                    if (result == 1) {
                        AbToastUtil.showToast(context, successText);
                        User user = app.user;
                        JSONObject userObject = jObject.getJSONObject("user");
                        user.setSex(userObject.getString("sex"));
                        app.saveUser(user);

                    } else {
                        String message = jObject.getString("msg");
                        AbToastUtil.showToast(context, message);
                    }
                    finish();

                } catch (Exception e) {
                    // A parse error restores the button label but shows no toast.
                    e.printStackTrace();
                    saveButton.setText(saveText);
                }

            }

            @Override
            public void onFailure(final String content) {
                // The raw failure content is shown to the user, and the screen stays open for a
                // retry.
                AbToastUtil.showToast(context, content);
                saveButton.setText(saveText);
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
    public void onClick(View v) {
        if (v.getId() == R.id.left_back_button) {
            finish();
        }
    }

}
