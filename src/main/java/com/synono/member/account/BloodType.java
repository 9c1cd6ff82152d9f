/*
 * Edits the user's blood type with a radio group of A, B, O and AB. The checked option is
 * highlighted light blue and the rest are set white, and the selection is posted to the
 * member-save endpoint under the key "bloodtype". onCreate applies the language, builds the
 * header, then checks and highlights the option matching the stored value. The group's change
 * listener keeps selectedBloodType equal to the checked button's label, and btnSave sends that
 * field. Once the reply parses with its expected keys the activity closes, updating the stored
 * user first when the result is 1.
 */
package com.synono.member.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
 * -----------------------------------------------------------------------------------------------------
 * 设置 - 血型
 * -----------------------------------------------------------------------------------------------------
 *
 */
public class BloodType extends AbActivity implements OnClickListener {

    @AbIocView(id = R.id.title_text)
    TextView titleText;
    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text)
    TextView rightText;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImageLayout;
    @AbIocView(id = R.id.left_back_button)
    LinearLayout leftBackLayout;

    @AbIocView(id = R.id.bloodtype)
    RadioGroup bloodTypeGroup;
    @AbIocView(id = R.id.blood_a)
    RadioButton radioA;
    @AbIocView(id = R.id.blood_b)
    RadioButton radioB;
    @AbIocView(id = R.id.blood_o)
    RadioButton radioO;
    @AbIocView(id = R.id.blood_ab)
    RadioButton radioAB;
    @AbIocView(click = "btnSave", id = R.id.btn_save)
    Button saveButton;

    private MyApplication app;
    private Context context;
    /**
     * Starts as the stored value and is changed only by the check listener, so saving without a
     * new choice sends the stored value again.
     */
    private String selectedBloodType;

    //多语言
    private String titleString="血型";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_bloodtype);
        app = (MyApplication) abApplication;
        context = this;
        // 设置语言
        applyLanguage();
        // 设置Header
        initHeader();
        // 设置数据
        selectedBloodType=app.user.getBloodType();
        // The stored value must be exactly "A", "B", "O" or "AB" to pre-check a button; any other
        // value leaves none checked or highlighted.
        if(selectedBloodType.equals("A")){
            radioA.setChecked(true);
            // rgb(167,218,239) is the highlight colour; rgb(255,255,255) marks the unselected
            // options.
            radioA.setBackgroundColor(Color.rgb(167,218,239));
        }else if(selectedBloodType.equals("B")){
            radioB.setChecked(true);
            radioB.setBackgroundColor(Color.rgb(167,218,239));
        }else if(selectedBloodType.equals("O")){
            radioO.setChecked(true);
            radioO.setBackgroundColor(Color.rgb(167,218,239));
        }else if(selectedBloodType.equals("AB")){
            radioAB.setChecked(true);
            radioAB.setBackgroundColor(Color.rgb(167,218,239));
        }
        // The listener is registered after the initial setChecked, so that call does not trigger
        // it; this is why the initial highlight is applied by hand above.
        bloodTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int rid) {
                // The button is looked up from the group's checked id, and its label decides which
                // of the four gets the highlight while the other three are set to white.
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                //根据ID获取RadioButton的实例
                RadioButton rb = (RadioButton)BloodType.this.findViewById(radioButtonId);
                //更换背景色
                if(rb.getText().equals("A")){
                    radioA.setBackgroundColor(Color.rgb(167,218,239));
                    radioB.setBackgroundColor(Color.rgb(255,255,255));
                    radioO.setBackgroundColor(Color.rgb(255,255,255));
                    radioAB.setBackgroundColor(Color.rgb(255,255,255));
                }else if(rb.getText().equals("B")){
                    radioB.setBackgroundColor(Color.rgb(167,218,239));
                    radioA.setBackgroundColor(Color.rgb(255,255,255));
                    radioO.setBackgroundColor(Color.rgb(255,255,255));
                    radioAB.setBackgroundColor(Color.rgb(255,255,255));
                }else if(rb.getText().equals("O")){
                    radioO.setBackgroundColor(Color.rgb(167,218,239));
                    radioB.setBackgroundColor(Color.rgb(255,255,255));
                    radioA.setBackgroundColor(Color.rgb(255,255,255));
                    radioAB.setBackgroundColor(Color.rgb(255,255,255));
                }else if(rb.getText().equals("AB")){
                    radioAB.setBackgroundColor(Color.rgb(167,218,239));
                    radioB.setBackgroundColor(Color.rgb(255,255,255));
                    radioO.setBackgroundColor(Color.rgb(255,255,255));
                    radioA.setBackgroundColor(Color.rgb(255,255,255));
                }
                // The displayed label itself becomes the saved value, so the button labels must
                // stay A, B, O and AB for the comparisons and the saved data to match.
                selectedBloodType=rb.getText().toString();
            }
        });
    }

    /**
     * 设置Header
     */
    private void initHeader() {
        titleText.setText(titleString);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImageLayout.setOnClickListener(this);
        leftBackLayout.setOnClickListener(this);
    }

    /**
     * 语言切换
     */
    private void applyLanguage(){
        // Only the title is translated; the labels above are compared as fixed text.
        if(app.language.equals("en")){
            titleString="Blood Type";
        }
    }

    /**
     * 修改就段资料
     */
    public void btnSave(View v){
        //上传到接口修改资料
        final CharSequence saveText = saveButton.getText();
        // The original label is kept so it can be restored on failure; no validation runs here, so
        // whatever selectedBloodType holds is sent.
        saveButton.setText("Loading...");
        AbRequestParams params = new AbRequestParams();
        params.put("userid", app.user.getUser_id());
        params.put("key", "bloodtype");
        // The save request carries the user id, the field key "bloodtype" and the selected label.
        params.put("value", selectedBloodType);
        UserApi userApi = UserApi.getInstance(this);
        userApi.saveMember(params, new AbHttpListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data=new JSONObject(result);
                    int ret = data.getInt("result");
                    // On a result of 1, the bloodType returned by the server is stored and
                    // persisted without a toast; any other result toasts the server's msg. Both
                    // paths then close the activity.
                    if (ret == 1) {
                        // 更新本地数据
                        User user = app.user;
                        JSONObject userData=data.getJSONObject("user");
                        user.setBloodType(userData.getString("bloodType"));
                        app.saveUser(user);
                    }
                    else {
                        String msg = data.getString("msg");
                        AbToastUtil.showToast(context, msg);
                    }
                    finish();
                } catch (Exception e) {
                    // A malformed reply or a missing key restores the label, shows a failure toast
                    // and keeps the screen open.
                    e.printStackTrace();
                    saveButton.setText(saveText);
                    AbToastUtil.showToast(context, app.language.equals("en") ? "Save failed" : "保存失败");
                }
            }
            @Override
            public void onFailure(String result) {
                // On a transport failure, the failure text is shown and the label is restored so
                // the user can retry.
                AbToastUtil.showToast(context, result);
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
        // Only the back button id is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.left_back_button:
                finish();
                break;
            default:
                break;
        }
    }

}
