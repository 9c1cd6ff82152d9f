/*
 * Edits the user's birthday. A read-only text field opens a year/month/day picker dialog, and the
 * chosen date is formatted as yyyy-MM-dd and posted to the member-save endpoint under the key
 * "birthday". onCreate applies the language, then builds the header, then fills the field from the
 * stored user. The picker's starting position comes from the stored birthday parsed by
 * DatePickerUtil. When the reply parses with its expected keys, the activity closes; a result of 1
 * first replaces the stored birthday with the server's value.
 */
package com.synono.member.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.UserApi;
import com.synono.global.MyApplication;
import com.synono.model.User;
import com.synono.mypicker.BirthdayPickerDialog;
import com.synono.mypicker.DatePickerUtil;

import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

/**
 * -----------------------------------------------------------------------------------------------------
 * 设置 - 出生日期
 * -----------------------------------------------------------------------------------------------------
 *
 */
public class Birthday extends AbActivity implements OnClickListener {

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

    /**
     * The layout member_name is reused, so the date is shown in the box with id et_name.
     */
    @AbIocView(id = R.id.et_name)
    EditText birthdayEdit;
    @AbIocView(click = "btnSave", id = R.id.btn_save)
    Button saveButton;

    private MyApplication app;
    private Context context;
    /**
     * Holds the dialog last created by showDatePicker; each click on the field builds a new one.
     */
    private Dialog pickerDialog;

    //多语言
    private String titleString="出生日期";
    /**
     * Replaced by applyLanguage in English mode; saveString is the label the button returns to
     * after a request.
     */
    private String successString="保存成功";
    private String saveString="保存";
    private String promptString="请输入";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_name);
        app = (MyApplication) abApplication;
        // applyLanguage must run before initHeader because the header reads titleString;
        // setupBirthdayField runs last.
        context = this;
        // 设置语言
        applyLanguage();
        // 设置Header
        initHeader();
        // 设置日期
        setupBirthdayField();
    }

    private void initHeader() {
        titleText.setText(titleString);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImageLayout.setOnClickListener(this);
        leftBackLayout.setOnClickListener(this);
    }

    private void setupBirthdayField() {
        // TYPE_NULL stops keyboard entry, so the picker is the only way to change the date.
        birthdayEdit.setInputType(InputType.TYPE_NULL);
        birthdayEdit.setText(app.user.getBirthday());
        birthdayEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The starting point is parsed from the stored birthday rather than the field
                // text, so a date picked but not yet saved is not where the picker reopens.
                List<Integer> list = DatePickerUtil.parseDate(app.user.getBirthday());
                showDatePicker(list);
            }
        });
    }

    /**
     * 语言切换
     */
    private void applyLanguage(){
        if(app.language.equals("en")){
            titleString="Birthday";
            saveButton.setText("Save");
            successString="Success!";
            saveString="Save";
            promptString="Please Enter";
        }
    }

    /**
     * 显示日期选择器
     * @param list
     */
    private void showDatePicker(List<Integer> list) {
        BirthdayPickerDialog.Builder builder = new BirthdayPickerDialog.Builder(this);
        builder.setOnDateSetListener(new BirthdayPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int[] selectYearMonthDay) {
                // yyyy-MM-dd
                String monthstr=selectYearMonthDay[1]>9? selectYearMonthDay[1]+"":"0"+selectYearMonthDay[1];
                String daystr=selectYearMonthDay[2]>9? selectYearMonthDay[2]+"":"0"+selectYearMonthDay[2];
                birthdayEdit.setText(selectYearMonthDay[0]+"-"+monthstr+"-"+daystr);
            }
            @Override
            public void onCancel() {}
        }).setYearIndex(list.get(0)-1).setMonthIndex(list.get(1)-1).setDayIndex(list.get(2)-1);
        // Each parsed date part minus one was passed above as a starting index; this sets the
        // selectable years, and today's month and day are handed to the builder.
        builder.setItems(DatePickerUtil.getYearRange());//设置年范围
        builder.setMonth(DatePickerUtil.parseDate(DatePickerUtil.getCurrentDate()).get(1));
        builder.setDay(DatePickerUtil.parseDate(DatePickerUtil.getCurrentDate()).get(2));
        pickerDialog = builder.create();
        pickerDialog.show();
    }

    /**
     * 保存事件
     * @param v
     */
    public void btnSave(View v){
        // An empty field stops here with a language-specific toast, before any request is sent.
        String valueStr=birthdayEdit.getText().toString();
        if (TextUtils.isEmpty(valueStr)) {
            AbToastUtil.showToast(
                    context,
                    (app.language.equals("en"))?"Please select birthday":"请选择出生日期"
            );
            return;
        }
        //上传到接口修改资料
        saveButton.setText("Loading...");
        // The save request carries the user id, the field key "birthday" and the formatted date.
        AbRequestParams params = new AbRequestParams();
        params.put("userid", app.user.getUser_id());
        params.put("key", "birthday");
        params.put("value", valueStr);
        UserApi userApi = UserApi.getInstance(this);
        userApi.saveMember(params, new AbHttpListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data=new JSONObject(result);
                    int ret = data.getInt("result");
                    // On a result of 1, the birthday returned by the server is stored and
                    // persisted, and a success toast is shown; otherwise the server's msg is
                    // toasted. Either way the activity then closes.
                    if (ret == 1) {
                        // 更新本地数据
                        User user = app.user;
                        JSONObject userData=data.getJSONObject("user");
                        user.setBirthday(userData.getString("birthday"));
                        app.saveUser(user);
                        AbToastUtil.showToast(context, successString);
                        saveButton.setText(saveString);
                    }else{
                        String msg = data.getString("msg");
                        AbToastUtil.showToast(context, msg);
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    saveButton.setText(saveString);
                    AbToastUtil.showToast(context, app.language.equals("en") ? "Save failed" : "保存失败");
                }
            }
            @Override
            public void onFailure(String result) {
                // On a transport failure, the failure text is shown and the label is reset so the
                // user can retry.
                AbToastUtil.showToast(context, result);
                saveButton.setText(saveString);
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
