/*
 * Runs the sign-in screen: the user picks phone or username login and the credentials go to the
 * server through UserApi. onCreate binds the views with ButterKnife. initView wires the listeners
 * and pre-fills cached credentials, and updateLoginTypeView shows the input that matches
 * loginType. On a successful response, the login callback caches the credentials and copies the
 * returned user record into User, UserLoginInfo and the AppConfig singleton. It then starts the
 * location and step services, registers a push alias, saves the data and opens MainTabActivity.
 * The dial code chosen in CountryActivity comes back through onActivityResult and is sent with
 * each login request.
 */
package com.synono.member.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.synono.AppConfig;
import com.synono.R;
import com.synono.api.UserApi;
import com.synono.util.CacheUtil;
import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.main.MainTabActivity;
import com.synono.main.WebActivity;
import com.synono.member.pwd.ForgetPasswordActivity;
import com.synono.member.reg.CountryActivity;
import com.synono.member.reg.RegisterActivity;
import com.synono.model.User;
import com.synono.model.UserLoginInfo;
import com.synono.service.UserLocationService;
import com.synono.step.StepDatabase;
import com.synono.step.service.StepService;
import com.litesuits.orm.LiteOrm;

import java.util.HashSet;
import java.util.Set;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.global.AbConstant;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;

import org.json.JSONObject;

/**
 * The activity is the single click listener for every view registered in initView, and onClick
 * tells them apart by view id.
 */
public class LoginActivity extends AbActivity implements View.OnClickListener {
    private static String TAG = "LoginActivity";
    private MyApplication myApplication;
    private Context context;
    @BindView(R.id.iv_username)
    ImageView ivUsername;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.loginline)
    View loginline;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.iv_remove_user)
    ImageView ivRemoveUser;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.btn_reg_user)
    TextView btnRegUser;
    @BindView(R.id.btn_login_type)
    TextView btnLoginType;
    @BindView(R.id.btn_forgetpassword)
    TextView btnForgetpassword;
    @BindView(R.id.llt_content_zh)
    RelativeLayout lltContentZh;
    @BindView(R.id.btn_reg_user_en)
    TextView btnRegUserEn;
    @BindView(R.id.btn_login_type_en)
    TextView btnLoginTypeEn;
    @BindView(R.id.btn_forgetpassword_en)
    TextView btnForgetpasswordEn;
    @BindView(R.id.llt_content_en)
    RelativeLayout lltContentEn;
    @BindView(R.id.btn_change)
    TextView btnChange;
    @BindView(R.id.btn_china)
    TextView btnChina;
    @BindView(R.id.btn_english)
    TextView btnEnglish;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv01)
    TextView tv01;
    @BindView(R.id.tvPrivacyPolicy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.llt_footer)
    LinearLayout lltFooter;
    @BindView(R.id.et_phone)
    EditText etPhone;

    private String usernameRequiredHint = "请输入您的用户名！";
    private String passwordRequiredHint = "请输入登录密码！";
    /**
     * Set by login() and read again inside the asynchronous success callback, so they hold the
     * values of the most recent submit.
     */
    private String loginName;
    private String password;
    /**
     * 1 means phone login; the toggle in onClick switches between 1 and 2 (username). The value is
     * sent to the server as login_type.
     */
    private int loginType = 1;
    /**
     * Label for the toggle button, naming the mode the user can switch to rather than the current
     * one.
     */
    private String loginTypeText = "手机号登录";
    /**
     * Starts true to match the masked password field; flipped each time the eye icon is tapped.
     */
    private boolean passwordHidden = true;

    /**
     * Assigned only in the success path of login(); a fresh User is built for each successful
     * response.
     */
    private User user;
    private LiteOrm liteOrm;
    private UserLoginInfo userLoginInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "on_LoginActivity_created");
        setAbContentView(R.layout.member_login);
        myApplication = (MyApplication) abApplication;
        context = LoginActivity.this;

        // Must run after setAbContentView so the views exist, and before initView, which uses the
        // bound fields.
        ButterKnife.bind(this);

        initView();
        // initView fills both etPhone and etUsername with the cached name; this call then hides
        // the one the current mode does not use.
        updateLoginTypeView();
        showVersion();
    }

    /**
     * With loginType 1 the country code, divider line and phone field are visible and the username
     * icon and field are gone; any other value reverses this. Only btnLoginType is relabelled, not
     * btnLoginTypeEn.
     */
    private void updateLoginTypeView() {
        if (loginType == 1) {
            tvCountryCode.setVisibility(View.VISIBLE);
            loginline.setVisibility(View.VISIBLE);
            ivUsername.setVisibility(View.GONE);
            // myApplication.language "en" gives the English label; any other value gives the
            // Chinese one.
            loginTypeText = (myApplication.language.equals("en")) ? "Sign with username" : "用户名登录";
            etUsername.setVisibility(View.GONE);
            etPhone.setVisibility(View.VISIBLE);
        } else {
            tvCountryCode.setVisibility(View.GONE);
            loginline.setVisibility(View.GONE);
            ivUsername.setVisibility(View.VISIBLE);
            loginTypeText = (myApplication.language.equals("en")) ? "Sign with phone" : "手机号登录";
            etUsername.setVisibility(View.VISIBLE);
            etPhone.setVisibility(View.GONE);
        }
        btnLoginType.setText(loginTypeText);

    }

    /**
     * Shows either the English or the Chinese button block, sets the default dial code, registers
     * listeners and restores the credentials that login() cached.
     */
    private void initView() {
        if (myApplication.language.equals("en")) {
            lltContentEn.setVisibility(View.VISIBLE);
            lltContentZh.setVisibility(View.GONE);
        } else {
            lltContentEn.setVisibility(View.GONE);
            lltContentZh.setVisibility(View.VISIBLE);
        }

        // Default prefix before the user picks a country: "+86" when the two constants are equal,
        // otherwise "+1".
        if (AppConstants.serverCountryName.equals(AppConstants.countryCode)) {
            tvCountryCode.setText("+86");
        } else {
            tvCountryCode.setText("+1");
        }

        btnSubmit.setOnClickListener(this);
        ivRemoveUser.setOnClickListener(this);
        ivEye.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        tvCountryCode.setOnClickListener(this);

        // Only the username field is watched, so typing in etPhone does not toggle the remove
        // icon.
        etUsername.addTextChangedListener(new UsernameTextWatcher());

        // Both keys are written by login() after a result of 1. The cached name goes into both
        // fields, so either login mode starts pre-filled.
        String username = CacheUtil.getString(this, "history_username");
        String password = CacheUtil.getString(this, "history_password");
        if (!TextUtils.isEmpty(username)) {
            ivRemoveUser.setVisibility(View.VISIBLE);
            etPhone.setText(username);
            etUsername.setText(username);
        } else {
            ivRemoveUser.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(password)) {
            etPassword.setText(password);
        }

        // Both language variants of each button share one case group in onClick.
        btnRegUser.setOnClickListener(this);
        btnForgetpassword.setOnClickListener(this);
        btnLoginType.setOnClickListener(this);

        btnRegUserEn.setOnClickListener(this);
        btnForgetpasswordEn.setOnClickListener(this);
        btnLoginTypeEn.setOnClickListener(this);
    }

    /**
     * Shows "V" plus versionName, e.g. "V2.3"; on NameNotFoundException the label keeps its layout
     * text.
     */
    private void showVersion() {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            tvVersion.setText("V" + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only request and result code 100, which come from the tv_country_code click. The
     * code is shown with a "+" prefix, e.g. "44" becomes "+44", and login() strips the "+" again
     * before sending.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100 && requestCode == 100) {
            String countryEn = data.getStringExtra("country");
            String country_code = data.getStringExtra("country_code");
            tvCountryCode.setText("+" + country_code);
        }
    }

    /**
     * Checks the active name field and then the password, showing a toast and returning before any
     * network call if either is empty. The name is trimmed; the password is sent exactly as typed.
     */
    public void login() {
        password = etPassword.getText().toString();
        if (loginType == 1) {//手机号登录验证
            loginName = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(loginName)) {
                AbToastUtil.showToast(LoginActivity.this, R.string.input_phone);
                return;
            }
        } else {//用户名登陆验证
            loginName = etUsername.getText().toString().trim();
            if (TextUtils.isEmpty(loginName)) {
                AbToastUtil.showToast(LoginActivity.this, R.string.input_username);
                return;
            }
        }
        if (TextUtils.isEmpty(password)) {
            AbToastUtil.showToast(LoginActivity.this, R.string.input_password);
            return;
        }

        // Removed in both onSuccess and onFailure, so every request path closes it.
        AbDialogUtil.showProgressDialog(this, 0, "Loading...");
        UserApi userApi = UserApi.getInstance(context);
        AbRequestParams params = new AbRequestParams();
        params.put("login_name", loginName);
        params.put("login_password", password);
        // The server receives the dial code without the plus sign: "+86" is sent as "86".
        params.put("country_code", tvCountryCode.getText().toString().replace("+", ""));
        params.put("client_type", "android");
        params.put("client_code", myApplication.getDeviceUuid());
        params.put("login_type", loginType + "");
        // the password is left out of the log
        Log.e(TAG, "Login_params: login_name=" + loginName + ", login_type=" + loginType);

        userApi.login(params, new AbHttpListener() {
            @Override
            public void onSuccess(String response) {
                AbDialogUtil.removeDialog(context);
                try {
                    // "result" and "msg" are required keys; if either is missing, the exception
                    // goes to the outer catch and the screen stays as it is. The server message is
                    // shown whatever the result.
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    String msg = jsonObject.getString("msg");
                    AbToastUtil.showToast(context, msg);

                    // Only a result of 1 continues; any other value leaves the user here with just
                    // the message toast.
                    if (result == 1) {
                        try {
                            // Cached before the user object is parsed, so the credentials persist
                            // even if a later field is missing and navigation is skipped.
                            CacheUtil.putString(context, "history_username", loginName);
                            CacheUtil.putString(context, "history_password", password);

                            JSONObject jsonObj = jsonObject.getJSONObject("user");
                            String userId = jsonObj.getString("UserId");
                            AbConstant.user_id = userId;

                            liteOrm = StepDatabase.getDatabase(LoginActivity.this);
                            userLoginInfo = UserLoginInfo.getInstance();
                            userLoginInfo.setUser_id(userId);

                            // UserId must be numeric, e.g. "1024" becomes 1024. Otherwise
                            // NumberFormatException reaches the inner catch after
                            // AbConstant.user_id has already been set.
                            int id = Integer.parseInt(userId);
                            userLoginInfo.setId(id);

                            AppConfig appConfig = AppConfig.getInstance();
                            appConfig.userId = userId;
                            appConfig.userIdNumber = id;
                            AppConstants.emptyToken = myApplication.getDeviceUuid();

                            String phone = jsonObj.getString("phone");
                            user = new User();
                            user.setMobile(phone);
                            userLoginInfo.setPhoneNumber(phone);
                            appConfig.phone = phone;
                            Log.e(TAG, "fuck_phone_number: " + jsonObj.getString("phone"));

                            user.setUser_id(jsonObj.getString("UserId"));
                            Log.e(TAG, "fuck_just_getUserID: " + jsonObj.getString("UserId"));

                            user.setUser_name(jsonObj.getString("userName"));

                            user.setFirst_name(jsonObj.getString("firstname"));
                            user.setFamily_name(jsonObj.getString("familyname"));

                            user.setLanguage(jsonObj.getString("language"));
                            user.setSex(jsonObj.getString("sex"));

                            user.setIdtype(jsonObj.getString("idType"));
                            user.setIdcard(jsonObj.getString("idNumber"));

                            user.setAddress(jsonObj.getString("address"));
                            user.setBody_weight(jsonObj.getString("weight"));
                            user.setScore(jsonObj.getString("MyScore"));
                            // Every getString, getInt, getDouble and getBoolean here throws if its
                            // key is absent. That aborts the rest: no services start, nothing is
                            // saved and there is no navigation.
                            user.setDataUnit(jsonObj.getInt("data_unit"));

                            user.setBody_weight_unit(jsonObj.getString("weight_unit").trim());
                            user.setBody_length(jsonObj.getString("height"));
                            user.setBody_length_unit(jsonObj.getString("height_unit").trim());
                            user.setBody_length2(jsonObj.getString("height2"));
                            user.setBody_length2_unit(jsonObj.getString("height2_unit").trim());
                            user.setBloodType(jsonObj.getString("bloodType"));
                            user.setHealth(jsonObj.getString("health"));
                            user.setBingshi(jsonObj.getString("medicalhistory"));
                            user.setOther_medical(jsonObj.getString("other_medical"));
                            user.setComments(jsonObj.getString("comments"));
                            user.setHead_img(jsonObj.getString("image"));

                            user.setEmail(jsonObj.getString("email"));
                            user.setPostcode(jsonObj.getString("postcode"));
                            user.setProvince(jsonObj.getString("province"));
                            user.setCity(jsonObj.getString("city"));
                            user.setArea(jsonObj.getString("area"));
                            user.setCountry(jsonObj.getString("country"));
                            user.setCountrayId(jsonObj.getString("countryid"));
                            // Taken from the displayed label rather than from the response, so it
                            // matches what was sent in the request.
                            user.setCountry_code(tvCountryCode.getText().toString().replace("+", ""));
                            user.setBirthday(jsonObj.getString("birthday"));

                            user.setRemark(jsonObj.getString("remark"));
                            user.setLatitude(jsonObj.getDouble("m_latitude"));
                            user.setLongitute(jsonObj.getDouble("m_longitude"));
                            user.setLocalAddress(jsonObj.getString("m_address"));

                            // One flag is copied into User, AppConfig and UserLoginInfo so that
                            // each holder agrees.
                            boolean isLocationTracking = jsonObj.getBoolean("LocationTracking");
                            user.setLocationTracking(isLocationTracking);
                            appConfig.locationTracking = isLocationTracking;
                            userLoginInfo.setLocationTracking(jsonObj.getBoolean("LocationTracking"));

                            user.setProviderId(jsonObj.getString("orgId"));
                            user.setProviderName(jsonObj.getString("orgName"));

                            // Runs in this order: location service, push alias, save of
                            // UserLoginInfo and User, then the step service.
                            startUserLocationService(user.getUser_id());

                            // The alias is "LIF" plus the server user id, e.g. "LIF1024";
                            // setJPushAlias also uses it as the only tag.
                            String jPushAlias = "LIF" + jsonObj.getString("UserId");
                            Log.e("JPUSH别名=",jPushAlias);
                            setJPushAlias(jPushAlias);

                            liteOrm.save(userLoginInfo);
                            myApplication.saveUser(user);

                            startStepService();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        // finish() removes the login screen so Back from MainTabActivity does not
                        // return to it.
                        Intent intent = new Intent(context, MainTabActivity.class);
                        intent.putExtra("index", 100);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(String error) {
                // Shows the error text from the HTTP layer; the entered credentials are not cached
                // on this path.
                AbDialogUtil.removeDialog(context);
                AbToastUtil.showToast(context, error);
            }
        });
    }

    /**
     * Uses the application context, so the service intent is not tied to this activity.
     */
    private void startStepService() {
        Intent stepServiceIntent = new Intent(getApplicationContext(), StepService.class);
        startService(stepServiceIntent);
    }

    /**
     * Registers the same string as alias and as the single tag, both with sequence 0.
     */
    private void setJPushAlias(String jPushAlias) {
        JPushInterface.setAlias(this, 0, jPushAlias);
        //设置jpush标签
        Set<String> jPushTags = new HashSet<String>();
        jPushTags.add(jPushAlias);
        JPushInterface.setTags(this, 0, jPushTags);
    }

    /**
     * The service receives the user id through the "user_id" extra.
     */
    private void startUserLocationService(String user_id) {
        Intent intent = new Intent(this, UserLocationService.class);
        intent.putExtra("user_id", user_id);
        startService(intent);
    }

    /**
     * If the launching intent carries is_quit "1", preferences are cleared and the notice dialog
     * is shown on every resume while that extra stays. A missing extras bundle or key throws and
     * is silently caught.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            String quitStatus = getIntent().getExtras().getString("is_quit");
            if (quitStatus.equals("1")) {
                myApplication.clearPreferences();
                showValidLoginDialog();
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                login();
                break;
            case R.id.btn_forgetpassword:
            case R.id.btn_forgetpassword_en:
                startActivity(new Intent(context, ForgetPasswordActivity.class));
                break;
            case R.id.btn_reg_user:
            case R.id.btn_reg_user_en:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
            case R.id.btn_login_type:
            case R.id.btn_login_type_en:
                // Toggles between 1 and 2; any other value becomes 1.
                loginType = (loginType == 1) ? 2 : 1;
                updateLoginTypeView();
                break;

            // Clears the three inputs but not the cached credentials, so they return the next time
            // the activity is created.
            case R.id.iv_remove_user:
                etUsername.setText("");
                etPhone.setText("");
                etPassword.setText("");
                ivRemoveUser.setVisibility(View.GONE);
                break;

            // HideReturnsTransformationMethod shows the password as plain text and
            // PasswordTransformationMethod masks it. The icon background follows the state.
            case R.id.iv_eye:
                if (passwordHidden) {
                    ivEye.setBackgroundResource(R.drawable.ic_eye_open);
                    passwordHidden = false;
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivEye.setBackgroundResource(R.drawable.ic_eye_off);
                    passwordHidden = true;
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation is swapped.
                etPassword.setSelection(etPassword.getText().length());
                break;

            case R.id.tvPrivacyPolicy://隐私策略

                Intent intent = new Intent(this, WebActivity.class);
                // Uses AbConstant.language, not myApplication.language, to choose the title. The
                // URL gets the same code, e.g. "en" becomes privacyPolicyPath + "?lang=en".
                if (AbConstant.language.equals("en")) {
                    intent.putExtra("title", "Privacy Policy");
                } else {
                    intent.putExtra("title", "隐私政策");
                }

                intent.putExtra("url", AppConstants.privacyPolicyPath + "?lang=" + AbConstant.language);
                startActivity(intent);
                break;

            case R.id.tv_country_code:
                Intent intent2 = new Intent(context, CountryActivity.class);
                // Request code 100 matches the check in onActivityResult.
                startActivityForResult(intent2, 100);
                break;
        }
    }

    /**
     * Shows a dialog from valid_login whose button dismisses it; cancelling does nothing extra.
     */
    public void showValidLoginDialog() {
        View contentView = mInflater.inflate(R.layout.valid_login, null);
        TextView btn_valid = (TextView) contentView.findViewById(R.id.btn_login);
        btn_valid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(contentView);
            }
        });

        AbDialogUtil.showDialog(contentView, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }


    /**
     * Keeps the remove icon visible only while the username field has text; the other two
     * callbacks are empty.
     */
    private class UsernameTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(etUsername.getText().toString())) {
                ivRemoveUser.setVisibility(View.VISIBLE);
            } else {
                ivRemoveUser.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

}
