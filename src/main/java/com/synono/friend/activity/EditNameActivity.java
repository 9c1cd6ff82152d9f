/*
 * Lets the user change the nickname of one friend passed in through the launching Intent. onCreate
 * picks the display language, fills the header bar and pre-fills the edit box from that friend's
 * current nickname. Tapping the header's save text sends the logged-in user's id, the friend's id
 * and the new nickname to FriendApi. The server's message is shown as a toast, and the screen
 * closes only when the reply reports success.
 */
package com.synono.friend.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.FriendApi;
import com.synono.global.MyApplication;
import com.synono.model.User;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

public class EditNameActivity extends AbActivity implements View.OnClickListener {

    /**
     * Log tag built from the class's simple name.
     */
    private static String TAG = EditNameActivity.class.getSimpleName();
    private MyApplication app;
    private Context context;
    private User user;
    /**
     * Text captured at submit time; the success callback writes this same value back into user, so
     * it must be set before the request goes out.
     */
    private String nickName;
    @AbIocView(id = R.id.title_text)
    TextView titleText;
    @AbIocView(id = R.id.left_back_button)
    LinearLayout leftBackButton;
    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text)
    TextView rightText;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImgButton;
    @AbIocView(id = R.id.tv_nickname)
    EditText nicknameEdit;
    /**
     * Chinese defaults that applyLanguage replaces when the app language is "en"; the views read
     * them only afterwards.
     */
    private String titleString = "编辑昵称";
    private String saveString = "保存";
    private String hintString = "请输入昵称";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.friend_edit_name);
        app = (MyApplication) this.abApplication;
        context = this;
        // Must run before initViews, because initViews copies titleString and saveString into the
        // views once; swapping the order would leave the Chinese texts on screen.
        applyLanguage();
        initViews();
        // The caller must put a User under the "user" extra; its getNick_name() result seeds the
        // edit box on the next line.
        user = (User) this.getIntent().getSerializableExtra("user");
        nicknameEdit.setText(user.getNick_name());
    }

    private void initViews() {
        titleText.setText(titleString);
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(saveString);
        rightText2.setVisibility(View.GONE);
        rightImgButton.setVisibility(View.GONE);
        rightText.setOnClickListener(this);
        leftBackButton.setOnClickListener(this);
    }

    private void applyLanguage() {
        if (app.language.equals("en")) {
            titleString = "Edit Nickname";
            saveString = "Save";
            hintString = "Please input nickname";
        }
    }

    private void submitNickname() {
        nickName = nicknameEdit.getText().toString();
        // An empty field sends no request and only shows hintString as a toast.
        if (nickName != null && !nickName.equals("")) {
            AbDialogUtil.showProgressDialog(context, 0, "Loading...");
            AbRequestParams params = new AbRequestParams();
            params.put("user_id", app.user.getUser_id());
            params.put("friend_user_id", user.getUser_id());
            params.put("nickname", nickName);
            FriendApi.create(context).editFriendNickName(params, new AbHttpListener() {
                @Override
                public void onSuccess(String content) {
                    try {
                        JSONObject jsonObj = new JSONObject(content);
                        int result = jsonObj.getInt("result");
                        String msg = jsonObj.getString("msg");
                        AbToastUtil.showToast(context, msg);
                        // Any result other than 1 keeps the screen open so the user can retry
                        // after reading msg.
                        if (result == 1) {
                            Log.e(TAG, "searched_successfully");
                            user.setNick_name(nickName);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try/catch, so the progress dialog closes even when the reply
                    // is not valid JSON or lacks "result" or "msg".
                    AbDialogUtil.removeDialog(context);
                }

                @Override
                public void onFailure(String content) {
                    AbToastUtil.showToast(context, content);
                    AbDialogUtil.removeDialog(context);
                }
            });
        } else {
            AbToastUtil.showToast(context, hintString);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the back key's press, then still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_button:
                finish();
                break;
            case R.id.right_text:
                submitNickname();
                break;
        }
    }
}
