/*
 * Shows the signed-in member's profile, opens an editor screen for each field, and replaces the
 * profile photo. onCreate loads the layout, binds the views, applies English labels and imperial
 * units when those are set, and wires the click handlers. Every onResume fetches the user from the
 * server, copies the fields into the shared user object, saves it and repaints the rows through
 * fillUserInfo. The photo path runs from the chooser to the gallery (request 1) or the camera
 * (request 2, after runtime permissions), then to the crop screen (request 3), then a Base64 JPEG
 * goes to uploadImage, then saveHeadImage, which posts EVENT_RESET_AVATAR on EventBus. This
 * activity also receives that event.
 */
package com.synono.member.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synono.R;
import com.synono.api.UserApi;
import com.synono.util.Base64Encoder;
import com.synono.util.DateUtil;
import com.synono.util.LabelUtils;
import com.synono.util.PermissionHelper;
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.model.User;
import com.synono.view.SimpleToolbar;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.global.AbConstant;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

public class ProfileActivity extends AbActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * Tag used for every Log call in this activity.
     */
    private static String TAG = "ProfileActivity";

    //个人顶部标题栏
    @AbIocView(id = R.id.llt_warning_message)
    LinearLayout warningLayout;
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
    LinearLayout rightImgLayout;
    /**
     * Points at this activity so the anonymous click, dialog and HTTP listeners can build intents,
     * show toasts and call Glide.
     */
    private Context context;
    private SimpleToolbar toolbar;
    private ImageView headImage;
    private MyApplication app;
    /**
     * Taken from app.user in onCreate. loadUserInfo writes into this same object and fillUserInfo
     * reads it. The click handlers and the sex check read app.user directly.
     */
    private User user;
    private LinearLayout headLayout;
    private LinearLayout firstNameLayout;
    private LinearLayout familyNameLayout;
    private LinearLayout sexLayout;
    private LinearLayout bloodTypeLayout;
    private LinearLayout addressLayout;
    private LinearLayout birthdayLayout;
    private LinearLayout weightLayout;
    private LinearLayout heightLayout;
    private LinearLayout userNameLayout;
    private LinearLayout healthLayout;
    private LinearLayout medicalHistoryLayout;
    private LinearLayout allergyLayout;
    private LinearLayout remarkLayout;
    private TextView healthText;
    private TextView healthTitle;
    private TextView heightText;
    private TextView weightText;
    private TextView allergyTitle;
    private TextView allergyText;
    private TextView bloodTypeText;
    private TextView medicalHistoryTitle;
    private TextView medicalHistoryText;

    private TextView familyNameText;
    private TextView firstNameText;
    private TextView userNameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView birthdayText;

    private TextView birthdayTitle;
    private TextView addressTitle;
    private TextView weightTitle;
    private TextView heightTitle;
    private TextView bloodTypeTitle;
    private TextView remarkTitle;
    private TextView remarkText;

    private ImageView sexIcon;
    private ImageView birthdayIcon;
    private ImageView addressIcon;
    private ImageView weightIcon;
    private ImageView heightIcon;
    private ImageView bloodTypeIcon;
    private ImageView familyNameIcon;
    private ImageView userNameIcon;
    private ImageView firstNameIcon;

    private TextView sexText;
    private TextView familyNameTitle;
    private TextView firstNameTitle;
    private TextView userNameTitle;
    private TextView phoneTitle;
    private TextView headTitle;
    private TextView sexTitle;

    private TextView providerText;
    private TextView providerTitle;
    private LinearLayout providerLayout;

    /**
     * This is a constant variable (final, constant initializer), so permissionCallback can use it
     * as a switch case label. It must match the code passed to requestPermissions in
     * checkPermissionsAndCapture.
     */
    private final int permissionRequestCode = 100;//权限请求代码
    private final int extraCodeOne=101;
    private final int extraCodeTwo=102;
    /**
     * Holds the bitmap returned by the crop screen (request 3). It is shown at once and then
     * compressed into avatarBase64.
     */
    private Bitmap avatarBitmap;//头像位图
    /**
     * Base64 text of the cropped JPEG that uploadAvatar sends as the image content.
     */
    private String avatarBase64;//头像BASE64数据

    /**
     * Display strings start in Chinese. applyLocaleStrings replaces them when the language is
     * "en", so they are plain fields, not constants. fillUserInfo, the chooser dialog and the
     * editor intents read them only after that switch.
     */
    private String title = "个人信息";
    private String maleText = "男";
    private String femaleText = "女";
    private String emptyValue = "";

    private String weightLabel = "体重";
    private String heightLabel = "身高";
    private String allergyLabel = "过敏史及注意事项";

    private String remarkLabel = "个性签名";
    /**
     * These units are appended after the numeric values. They become " lb", " ft" and " in" when
     * the user's data unit is 2. inchUnit stays empty otherwise, and only the unit-2 height branch
     * uses it.
     */
    private String weightUnit = " Kg";
    private String heightUnit = " cm";
    private String inchUnit = "";
    private String pickTitle = "选择图片";
    private String albumLabel = "相册";
    private String cameraLabel = "拍照";

    private String spareLabel = "";
    private String spareText = "";
    /**
     * Placeholder text for an empty required row. It is shown in orange, rgb(255,90,0), next to
     * the warning icon.
     */
    private String pleaseComplete = "请完善";


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be set before any findViewById. initToolbar and
        // bindViews must run before applyLocaleStrings, which writes into the toolbar and the
        // title views. setupViews then reads the already localized title. No data is shown yet:
        // onResume, which follows, triggers the first load.
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.member_info);
        app = (MyApplication) abApplication;
        context = this;
        user = app.user;
        // Registers with priority 130 so onEventMainThread receives EventFinish posts. onDestroy
        // balances this with unregister.
        EventBus.getDefault().register(this, 130);
        initToolbar();
        bindViews();
        applyLocaleStrings();
        setupViews();
        initToolbarListener();

    }

    /**
     * 初始化Top状态栏视图
     */
    private void setupViews() {

        // `title` is already "Profile" here in English mode, because applyLocaleStrings ran just
        // before. The right-hand header controls are hidden, and the back button routes to
        // onClick.
        titleText.setText(title);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImgLayout.setOnClickListener(this);
        leftBackLayout.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to an activity whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化状态栏
     */
    private void initToolbar() {
        toolbar = (SimpleToolbar) findViewById(R.id.simple_toolbar);
        toolbar.setMainTitle(title);
        // The toolbar background comes from the tab_bg drawable. The main title is set again by
        // applyLocaleStrings in English mode.
        toolbar.setToolbarBackground(getResources().getDrawable(R.drawable.tab_bg));
    }


    private void initToolbarListener() {
        // The toolbar's left title closes the screen, like the header back button and the back
        // key.
        toolbar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * PermissionHelper.onRequestResult calls this with the request code. For permissionRequestCode
     * it starts the camera. Any other code does nothing.
     */
    PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                case permissionRequestCode:
                    launchCamera();
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system's permission result, with the callback above, to PermissionHelper,
        // which decides when onResult runs.
        PermissionHelper.onRequestResult(this, requestCode, permissions, grantResults, permissionCallback);
    }
    /**
     * 应用本地化文字
     */
    private void applyLocaleStrings() {
        // Only the exact language "en" switches the labels. Any other value keeps the Chinese
        // defaults. Both field strings, read later, and title views, written now, change here.
        if (app.language.equals("en")) {
            //个人信息
            title = "Profile";
            toolbar.setMainTitle(title);
            toolbar.setLeftTitleText("My Life");
            weightLabel = "Weight";
            heightLabel = "Height";
            //内容标题切换
            headTitle.setText("Profile Photo: ");
            phoneTitle.setText("Phone Number: ");
            userNameTitle.setText("User Name: ");
            firstNameTitle.setText("First Name: ");
            familyNameTitle.setText("Last Name: ");
            sexTitle.setText("Gender: ");
            addressTitle.setText("Address: ");
            weightTitle.setText("Weight: ");
            heightTitle.setText("Height: ");
            bloodTypeTitle.setText("Blood Type: ");
            birthdayTitle.setText("Birthday: ");
            healthTitle.setText("Health Condition: ");
            medicalHistoryTitle.setText("Medical History: ");
            allergyTitle.setText("Allergy History: ");
            allergyLabel = "Allergy History";
            maleText = "Male";
            femaleText = "Female";
            emptyValue = "";
            pickTitle = "Select Photo";
            albumLabel = "Album";
            cameraLabel = "Camera";
            remarkLabel = "Remarks";
            remarkTitle.setText("Remarks: ");
            providerTitle.setText("Provider: ");
            pleaseComplete = "Please Enter";


        }

        // The unit switch does not depend on language. For example, with data unit 2 and weight
        // "154", the weight row later reads "154 lb" in either language.
        if (app.user.getDataUnit() == 2) {
            weightUnit = " lb";
            heightUnit = " ft";
            inchUnit = " in";
        }

    }

    /**
     * Each required row follows one rule. If the value is empty, the row shows pleaseComplete in
     * orange with the warning icon and sets needWarning. Otherwise it shows the value in grey,
     * rgb(102,102,102), with the finish icon. Phone, provider, remark, health, medical history and
     * allergy never set needWarning. An exception thrown partway leaves the remaining rows as they
     * were.
     */
    private void fillUserInfo() {
        try {
            //头像
            if (user.getHead_img() == null || user.getHead_img().equals("")) {
                headImage.setBackgroundResource(R.mipmap.default_head);
            } else {
                Glide.with(context).load(user.getHead_img()).into(headImage);
            }
            // This flag collects results across every required row. Only the final check uses it,
            // to decide the banner.
            boolean needWarning = false;


            //用户名
            if (TextUtils.isEmpty(user.getUser_name())) {
                userNameText.setText(pleaseComplete);
                userNameText.setTextColor(Color.rgb(255, 90, 0));
                userNameIcon.setBackgroundResource(R.drawable.ic_profile_warning);
                needWarning = true;

            } else {
                userNameIcon.setBackgroundResource(R.drawable.ic_profile_finish);
                userNameText.setText(user.getUser_name());
                userNameText.setTextColor(Color.rgb(102, 102, 102));

            }
            //名字
            if (TextUtils.isEmpty(user.getFirst_name())) {
                firstNameText.setText(pleaseComplete);
                firstNameText.setTextColor(Color.rgb(255, 90, 0));
                firstNameIcon.setBackgroundResource(R.drawable.ic_profile_warning);
                needWarning = true;

            } else {
                firstNameIcon.setBackgroundResource(R.drawable.ic_profile_finish);

                firstNameText.setText(user.getFirst_name());
                firstNameText.setTextColor(Color.rgb(102, 102, 102));
            }
            //姓
            if (TextUtils.isEmpty(user.getFamily_name())) {
                familyNameText.setText(pleaseComplete);
                familyNameText.setTextColor(Color.rgb(255, 90, 0));
                familyNameIcon.setBackgroundResource(R.drawable.ic_profile_warning);
                needWarning = true;

            } else {
                familyNameIcon.setBackgroundResource(R.drawable.ic_profile_finish);

                familyNameText.setText(user.getFamily_name());
                familyNameText.setTextColor(Color.rgb(102, 102, 102));
            }


            //手机号码
            phoneText.setText(user.getMobile());
            //设置所属机构
            providerText.setText(user.getProviderName());



            //地址
            String addressRes = addressPart(user.getProvince()) + addressPart(user.getCity()) + addressPart(user.getArea()) + addressPart(user.getAddress());
            if (TextUtils.isEmpty(addressRes)) {
                addressText.setText(pleaseComplete);
                addressText.setTextColor(Color.rgb(255, 90, 0));
                addressIcon.setBackgroundResource(R.drawable.ic_profile_warning);
                needWarning = true;

            } else {
                //英文版用空格分隔地址各部分
                if (AbConstant.language.equals("en")) {
                    addressRes = addressPart(user.getProvince()) + " " + addressPart(user.getCity()) + " " + addressPart(user.getArea()) + " " + addressPart(user.getAddress());
                }
                addressText.setText(addressRes);
                addressIcon.setBackgroundResource(R.drawable.ic_profile_finish);
                addressText.setTextColor(Color.rgb(102, 102, 102));
            }
            //生日
            if (TextUtils.isEmpty(user.getBirthday())) {
                birthdayText.setText(pleaseComplete);
                birthdayText.setTextColor(Color.rgb(255,90,0));
                birthdayIcon.setBackgroundResource(R.drawable.ic_profile_warning);
                needWarning = true;

            } else {
                birthdayIcon.setBackgroundResource(R.drawable.ic_profile_finish);
                birthdayText.setText(user.getBirthday());
                birthdayText.setTextColor(Color.rgb(102, 102, 102));
            }
            //备注
            if (user.getRemark() != null && !user.getRemark().equals("")) {

                remarkText.setText(user.getRemark());

            } else {
                remarkText.setText("");
            }
            //体重
            if (user.getBody_weight() == null || user.getBody_weight().equals("null") || user.getBody_weight().equals("0.0")) {
                weightIcon.setBackgroundResource(R.drawable.ic_profile_warning);
                weightText.setText(pleaseComplete);
                weightText.setTextColor(Color.rgb(255, 90, 0));
                needWarning = true;

            } else {
                weightIcon.setBackgroundResource(R.drawable.ic_profile_finish);

                weightText.setText(user.getBody_weight() + weightUnit);
                weightText.setTextColor(Color.rgb(102, 102, 102));

            }
            //显示身高


            if (user.getDataUnit() != 2) {
                if (user.getBody_length() == null || user.getBody_length().equals("null") || user.getBody_length().equals("0.0")) {
                    heightIcon.setBackgroundResource(R.drawable.ic_profile_warning);
                    heightText.setText(pleaseComplete);
                    heightText.setTextColor(Color.rgb(255, 90, 0));
                    needWarning = true;

                } else {
                    heightIcon.setBackgroundResource(R.drawable.ic_profile_finish);
                    heightText.setText(user.getBody_length() + heightUnit);
                    heightText.setTextColor(Color.rgb(102, 102, 102));

                }
            } else {
                // Data unit 2 splits the height into feet (body_length) and inches (body_length2).
                // For example, "5" and "9" give "5 ft 9 in". An inch value of "null" shows as "0".
                if (user.getBody_length() == null || user.getBody_length().equals("null") || user.getBody_length().equals("0.0")) {
                    heightIcon.setBackgroundResource(R.drawable.ic_profile_warning);
                    heightText.setText(pleaseComplete);
                    heightText.setTextColor(Color.rgb(255, 90, 0));
                    needWarning = true;

                } else {
                    heightIcon.setBackgroundResource(R.drawable.ic_profile_finish);
                    String body_length2 = "0";
                    if (!user.getBody_length2().equals("null")) {
                        body_length2 = user.getBody_length2();
                    }
                    heightText.setText(user.getBody_length() + heightUnit + " " + body_length2 + inchUnit);
                    heightText.setTextColor(Color.rgb(102, 102, 102));

                }

            }


            //血型
            if (user.getBloodType() == null || user.getBloodType().equals("null") || user.getBloodType().equals("")) {
                bloodTypeIcon.setBackgroundResource(R.drawable.ic_profile_warning);
                bloodTypeText.setText(pleaseComplete);
                bloodTypeText.setTextColor(Color.rgb(255, 90, 0));
                needWarning = true;

            } else {
                bloodTypeIcon.setBackgroundResource(R.drawable.ic_profile_finish);
                bloodTypeText.setText(user.getBloodType());
                bloodTypeText.setTextColor(Color.rgb(102, 102, 102));
            }

            //健康状态


            healthText.setText(LabelUtils.getHealthStatusText(user.getHealth(), app.language));


            //疾病史


            medicalHistoryText.setVisibility(View.VISIBLE);
            // Both views are made visible again first. fillUserInfo runs on every resume, and an
            // earlier pass may have hidden one of them. The four branches below then hide
            // whichever side has nothing to show.
            otherMedicalText.setVisibility(View.VISIBLE);
            // With no disease codes and no free text, the row shows "None" in English or the
            // Chinese equivalent, and the free-text view is hidden.
            if (TextUtils.isEmpty(user.getBingshi()) && TextUtils.isEmpty(user.getOther_medical())) {
                //无
                if(app.language.equals("en")){
                    medicalHistoryText.setText("None");
                }else {
                    medicalHistoryText.setText("无");
                }

                otherMedicalText.setVisibility(View.GONE);

            } else if (!TextUtils.isEmpty(user.getBingshi()) && TextUtils.isEmpty(user.getOther_medical())) {
                //有疾病 无其他
                medicalHistoryText.setText(LabelUtils.getDiseaseNames(user.getBingshi(), app.language));
                otherMedicalText.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(user.getBingshi()) && !TextUtils.isEmpty(user.getOther_medical())) {
                //无疾病 有其他
                medicalHistoryText.setVisibility(View.GONE);
                otherMedicalText.setText(user.getOther_medical());
            } else if (!TextUtils.isEmpty(user.getBingshi()) && !TextUtils.isEmpty(user.getOther_medical())) {
                //全都有
                medicalHistoryText.setText(LabelUtils.getDiseaseNames(user.getBingshi(), app.language));
                otherMedicalText.setText(user.getOther_medical());
            }
            //过敏史
            allergyText.setText(user.getComments());

            /**
             * 设置性别
             */
            if (app.user.getSex().equals("1")) {
                sexIcon.setBackgroundResource(R.drawable.ic_profile_finish);
                sexText.setText(maleText);
                sexText.setTextColor(Color.rgb(102,102,102));

            } else if (app.user.getSex().equals("2")) {
                sexIcon.setBackgroundResource(R.drawable.ic_profile_finish);
                sexText.setText(femaleText);
                sexText.setTextColor(Color.rgb(102,102,102));

            } else {
                sexIcon.setBackgroundResource(R.drawable.ic_profile_warning);
                sexText.setText(pleaseComplete);
                sexText.setTextColor(Color.rgb(255,90,0));
                needWarning = true;

            }
            // The banner reflects the rows painted in this pass only.
            if (needWarning) {
                warningLayout.setVisibility(View.VISIBLE);
            } else {
                warningLayout.setVisibility(View.GONE);

            }
        } catch (Exception e) {

        }


    }

    /**
     * Treats null and the literal text "null" the same way, so neither one shows up in the
     * address.
     */
    private static String addressPart(String part) {
        return part == null || part.equals("null") ? "" : part;
    }

    /**
     * Must run after setAbContentView, because every lookup here reads the inflated layout. The
     * text editors get title, value, key and max_length extras. The picker screens get no extras.
     * Whatever they change shows up when onResume reloads the profile after they close.
     */
    private void bindViews() {
        headLayout = (LinearLayout) findViewById(R.id.llt_my_head);
        firstNameLayout = (LinearLayout) findViewById(R.id.llt_first_name);
        familyNameLayout = (LinearLayout) findViewById(R.id.llt_family_name);
        sexLayout = (LinearLayout) findViewById(R.id.llt_sex);
        bloodTypeLayout = (LinearLayout) findViewById(R.id.llt_xuexing);
        addressLayout = (LinearLayout) findViewById(R.id.llt_address);
        birthdayLayout = (LinearLayout) findViewById(R.id.llt_birthday);
        weightLayout = (LinearLayout) findViewById(R.id.llt_bodyweight);
        heightLayout = (LinearLayout) findViewById(R.id.llt_bodywidth);
        userNameLayout = (LinearLayout) findViewById(R.id.llt_username);
        healthLayout = (LinearLayout) findViewById(R.id.llt_health);
        medicalHistoryLayout = (LinearLayout) findViewById(R.id.llt_bingshi);
        allergyLayout = (LinearLayout) findViewById(R.id.llt_guomin);
        remarkLayout = (LinearLayout) findViewById(R.id.llt_remark);
        providerLayout = (LinearLayout) findViewById(R.id.llt_provider);
        providerTitle= (TextView) findViewById(R.id.title_provider);
        providerText = (TextView) findViewById(R.id.tv_provider);

        headTitle = (TextView) findViewById(R.id.title_head);
        phoneTitle = (TextView) findViewById(R.id.title_phone);
        userNameTitle = (TextView) findViewById(R.id.title_username);
        firstNameTitle = (TextView) findViewById(R.id.title_first_name);
        familyNameTitle = (TextView) findViewById(R.id.title_family_name);
        sexTitle = (TextView) findViewById(R.id.title_sex);
        birthdayTitle = (TextView) findViewById(R.id.title_birthday);
        addressTitle = (TextView) findViewById(R.id.title_address);
        weightTitle = (TextView) findViewById(R.id.title_weight);
        heightTitle = (TextView) findViewById(R.id.title_length);
        bloodTypeTitle = (TextView) findViewById(R.id.title_xuexing);
        medicalHistoryTitle = (TextView) findViewById(R.id.title_bingshi);
        medicalHistoryText= (TextView) findViewById(R.id.tv_bingshi);
        remarkTitle= (TextView) findViewById(R.id.title_remark);
        remarkText= (TextView) findViewById(R.id.tv_remark);

        allergyTitle=  (TextView) findViewById(R.id.title_guomin);
        allergyText = (TextView) findViewById(R.id.tv_guomin);
        healthTitle = (TextView) findViewById(R.id.title_health);
        healthText = (TextView) findViewById(R.id.tv_health);
        heightText = (TextView) findViewById(R.id.tv_width);
        sexText = (TextView) findViewById(R.id.tv_sex);
        userNameText = (TextView) findViewById(R.id.tv_username);
        firstNameText = (TextView) findViewById(R.id.tv_first_name);
        familyNameText = (TextView) findViewById(R.id.tv_family_name);
        phoneText = (TextView) findViewById(R.id.tv_tel);
        bloodTypeText = (TextView) findViewById(R.id.tv_xuexing);
        addressText = (TextView) findViewById(R.id.tv_address);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        weightText = (TextView) findViewById(R.id.tv_weight);
        headImage = (ImageView) findViewById(R.id.iv_my_head);

        userNameIcon = (ImageView) findViewById(R.id.iv_user_name);


        familyNameIcon = (ImageView) findViewById(R.id.iv_family_name);

        firstNameIcon = (ImageView) findViewById(R.id.iv_first_name);
        sexIcon = (ImageView) findViewById(R.id.iv_sex);
        birthdayIcon = (ImageView) findViewById(R.id.iv_birthday);
        bloodTypeIcon = (ImageView) findViewById(R.id.iv_xuexing);
        addressIcon = (ImageView) findViewById(R.id.iv_address);
        weightIcon = (ImageView) findViewById(R.id.iv_weight);
        heightIcon = (ImageView) findViewById(R.id.iv_width);
        // The photo itself and its whole row both open the same chooser.
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarChooser();
            }
        });
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarChooser();
            }
        });
        providerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The current value comes from app.user, so the editor opens pre-filled. The length limit
        // is 20 in English and 16 otherwise.
        userNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MemberEditActivity.class);
                if (app.language.equals("en")) {
                    intent.putExtra("title", "User Name");

                } else {
                    intent.putExtra("title", "用户名");

                }
                intent.putExtra("value", app.user.getUser_name());
                intent.putExtra("key", "username");
                if (app.language.equals("en")) {
                    intent.putExtra("max_length", 20);

                } else {
                    intent.putExtra("max_length", 16);

                }
                startActivity(intent);
            }
        });
        // The first name limit is 16 in English and 5 otherwise. The key "firstname" tells
        // MemberEditActivity which field it edits.
        firstNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MemberEditActivity.class);
                String titleFirstName = "名字";
                if (app.language.equals("en")) {
                    titleFirstName = "First Name";
                }


                intent.putExtra("title", titleFirstName);
                intent.putExtra("value", app.user.getFirst_name());
                intent.putExtra("key", "firstname");
                if (app.language.equals("en")) {
                    intent.putExtra("max_length", 16);

                } else {
                    intent.putExtra("max_length", 5);

                }
                startActivity(intent);
            }
        });
        // The last name uses the same limits as the first name: 16 in English and 5 otherwise.
        familyNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MemberEditActivity.class);
                String titleFamilyName = "姓";
                if (app.language.equals("en")) {
                    titleFamilyName = "Last Name";
                }
                intent.putExtra("title", titleFamilyName);
                intent.putExtra("value", app.user.getFamily_name());
                intent.putExtra("key", "familyname");
                if (app.language.equals("en")) {
                    intent.putExtra("max_length", 16);

                } else {
                    intent.putExtra("max_length", 5);

                }
                startActivity(intent);
            }
        });

        // allergyLabel is read at click time, after applyLocaleStrings, so the editor title
        // follows the language. The key is "guomin" and the limit is 50.
        allergyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MemberEditActivity.class);

                intent.putExtra("title", allergyLabel);
                intent.putExtra("value", app.user.getComments());
                intent.putExtra("key", "guomin");
                intent.putExtra("max_length", 50);
                startActivity(intent);
            }
        });

        // remarkLabel is likewise localized before any click. The limit is 50 characters.
        remarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MemberEditActivity.class);

                intent.putExtra("title", remarkLabel);
                intent.putExtra("value", app.user.getRemark());
                intent.putExtra("key", "remark");
                intent.putExtra("max_length", 50);
                startActivity(intent);
            }
        });


        // The sex, medical history, health, blood type, address and birthday screens start with no
        // extras. This activity reloads from the server after they close.
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MemberEditSexActivity.class);
                startActivity(intent);
            }
        });
        medicalHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MedicalHistory.class);
                startActivity(intent);
            }
        });
        healthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HealthType.class);
                startActivity(intent);
            }
        });

        bloodTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BloodType.class);
                startActivity(intent);
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Address.class);
                startActivity(intent);
            }
        });

        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Birthday.class);
                startActivity(intent);
            }
        });

        // Weight and height both open BodyWeight. Only the "key" extra, "weight" or "height",
        // tells them apart.
        weightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BodyWeight.class);
                String titleWeight = "体重";
                if (app.language.equals("en")) {
                    titleWeight = "Weight";
                }

                intent.putExtra("title", titleWeight);
                intent.putExtra("key", "weight");
                startActivity(intent);

            }
        });

        heightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BodyWeight.class);
                //判断语言
                String titleHeight = "身高";
                if (app.language.equals("en")) {
                    titleHeight = "Height";
                }
                intent.putExtra("title", titleHeight);
                intent.putExtra("key", "height");
                startActivity(intent);
            }
        });

    }

    /**
     * Called on the main thread for each posted EventFinish. Only EVENT_RESET_AVATAR acts: it
     * reloads the head image from app.user's current path. saveHeadImage posts this event, so a
     * successful save reaches this method too.
     */
    public void onEventMainThread(EventFinish event) {
        Log.e(TAG, "onEventMainThread");
        switch (event) {
            case EVENT_RESET_AVATAR:
                Log.e(TAG, "received_head_change_information" + app.user.getHead_img());
                Glide.with(this).load(app.user.getHead_img()).into(headImage);
                break;
        }
    }

    private void loadUserInfo() {
        // The request carries only user_id. Success and failure both come back through the
        // listener below.
        UserApi api = UserApi.getInstance(context);
        AbRequestParams params = new AbRequestParams();
        Log.e(TAG, "user_id=" + app.user.getUser_id());
        params.put("user_id", app.user.getUser_id());
        api.getUserData(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                Log.e(TAG, "" + content);
                // Dismisses any dialog that AbDialogUtil holds for this context before the reply
                // is parsed.
                AbDialogUtil.removeDialog(context);

                try {
                    JSONObject obj = new JSONObject(content);
                    int result = obj.getInt("result");
                    String msg = obj.getString("msg");
                    // The server message is shown as a toast on every parsed reply, whatever the
                    // result value.
                    AbToastUtil.showToast(context, msg);

                    if (result == 1) {
                        JSONObject userObj = obj.getJSONObject("user");

                        // Only result 1 copies the fields. With org.json, a missing key or a value
                        // that cannot be converted throws. That skips the rest of the copy, the
                        // save and the repaint.
                        user.setUser_id(userObj.getString("UserId"));
                        user.setUser_name(userObj.getString("userName"));
                        user.setFirst_name(userObj.getString("firstname"));
                        user.setFamily_name(userObj.getString("familyname"));
                        user.setSex(userObj.getString("sex"));
                        user.setIdtype(userObj.getString("idType"));
                        user.setIdcard(userObj.getString("idNumber"));
                        user.setAddress(userObj.getString("address"));
                        user.setPostcode(userObj.getString("postcode"));
                        user.setBody_weight(userObj.getString("weight"));
                        user.setScore(userObj.getString("MyScore"));
                        // The unit strings are trimmed, so surrounding spaces from the server do
                        // not reach the stored user.
                        user.setBody_weight_unit(userObj.getString("weight_unit").trim());
                        user.setBody_length(userObj.getString("height"));
                        user.setBody_length_unit(userObj.getString("height_unit").trim());
                        user.setBody_length2(userObj.getString("height2"));
                        user.setBody_length2_unit(userObj.getString("height2_unit").trim());

                        user.setBloodType(userObj.getString("bloodType"));
                        user.setHealth(userObj.getString("health"));
                        user.setBingshi(userObj.getString("medicalhistory"));
                        user.setOther_medical(userObj.getString("other_medical"));
                        user.setComments(userObj.getString("comments"));
                        user.setHead_img(userObj.getString("image"));

                        user.setEmail(userObj.getString("email"));
                        user.setPostcode(userObj.getString("postcode"));
                        user.setProvince(userObj.getString("province"));
                        user.setCity(userObj.getString("city"));
                        user.setArea(userObj.getString("area"));
                        user.setCountry(userObj.getString("country"));
                        user.setCountry_code(userObj.getString("country"));

                        user.setBirthday(userObj.getString("birthday"));
                        user.setRemark(userObj.getString("remark"));

                        // getDouble and getBoolean throw when the value cannot be converted, which
                        // stops the update the same way a missing key does.
                        user.setLatitude(userObj.getDouble("m_latitude"));
                        user.setLongitute(userObj.getDouble("m_longitude"));
                        user.setLocalAddress(userObj.getString("m_address"));
                        user.setLocationTracking(userObj.getBoolean("LocationTracking"));
                        //加载个人所属机构
                        user.setProviderId(userObj.getString("MOrgId"));
                        user.setProviderName(userObj.getString("MOrgName"));


                        // Saving happens before the repaint, so the stored user and the screen
                        // hold the same data.
                        app.saveUser(user);

                        fillUserInfo();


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
                AbToastUtil.showToast(context, error);

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume covers both the first load and returns from the editor
        // screens. Each one costs a network round trip.
        loadUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    //更换头像


    private void showAvatarChooser() {

        // The array order must match the switch below: index 0 is the album and index 1 is the
        // camera.
        String[] items = {albumLabel, cameraLabel};

        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle(pickTitle)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        //这里item是根据选择的方式，
                        //在items数组里面定义了两种方式，拍照的下标为1所以就调用拍照方法
                        switch (item) {
                            case 0:
                                // Opens the gallery for images. The result comes back under
                                // request code 1.
                                @SuppressLint("NewApi") Intent getImage = new Intent(
                                        Intent.ACTION_PICK, null);
                                getImage.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                startActivityForResult(getImage, 1);
                                break;
                            case 1:

                                //判断当前手机系统版本号
                                checkPermissionsAndCapture();
                                break;
                        }
                    }
                }).create();

        dlg.show();
    }

    /**
     * On API 23 and above, the camera starts at once only when both storage read and camera are
     * already granted. Otherwise both permissions are requested together under
     * permissionRequestCode, and the same request is made in each rationale branch. The answer
     * arrives in onRequestPermissionsResult. Below API 23, permissions are granted at install, so
     * the camera starts directly.
     */
    private void checkPermissionsAndCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查读取存储权限
            boolean hasReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            // 检查相机权限
            boolean hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

            if (hasReadPermission && hasCameraPermission) {
                // 已经有权限，直接调用相机
                launchCamera();
            } else {
                // 权限未授予，检查是否需要显示理由
                boolean shouldShowReadRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                boolean shouldShowCameraRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

                if (shouldShowReadRationale || shouldShowCameraRationale) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, permissionRequestCode);
                } else {
                    // 请求所需权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, permissionRequestCode);
                }
            }
        } else {
            // Android 6.0以下，直接调用相机
            launchCamera();
        }
    }

    /**
     * Asks the camera app to write the full-size photo to image.jpg at the root of external
     * storage. onActivityResult case 2 rebuilds the same path, so the two file names must stay
     * identical.
     */
    private void launchCamera() {
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
        startActivityForResult(getImageByCamera, 2);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes are 1 for the gallery, 2 for the camera and 3 for the crop screen.
        // Codes 1 and 2 go on to cropImage only on RESULT_OK. Code 3 checks for returned data
        // instead of the result code.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery returns the chosen image's Uri in the intent data, and that Uri
                    // is cropped directly.
                    cropImage(data.getData());
                    Log.e(TAG, "onActivityResultresultCode_RESULT_OK_1");
                }
                break;

            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                            + "/image.jpg")));
                    Log.e(TAG, "onActivityResultresultCode_RESULT_OK_2");

                }
                break;

            case 3:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // Because cropImage asked for return-data, the cropped bitmap comes back in
                    // the "data" extra rather than as a file.
                    avatarBitmap = extras.getParcelable("data");
                    if (avatarBitmap != null) {
                        // Marks this activity's own result as OK for whichever screen started it.
                        setResult(RESULT_OK, new Intent());
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        // The JPEG is compressed at quality 100. The bytes become the Base64 text
                        // for the upload, and the view shows the bitmap before the server replies.
                        avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//压缩位图
                        byte[] imageBytes = baos.toByteArray();
                        //图片的base64代码
                        avatarBase64 = new String(Base64Encoder.encode(imageBytes));

                        headImage.setImageBitmap(avatarBitmap);
                        Log.e(TAG, "onActivityResultresultCode_RESULT_OK_3_data_is_not_null");
                        uploadAvatar();
                    } else {
                        AbToastUtil.showToast(this, "图片不存在");
                    }
                }
                break;
        }
    }

    /**
     * A timestamp from DateUtil names the image. uploadImage passes the same name to
     * saveHeadImage, so the file sent and the name saved stay paired.
     */
    private void uploadAvatar() {
        String timeStr = null;
        DateUtil dateUtil = new DateUtil();
        timeStr = dateUtil.getTimeStamp();
        uploadImage(timeStr, avatarBase64);

    }

    /**
     * Stores the uploaded file name as the user's "headimg" value. On result 1, it saves the image
     * path the server returns, persists the user, notifies subscribers and reloads the photo. Any
     * other result shows the server message and changes nothing.
     */
    private void saveHeadImage(String img_name) {
        AbRequestParams params = new AbRequestParams();
        params.put("userid", app.user.getUser_id());
        params.put("key", "headimg");
        params.put("value", img_name);

        UserApi userApi = UserApi.getInstance(this);
        userApi.saveMember(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {

                try {
                    JSONObject obj = new JSONObject(content);
                    int result = obj.getInt("result");
                    String msg = obj.getString("msg");
                    if (result != 1) {
                        AbToastUtil.showToast(context, msg);
                        return;
                    }
                    JSONObject userObj = obj.getJSONObject("user");
                    String userImage = userObj.getString("image");
                    user.setHead_img(userImage);
                    app.saveUser(user);
                    // Other subscribers receive this post, and so does this activity's
                    // onEventMainThread, which loads the same path again.
                    EventBus.getDefault().post(EventFinish.EVENT_RESET_AVATAR);

                    Glide.with(context).load(user.getHead_img()).into(headImage);
                    AbToastUtil.showToast(context, msg);


                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed shows a localized "save failed" toast instead
                    // of the server message.
                    AbToastUtil.showToast(context, app.language.equals("en") ? "Save failed" : "保存失败");
                }


            }

            @Override
            public void onFailure(String error) {
                // A transport failure shows the error text and leaves the stored head image
                // unchanged.
                AbToastUtil.showToast(context, error);

            }
        });


    }

    /**
     * Sends the Base64 image under the given name. Once the server answers result 1, it calls
     * saveHeadImage with the same name. A failure shows the error as a toast.
     */
    private void uploadImage(final String img_name, String img_content) {
        AbRequestParams params = new AbRequestParams();
        params.put("img_name", img_name);
        params.put("img_conent", img_content);

        UserApi userApi = UserApi.getInstance(this);
        userApi.submitForm(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                // Only a parsed result other than 1 stops the chain. A reply that cannot be parsed
                // is logged and still goes on to saveHeadImage.
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.getInt("result") != 1) {
                        AbToastUtil.showToast(context, obj.getString("msg"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                saveHeadImage(img_name);
            }

            @Override
            public void onFailure(String error) {
                AbToastUtil.showToast(context, error);

            }
        });


    }


    /***
     * 裁切图片方法实现
     * @param uri
     */

    @SuppressLint("NewApi")
    public void cropImage(Uri uri) {
        // Requests a square crop (aspect 1:1) scaled to 100 by 100 pixels. The bitmap is returned
        // in the result extras, and the result arrives under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the back key's down event, then still passes the event to the superclass and
        // returns its answer.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The left back button closes the screen. The btn_save case does nothing.
        switch (v.getId()) {
            case R.id.btn_save:
                break;
            case R.id.left_back_button:
                finish();
                break;
        }
    }


    //其他病史
    @AbIocView(id = R.id.tv_bingshi_other)
    TextView otherMedicalText;

}
