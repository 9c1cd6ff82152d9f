/*
 * Edits the user's address through free-text boxes for street, province/state, city and postcode,
 * with English validation messages, instead of a region picker. onCreate makes the window resize
 * for the soft keyboard, then copies the stored address fields from the shared application user
 * into this activity and its edit boxes, and then sets up the header. btnSave reads the boxes back
 * and requires each to be non-empty. It then posts them as one pipe-separated value under the key
 * "address". A result of 1 copies the returned fields into the stored user, persists it and closes
 * the activity.
 */
package com.synono.member.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 设置 - 地址
 * -----------------------------------------------------------------------------------------------------
 *
 */
public class AddressEn extends AbActivity implements OnClickListener {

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
     * Here the save control is a TextView; the click attribute still names btnSave as its handler.
     */
    @AbIocView(click = "btnSave", id = R.id.btn_save)
    TextView saveButton;
    @AbIocView(id = R.id.et_address)
    EditText addressEdit;
    @AbIocView(id = R.id.et_postcode)
    EditText postcodeEdit;
    @AbIocView(id = R.id.et_province)
    EditText provinceEdit;
    @AbIocView(id = R.id.et_city)
    EditText cityEdit;

    private MyApplication app;
    private Context context;
    private String addressValue;

    /**
     * Filled from the stored user in loadUserData; btnSave overwrites province, city, postcode and
     * address with the edit box contents before sending.
     */
    private String country;
    private String province;
    private String city;
    private String area;

    private String postcode;
    private String address;

    //多语言
    private String titleString="地址";
    private String provincePlaceholder="请选择地区";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_address_en);
        app = (MyApplication) abApplication;
        context = this;
        //软键盘(上推)
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        loadUserData();
        initHeader();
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
     * 加载用户数据
     */
    private void loadUserData(){
        country=app.user.getCountry();
        province=app.user.getProvince();
        city=app.user.getCity();
        area=app.user.getArea();
        postcode=app.user.getPostcode();
        address=app.user.getAddress();
        refreshAddressView();
    }

    /**
     * 加载页面
     */
    private void refreshAddressView() {
        // Shows the stored values in the boxes so the user edits them in place; the area has no
        // box on this screen.
        addressEdit.setText(address);
        postcodeEdit.setText(postcode);
        cityEdit.setText(city);
        provinceEdit.setText(province);
    }

    /**
     * 修改就段资料(地址：省市区)
     */
    public void btnSave(View v){
        boolean isActi=true;
        // The boxes are read back into the fields before validation, so the fields hold the typed
        // text even when the checks below fail.
        address=addressEdit.getText().toString();
        province=provinceEdit.getText().toString();
        city=cityEdit.getText().toString();
        postcode=postcodeEdit.getText().toString();
        // Four parts in the order address|province|city|postcode, with no area, e.g. "1 Main
        // St|Ohio|Columbus|43004"; this differs from the five-part value built by Address.
        addressValue=address+"|"+province+"|"+city+"|"+postcode;
        // All four checks run before the decision, and each empty box adds its own toast.
        if (TextUtils.isEmpty(address)) {
            isActi=false;
            AbToastUtil.showToast(this, "Please enter detailed address");
        }
        if (TextUtils.isEmpty(province)) {
            isActi=false;
            AbToastUtil.showToast(this, "Please enter state/province/region");
        }
        if (TextUtils.isEmpty(city)) {
            isActi=false;
            AbToastUtil.showToast(this, "Please enter city/town");
        }
        if (TextUtils.isEmpty(postcode)) {
            isActi=false;
            AbToastUtil.showToast(this, "Please enter zip code");
        }
        //上传到接口修改资料
        if (isActi) {
            // The original label is kept so it can be restored when the request fails or the reply
            // cannot be parsed.
            final CharSequence saveText = saveButton.getText();
            saveButton.setText("Loading...");
            AbRequestParams params = new AbRequestParams();
            params.put("userid", app.user.getUser_id());
            params.put("key", "address");
            params.put("value", addressValue);
            UserApi userApi = UserApi.getInstance(this);
            userApi.saveMember(params, new AbHttpListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // The server's msg is always toasted. A result of 1 copies the returned
                        // country, province, city, area, address and postcode into the stored user
                        // (all except country and postcode trimmed), saves it and closes; any
                        // other result keeps the screen open.
                        JSONObject data=new JSONObject(result);
                        int ret = data.getInt("result");
                        String msg = data.getString("msg");
                        AbToastUtil.showToast(context, msg);
                        if (ret == 1) {
                            User user = app.user;
                            JSONObject userData=data.getJSONObject("user");
                            user.setCountry(userData.getString("country"));
                            user.setProvince(userData.getString("province").trim());
                            user.setCity(userData.getString("city").trim());
                            user.setArea(userData.getString("area").trim());
                            user.setAddress(userData.getString("address").trim());
                            user.setPostcode(userData.getString("postcode"));
                            app.saveUser(user);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        saveButton.setText(saveText);
                    }
                }
                @Override
                public void onFailure(String result) {
                    // On a transport failure, the failure text is toasted and the label is
                    // restored so the user can retry.
                    AbToastUtil.showToast(context, result);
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
