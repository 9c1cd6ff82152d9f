/*
 * Edits the signed-in user's postal address. The current values come from the shared application
 * user, a popup picks province, city and area, and a server lookup on the chosen city fills the
 * postcode. The whole address is then posted to the member-save endpoint. The province, city and
 * area fields are shared by the picker callback and btnSave, so the last picker selection is what
 * gets saved. When the save succeeds, the address fields returned by the server replace those in
 * the stored user, the user is persisted and the activity closes.
 */
package com.synono.member.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.synono.view.AddressPickerPopup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

public class Address extends AbActivity implements OnClickListener {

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

    @AbIocView(id = R.id.llt_province)
    LinearLayout provinceLayout;
    @AbIocView(id = R.id.tv_province)
    TextView provinceText;
    /**
     * The click attribute names btnSave as this button's handler, which is why that method is
     * public and takes a View; renaming it would break the binding.
     */
    @AbIocView(click = "btnSave", id = R.id.btn_save)
    Button saveButton;
    @AbIocView(id = R.id.et_address)
    EditText addressEdit;
    @AbIocView(id = R.id.et_postcode)
    EditText postcodeEdit;

    private MyApplication app;
    private Context context;
    private String addressValue;

    /**
     * The current region selection: it starts from the stored user, the picker callback overwrites
     * it, and btnSave joins it into the saved value.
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
    private String cityPlaceholder="请选择地区";
    private String addressPlaceholder="请填写详细地址";
    private String postcodePlaceholder="请输入邮编";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_address);
        app = (MyApplication) abApplication;
        // context lets the anonymous HTTP listeners show toasts; applyLanguage must run before
        // initHeader because initHeader reads titleString.
        context = this;
        // 设置语言
        applyLanguage();
        // 设置Header
        initHeader();
        // 设置加载数据
        loadUserAddress();
    }

    /**
     * 设置Header
     */
    private void initHeader() {
        titleText.setText(titleString);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        // onClick handles only the left_back_button id, so a tap on the right image area reaches
        // the default branch and nothing happens.
        rightImageLayout.setOnClickListener(this);
        leftBackLayout.setOnClickListener(this);
    }

    /**
     * 语言切换
     */
    private void applyLanguage(){
        // Any language value other than "en" keeps the Chinese defaults.
        if(app.language.equals("en")){
            titleString="Address";
            saveButton.setText("Save");
            provincePlaceholder="Please Select Address";
            cityPlaceholder="Please Select City";
            addressPlaceholder="Please Enter Detail Address";
            postcodePlaceholder="Please Enter Zip Code";
        }
    }

    /**
     * 加载用户数据
     */
    private void loadUserAddress(){
        // Copies the stored user's fields into this activity; refreshAddressView then reads the
        // address and postcode boxes straight from app.user again.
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
        // A null or empty province shows the placeholder; otherwise the three parts are joined
        // with spaces, e.g. province P, city C, area A shows "P C A".
        if (province==null || province.equals("")){
            provinceText.setText(provincePlaceholder);
        }else{
            provinceText.setText(province+" "+city+" "+area);
        }

        addressEdit.setText(app.user.getAddress());
        postcodeEdit.setText(app.user.getPostcode());

        // 选择地区
        provinceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing stored, the picker starts at 北京 / 北京市; these values stay in the
                // fields, so btnSave sees them even if no new region is chosen.
                if(province == null || province.equals("")){
                    province="北京";
                }
                if(city == null || city.equals("")){
                    city="北京市";
                }
                if(area == null || area.equals("")) {}

                AddressPickerPopup popup = new AddressPickerPopup(Address.this,province,city,area,app.user.getLanguage(),1);
                popup.showAtLocation(provinceText, Gravity.BOTTOM, 0, 0);
                // The listener is attached right after the popup is shown and fires once the user
                // confirms a region.
                popup.setAddresskListener(new AddressPickerPopup.OnAddressSelectedListener(){
                    @Override
                    public void onAddressSelected(String prov,String cit,String ie) {
                        // Stores the selection, then asks the server for the new city's postcode.
                        // In English mode the area is displayed omitted and then cleared, so the
                        // saved value has an empty area part, e.g. "P|C||street|code".
                        province=prov;
                        city=cit;
                        area=ie;
                        loadPostcode(city, area);
                        if(app.user.getLanguage().equals("en")){
                            provinceText.setText(province+" "+city);
                            area="";
                        }else{
                            provinceText.setText(province+" "+city+" "+area);
                        }
                    }
                });
                return ;
            }
        });
    }

    /**
     * 根据地区加载邮政编码
     */
    private void loadPostcode(String city,String area){
        UserApi api=UserApi.getInstance(this);
        if(area!=null){
            if(!area.equals("")){
                String areaEncode=area;
                try {
                    areaEncode = URLEncoder.encode(area, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // The postcode is looked up by city only. A non-empty result fills the postcode box, and
        // an empty result clears it; on failure the server message is toasted and the box is
        // cleared.
        api.getPostCode(city, new AbHttpListener() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)){
                    postcodeEdit.setText(result);
                }else{
                    postcodeEdit.setText("");
                }
            }
            @Override
            public void onFailure(String result) {
                AbToastUtil.showToast(context, result);
                postcodeEdit.setText("");
            }
        });
    }

    /**
     * 修改就段资料(地址：省市区)
     */
    public void btnSave(View v){
        // isActi collects every check below; each failing check shows its own toast, so several
        // can appear for one tap.
        boolean isActi=true;
        // Pipe-joined in the order province|city|area|address|postcode, e.g. "P|C|A|Road
        // 1|100000"; the value is built before validation runs.
        addressValue=province+"|"+city+"|"+area+"|"+addressEdit.getText().toString()+"|"+postcodeEdit.getText().toString();
        Log.e("AddressTAG","提交保存地址信息="+addressValue);

        // The region check fails only when all three parts are empty, so any one non-empty part
        // passes.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(area)) {
            isActi=false;
            AbToastUtil.showToast(this, cityPlaceholder);
        }
        if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            isActi=false;
            AbToastUtil.showToast(this, addressPlaceholder);
        }
        if (TextUtils.isEmpty(postcodeEdit.getText().toString())) {
            isActi=false;
            AbToastUtil.showToast(this, postcodePlaceholder);
        }
        //上传到接口修改资料
        if (isActi) {
            // The original label is kept so it can be restored when the request fails or the
            // response cannot be parsed.
            final CharSequence saveText = saveButton.getText();
            saveButton.setText("Loading...");
            AbRequestParams params = new AbRequestParams();
            // The save request carries the user id, the field key "address" and the pipe-joined
            // value.
            params.put("userid", app.user.getUser_id());
            params.put("key", "address");
            params.put("value", addressValue);
            UserApi userApi = UserApi.getInstance(this);
            userApi.saveMember(params, new AbHttpListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // The server's msg is always toasted. Only a result of 1 copies the
                        // returned user fields back (province, city, area and address trimmed),
                        // persists them through app.saveUser and closes; any other result leaves
                        // the activity open.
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
                    // On a transport failure, the failure text is shown and the button is
                    // re-enabled visually by restoring its label.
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
        switch (v.getId()) {
            case R.id.left_back_button:
                finish();
                break;
            default:
                break;
        }
    }
}
