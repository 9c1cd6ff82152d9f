/*
 * Collects free-text feedback and sends it, with the user id, through
 * ServerRequests.saveFeedMessage. Empty input only shows a hint toast. While the request runs the
 * button reads "Loading...", and every callback path sets it back to submitText. A result of 1
 * clears the text and closes the screen; other results show the server's msg and leave the text in
 * place for a retry.
 */
package com.synono.member.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.ServerRequests;
import com.synono.global.MyApplication;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

/*
意见反馈
 */
public class FeedMessageActivity extends AbActivity implements View.OnClickListener {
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

    @AbIocView(id = R.id.et_contents)
    EditText contentEdit;
    @AbIocView(click = "btnSave", id = R.id.btn_save)
    Button saveButton;

    /**
     * These defaults are Chinese; changelanguage replaces them for "en".
     */
    private String titleString = "建议反馈";
    private String hintText = "请输入内容";
    private String successText = "您的建议已提交成功，非常感谢您的参与！";
    private String submitText = "提交";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.feed_message);
        app = (MyApplication) abApplication;
        context = this;

        changelanguage();
        initTitleBar();
        initPlaceholder();
    }



    private void initTitleBar() {
        titleText.setText(titleString);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImgButton.setOnClickListener(this);
        leftBackLayout.setOnClickListener(this);
    }

    /**
     * This method has no body; the only hint change made in code is the English one in
     * changelanguage.
     */
    private void initPlaceholder() {
    }

    private void changelanguage() {
        if (app.language.equals("en")) {

            titleString = "Feedback";
            // Touches contentEdit and saveButton directly, so it must run after setAbContentView
            // has injected the views.
            contentEdit.setHint("Please enter your feedback");
            saveButton.setText("Submit");
            hintText = "Please enter your feedback";
            successText = "Submit success, Thanks!";
            submitText = "Submit";
        }
    }

    public void btnSave(View view) {
        String content = contentEdit.getText().toString();
        // getText().toString() gives "" for an empty field, while whitespace-only text passes this
        // check.
        if (content == null || content.equals("")) {
            AbToastUtil.showToast(context, hintText);
            return;
        }
        // "Loading..." is shown in both languages.
        saveButton.setText("Loading...");

        AbRequestParams aryParams = new AbRequestParams();
        aryParams.put("userid", app.user.getUser_id());
        aryParams.put("message", content);
        ServerRequests.getInstance(this).saveFeedMessage(aryParams, new AbHttpListener() {

            @Override
            public void onSuccess(String content) {
                JSONObject jObject;
                try {
                    jObject = new JSONObject(content);
                    int result = jObject.getInt("result");

                    if (result == 1) {
                        AbToastUtil.showToast(context, successText);
                        // The field is cleared before finish.
                        contentEdit.setText("");
                        saveButton.setText(submitText);
                        finish();
                    } else {
                        // A non-1 result shows the server's msg and keeps the typed text.
                        String message = jObject.getString("msg");
                        AbToastUtil.showToast(context, message);
                        saveButton.setText(submitText);
                    }

                } catch (Exception e) {
                    // A parse error resets the button silently, with no toast.
                    e.printStackTrace();
                    saveButton.setText(submitText);
                }

            }

            @Override
            public void onFailure(final String content) {
                saveButton.setText(submitText);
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
    public void onClick(View v) {
        if (v.getId() == R.id.left_back_button) {
            finish();
        }
    }

}
