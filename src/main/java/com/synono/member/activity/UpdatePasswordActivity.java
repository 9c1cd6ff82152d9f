/*
 * Changes the user's password. The save button calls submitPassword, which checks the three fields
 * locally and stops at the first problem, showing its text in the inline message view. If all
 * checks pass, it shows a progress dialog and posts the old and new passwords with the user id. On
 * reply it shows the server message or, on success, clears the form and shows a localized success
 * text. The dialog is removed on every reply path, including a parse error.
 */
package com.synono.member.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.UserApi;
import com.synono.global.MyApplication;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

public class UpdatePasswordActivity extends AbActivity implements View.OnClickListener {
    private MyApplication app;
    private Context context;
    /**
     * Replaced with "Password" by localizeTitle when app.language is "en". setupViews reads it, so
     * localizeTitle runs first.
     */
    private String passwordTitle = "修改密码";

    @AbIocView(id = R.id.title_text)
    TextView titleView;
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
    @AbIocView(id = R.id.btn_save)
    Button saveButton;
    @AbIocView(id = R.id.et_old_pwd)
    EditText oldPasswordEdit;
    @AbIocView(id = R.id.tv_message)
    TextView messageView;
    @AbIocView(id = R.id.et_new_pwd)
    EditText newPasswordEdit;
    @AbIocView(id = R.id.et_new_pwd2)
    EditText confirmPasswordEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_update_password);
        app = (MyApplication) abApplication;
        context = this;
        localizeTitle();
        setupViews();

        // The save button is wired here rather than through the annotation, and onClick routes it
        // to submitPassword.
        saveButton.setOnClickListener(this);
        // The message area stays hidden until a check fails or the server replies.
        messageView.setVisibility(View.GONE);
    }

    private void setupViews() {
        titleView.setText(passwordTitle);
        rightLayout.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        rightText2View.setVisibility(View.GONE);

        rightImgLayout.setOnClickListener(this);
        leftBackLayout.setOnClickListener(this);
    }

    private void localizeTitle() {
        if (app.language.equals("en")) {
            passwordTitle = "Password";
        }
    }

    public void submitPassword() {
        // Values are trimmed, so input of only spaces counts as empty and surrounding spaces are
        // not sent.
        String oldPwd = oldPasswordEdit.getText().toString().trim();
        String newPwd = newPasswordEdit.getText().toString().trim();
        String newPwd2 = confirmPasswordEdit.getText().toString().trim();

        // Checks run in order: old, new, confirmation, then match. Each failure shows one message
        // and returns without any request.
        if (TextUtils.isEmpty(oldPwd) || oldPwd.length() == 0) {
            messageView.setText(app.language.equals("en") ? "Please enter old password!" : "请输入旧密码！");
            messageView.setVisibility(View.VISIBLE);
            return;
        }
        if (TextUtils.isEmpty(newPwd) || newPwd.length() == 0) {
            messageView.setText(app.language.equals("en") ? "Please enter a new password!" : "请输入新密码！");
            messageView.setVisibility(View.VISIBLE);
            return;
        }
        if (TextUtils.isEmpty(newPwd2) || newPwd2.length() == 0) {
            messageView.setText(app.language.equals("en") ? "Enter the new password again!" : "请再次输入新密码！");
            messageView.setVisibility(View.VISIBLE);
            return;
        }
        // Only the new password and its confirmation are compared. For example, "abc123" against
        // "abc124" stops here, while a match hides any earlier message.
        if (!newPwd.equals(newPwd2)) {
            messageView.setText(app.language.equals("en") ? "Your confirmed password and new password do not match" : "两次输入的密码不一致！");
            messageView.setVisibility(View.VISIBLE);
            return;
        } else {
            messageView.setVisibility(View.GONE);
        }
        // Shown before the request; each callback path below removes it.
        AbDialogUtil.showProgressDialog(this, 0, "Loading...");
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", app.user.getUser_id());
        params.put("old_password", oldPwd);
        params.put("new_password", newPwd);
        UserApi.getInstance(this).updatePassword(params, new AbHttpListener() {
            public void onSuccess(String content) {
                try {
                    JSONObject obj = new JSONObject(content);
                    int result = obj.getInt("result");
                    // This reply uses the key "message". A missing key or a non-JSON body throws
                    // and lands in the catch, which only removes the dialog.
                    String msg = obj.getString("message");
                    // The server message is shown whatever the result, so a rejected old password
                    // is reported through its text.
                    messageView.setText(msg);
                    messageView.setVisibility(View.VISIBLE);
                    if (result == 1) {
                        newPasswordEdit.setText("");
                        confirmPasswordEdit.setText("");
                        oldPasswordEdit.setText("");
                        // On result 1 the fields are cleared and the server text is overwritten by
                        // the localized success text.
                        messageView.setText(app.language.equals("en") ?
                        "Successfully. Please login with the new password next time" : "新密码设置成功， 请下次使用新密码登录");
                    }
                    AbDialogUtil.removeDialog(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    AbDialogUtil.removeDialog(context);
                }
            }

            public void onFailure(String content) {
                AbDialogUtil.removeDialog(context);
                // Transport failures go to a toast instead of the inline message view, and the
                // entered fields are kept.
                AbToastUtil.showToast(context, content);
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
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_save:    //保存 按钮
                submitPassword();
                break;
            case R.id.left_back_button:
                finish();
                break;
            default:
                break;
        }
    }
}
