/*
 * Lets the user edit one profile field and save it to the server. The launching Intent supplies
 * the title, field key, current value and maximum length. onCreate reads those extras and fills
 * the EditText and the title bar. btnSave rejects empty text, then sends userid/key/value through
 * UserApi.saveMember. On a result of 1 it copies every returned user field onto the shared
 * app.user, saves it, posts an EventBus event and closes. The UI strings start in Chinese, and
 * changelanguage swaps them to English before any of them are shown.
 */
package com.synono.member.account;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.UserApi;
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.model.User;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

/**
 * 编辑用户资料字段
 */
public class MemberEditActivity extends AbActivity implements View.OnClickListener {

    private static String logTag = "MemberEditActivity";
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

    @AbIocView(id = R.id.et_name)
    EditText nameEdit;
    @AbIocView(click = "btnSave", id = R.id.btn_save)
    Button saveButton;

    /**
     * editKey is sent as the "key" parameter. editValue holds the Intent's value at start and the
     * typed text once Save is pressed.
     */
    private String editKey;
    private String editValue;
    private String titleString = "";
    /**
     * Default of 100 is replaced in onCreate by the "max_length" extra, which itself falls back to
     * 100 when absent.
     */
    private int maxLength = 100;
    private String savingText = "保存中...";
    private String saveText = "保存";
    private String successText = "保存成功";
    private String pleaseEnterText = "请输入";

    /**
     * The regex is matched against the whole inserted chunk. Returning null keeps the chunk
     * unchanged, and returning "" drops all of it, so pasting "ab1" inserts nothing rather than
     * just "ab".
     */
    InputFilter charFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String speChat = "[a-zA-Z|,一-龥]+";
            Pattern p = Pattern.compile(speChat);
            Matcher m = p.matcher(source.toString());
            if (m.matches())
                return null;
            else
                return "";
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_name);
        app = (MyApplication) abApplication;
        context = this;

        // Must run after app is assigned (it reads app.language) and before the strings it
        // replaces are used.
        changelanguage();
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        //获取传递过来的值
        titleString = getIntent().getStringExtra("title");
        editKey = getIntent().getStringExtra("key");
        editValue = getIntent().getStringExtra("value");
        maxLength = getIntent().getIntExtra("max_length", 100);

        // initEditText depends on editKey, editValue and maxLength, so it has to follow the extras
        // being read.
        initEditText();
        initTitleBar();

    }

    private void initEditText() {
        nameEdit.setText(editValue);

        // Keys other than "remark" and "guomin" get charFilter here; editKey must be non-null for
        // equals to be called.
        if (!editKey.equals("remark") && !editKey.equals("guomin")) {
            nameEdit.setFilters(new InputFilter[]{charFilter});
        }

        // Caps input at maxLength characters, taken from the Intent or defaulted to 100.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});//最大字符设置
    }

    private void initTitleBar() {
        titleText.setText(titleString);
        // The shared title bar's right-hand items are hidden on this screen.
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        // onClick reacts only to the back button's id, so tapping rightImgButton does nothing.
        rightImgButton.setOnClickListener(this);
        leftBackLayout.setOnClickListener(this);
    }

    /**
     * Only "en" switches to English; any other language value keeps the Chinese defaults.
     */
    private void changelanguage() {
        if (app.language.equals("en")) {
            savingText = "Saving...";
            saveText = "Save";
            successText = "Success";
            pleaseEnterText = "Please Enter ";
        }
    }

    /**
     * Invoked through the AbIocView click binding on btn_save. TextUtils.isEmpty lets
     * whitespace-only text through to the server.
     */
    public void btnSave(View view) {
        editValue = nameEdit.getText().toString();
        if (TextUtils.isEmpty(editValue)) {
            // For example, with title "Name" in English the toast reads "Please Enter Name".
            AbToastUtil.showToast(context, pleaseEnterText + titleString);
        } else {
            // The button shows the saving text until one of the callbacks restores saveText.
            saveButton.setText(savingText);
            AbRequestParams aryParams = new AbRequestParams();
            aryParams.put("userid", app.user.getUser_id());
            aryParams.put("key", editKey);
            aryParams.put("value", editValue);
            UserApi.getInstance(this).saveMember(aryParams, new AbHttpListener() {

                @Override
                public void onSuccess(String content) {
                    Log.e(logTag, "edit_userName: " + content);
                    JSONObject jObject;
                    try {
                        jObject = new JSONObject(content);
                        // result and msg are read before branching, so a response missing either
                        // one goes to the catch and shows the exception text instead.
                        int result = jObject.getInt("result");
                        String message = jObject.getString("msg");
                        AbToastUtil.showToast(context, message);
                        saveButton.setText(saveText);

                        // Any result other than 1 leaves the screen open, showing only the
                        // server's msg.
                        if (result == 1) {

                            User user = app.user;
                            JSONObject userObject = jObject.getJSONObject("user");
                            // getString throws if a key is missing. Every key is read once first,
                            // so no field is changed in memory unless all are present.
                            for (String key : new String[]{"userName", "firstname", "familyname", "sex",
                                    "idNumber", "address", "weight", "height", "image", "email", "province",
                                    "city", "comments", "country", "birthday", "remark"}) {
                                userObject.getString(key);
                            }
                            user.setUser_name(userObject.getString("userName"));
                            user.setFirst_name(userObject.getString("firstname"));
                            user.setFamily_name(userObject.getString("familyname"));
                            user.setSex(userObject.getString("sex"));
                            user.setIdcard(userObject.getString("idNumber"));
                            user.setAddress(userObject.getString("address"));
                            user.setBody_weight(userObject.getString("weight"));
                            user.setBody_length(userObject.getString("height"));
                            user.setHead_img(userObject.getString("image"));
                            user.setEmail(userObject.getString("email"));
                            user.setProvince(userObject.getString("province"));
                            user.setCity(userObject.getString("city"));
                            user.setComments(userObject.getString("comments"));
                            user.setCountry(userObject.getString("country"));
                            user.setCountry_code(userObject.getString("country"));
                            user.setBirthday(userObject.getString("birthday"));
                            user.setRemark(userObject.getString("remark"));

                            // app.user is updated in place before being handed to app.saveUser, so
                            // other screens holding app.user see the new values.
                            app.saveUser(user);
                            AbToastUtil.showToast(context, successText);
                            saveButton.setText(saveText);
                            // event bus
                            EventBus.getDefault().post(EventFinish.EVENT_USER_EDIT);
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        saveButton.setText(saveText);
                        AbToastUtil.showToast(context, String.valueOf(e.getMessage()));
                    }

                }

                @Override
                public void onFailure(final String content) {
                    // The raw failure content is shown to the user as-is.
                    AbToastUtil.showToast(context, content);
                    saveButton.setText(saveText);
                }
            });

        }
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
