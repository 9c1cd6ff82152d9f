/*
 * Shows one contact's profile, taken from the serialized "user" extra, together with a relation
 * string from the "relation" extra. From here the current user can change the relationship, delete
 * the contact, call or text them, or open the health, location, enlarged-avatar and name-editing
 * screens. The steps in onCreate must run in order: applyLanguage replaces the label fields before
 * setupHeader and bindUserInfo read them. The three relation rows send codes 1, 2 or 3 through
 * requestRelation, and the server's reply is passed to updateRelationViews, which decides again
 * which options and sections are visible. Deleting sends the relation string and closes the screen
 * when the result is 1.
 */
package com.synono.friend.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.synono.R;
import com.synono.api.FriendApi;
import com.synono.util.CacheUtil;
import com.synono.util.LabelUtils;
import com.synono.global.MyApplication;
import com.synono.health.activity.HealthActivity;
import com.synono.health.report.HealthReportActivity;
import com.synono.main.ShowBigImgActivity;
import com.synono.member.activity.LocationTrackActivity;
import com.synono.member.activity.LocationTrackUSActivity;
import com.synono.member.device.MainActivity;
import com.synono.model.Img;
import com.synono.model.User;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.image.AbImageLoader;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 联系人资料展示
 */
public class ItemActivity extends AbActivity implements View.OnClickListener {

    private static String TAG = "ItemActivity";
    private Context context;
    private MyApplication application;
    private User user;
    /**
     * The key of the relation string extra. The same value is forwarded to HealthActivity, and
     * relationValue is also sent as delete_relation when deleting.
     */
    private static String relationKey = "relation";
    private String relationValue="";

    /**
     * Each annotated field is bound to the view with the given id. A click value names the public
     * method of this class that handles taps on that view, such as call_tel or LocationTracking.
     */
    @AbIocView(id = R.id.iv_head_img)
    ImageView headImg;

    @AbIocView(id = R.id.tv_user_name)
    TextView nameText;

    @AbIocView(id = R.id.tv_user_mobile)
    TextView mobileText;

    @AbIocView(id = R.id.tv_user_area)
    TextView areaText;

    @AbIocView(id = R.id.tv_user_remark)
    TextView remarkText;

    @AbIocView(id = R.id.iv_edit_name)
    ImageView editNameIcon;

    @AbIocView(id = R.id.tv_username)
    TextView usernameText;

    @AbIocView(id = R.id.title_tag)
    TextView tagText;

    @AbIocView(id = R.id.title_area)
    TextView titleArea;

    @AbIocView(id = R.id.title_device)
    TextView titleDevice;

    @AbIocView(id = R.id.tv_device)
    TextView deviceText;

    @AbIocView(id = R.id.call_tel, click = "call_tel")
    TextView callTelText;

    @AbIocView(id = R.id.send_sms, click = "send_sms")
    TextView sendSmsText;

    @AbIocView(id = R.id.llt_healthreport, click = "View_HealthReport")
    LinearLayout healthReportLayout;
    @AbIocView(id = R.id.tv_healthreport)
    TextView healthReportText;
    @AbIocView(id = R.id.tv_healthdata)
    TextView healthDataText;

    @AbIocView(id = R.id.llt_set_01)
    LinearLayout set01Layout;

    @AbIocView(id = R.id.llt_set_02)
    LinearLayout set02Layout;

    @AbIocView(id = R.id.llt_set_03)
    LinearLayout set03Layout;

    @AbIocView(id = R.id.llt_dingwei, click = "LocationTracking")
    LinearLayout locationLayout;

    @AbIocView(id = R.id.tv_dingwei)
    TextView locationText;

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


    private AbImageLoader imageLoader = null;


    //应用级多语言 资源控制参数
    private String profileTitle = "详细资料";
    /**
     * The defaults are the Chinese labels. applyLanguage swaps these (and profileTitle) for
     * English when the app language is "en", so it must run before the header and user info are
     * bound.
     */
    private String deleteLabel = "删除";
    private String phoneLabel = "手机: ";
    private String nickLabel = "昵称: ";
    private String realNameLabel = "姓名: ";
    private String noDeviceText = "暂无设备";
    private String relationLabel = "关系：";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before applyLanguage, because that method writes text straight into
        // the bound views.
        setAbContentView(R.layout.friend_detail);
        // This value controls whether the health report row is visible, is forwarded to the health
        // data screen and is sent in the delete request.
        relationValue=getIntent().getStringExtra(relationKey);
        application = (MyApplication) abApplication;
        context = this;
        // Runs before setupHeader and bindUserInfo, because both of them copy the label fields
        // that this call may replace.
        applyLanguage();
        setupHeader();
        // The user must be read before bindUserInfo, which dereferences it throughout.
        user = (User) getIntent().getSerializableExtra("user");
        //绑定用户信息
        bindUserInfo();
        //初始化图片加载器
        imageLoader = new AbImageLoader(this);
    }

    /**
     * 设置标题栏
     */
    private void setupHeader() {

        //设置标题
        titleText.setText(profileTitle);

        //设置右边删除按钮
        rightLayout.setVisibility(View.VISIBLE);
        // Only the text slot of the right header area is used, as the delete button. Its taps
        // reach onClick through the right_text case.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(deleteLabel);
        rightText2.setVisibility(View.GONE);
        rightImgButton.setVisibility(View.GONE);

        //点击事件
        rightText.setOnClickListener(this);
        leftBackButton.setOnClickListener(this);
    }

    /**
     * 应用多语言
     */
    private void applyLanguage() {
        //英文版更改
        if (application.language.equals("en")) {
            Log.e(TAG, "application_language" + "en");
            // English mode replaces both the label fields that are read later and the texts of
            // views that are already bound.
            profileTitle = "Profile";
            deleteLabel = "Delete";
            callTelText.setText("Call");
            sendSmsText.setText("Send SMS");
            titleArea.setText("Area");
            tagText.setText("Comments");
            locationText.setText("Location Tracking");

            phoneLabel = "Phone number:";
            nickLabel = "Nick name:";
            realNameLabel = "Real name:";
            relationLabel="Relation: ";

            healthReportText.setText("Health Report");
            healthDataText.setText("Health Data");

            // noDeviceText is what bindUserInfo shows when the user has no bound device.
            titleDevice.setText("Serial #:");
            noDeviceText = "None";
        } else {
            Log.e(TAG, "application_language" + "cn");
        }
    }


    /**
     * 查看健康报表
     * @param view
     */
    public void View_HealthReport(View view){
        // Sends the health report screen the user id, avatar URL, first name and a numeric
        // relation code.
        Intent _intent = new Intent(this, HealthReportActivity.class);
        _intent.putExtra("user_id",user.getUser_id());
        _intent.putExtra("user_head_img",user.getHead_img());
        _intent.putExtra("user_name",user.getFirst_name());

        //联系人关系，（0，无 1，紧急联系人 2，好友 3，守护对象）
        int _relation_type;
        // The flags are checked in the order emergency, then monitor, then friend. A user with
        // both emergency and monitor set to 1 is sent as 1, not 3.
        if(user.getEmergency()==1){
            _relation_type=1;
        }else if(user.getMonitor()==1){
            _relation_type=3;
        }else if(user.getFriend()==1){
            _relation_type=2;
        }else{
            _relation_type=0;
        }
        _intent.putExtra("relation",_relation_type);

        this.startActivity(_intent);
    }


    /**
     * 查看联系人轨迹
     * @param view
     */
    public void LocationTracking(View view){
        Intent intent;
        // A cached server-country value of 1 opens LocationTrackActivity; any other value opens
        // LocationTrackUSActivity.
        if(CacheUtil.getInt(this,"appservercountry")==1){
            intent=new Intent(this,LocationTrackActivity.class);
        }
        else{
            intent=new Intent(this,LocationTrackUSActivity.class);
        }
        Bundle bundle = new Bundle();
        // The whole User is passed as a Serializable under "user", the same key this screen reads
        // its own user from.
        bundle.putSerializable("user", user);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 前往设备绑定界面
     *
     * @param view
     */
    public void go_device(View view) {
        // Opens the device binding screen without any extras.
        Intent go_device_intent = new Intent(this, MainActivity.class);
        startActivity(go_device_intent);
    }

    /**
     * 联系人信息绑定
     */
    private void bindUserInfo() {

        //视图事件绑定
        set01Layout.setOnClickListener(this);
        set02Layout.setOnClickListener(this);
        set03Layout.setOnClickListener(this);

        //联系人状态更改
        updateRelationViews(user.getEmergency(), user.getMonitor(), user.getFriend(),user.getLocationTracking());


        // The health data row is looked up by id here instead of through an annotated field, and
        // its taps are handled in onClick.
        findViewById(R.id.llt_healthdata).setOnClickListener(this);

        //关系为守护对象时才显示健康报表
        if(relationValue.equals("3")){
            // Visible only when the relation extra is "3". This overrides whatever
            // updateRelationViews, called just above, set for the same layout.
            healthReportLayout.setVisibility(View.VISIBLE);
        }else{
            healthReportLayout.setVisibility(View.GONE);
        }

        //绑定头像
        if (!TextUtils.isEmpty(user.getHead_img())) {
            // Glide loads the avatar only when the URL is non-empty; otherwise the default
            // drawable is shown.
            Glide.with(context).load(user.getHead_img()).into(headImg);
        } else {
            headImg.setImageResource(R.mipmap.default_head);
        }
        //点击查看大图
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single avatar URL is wrapped in a one-element Img list, which is what
                // ShowBigImgActivity receives under "img_list".
                List<Img> img_list = new ArrayList<>();
                img_list.add(new Img(user.getHead_img()));
                Intent intent = new Intent(context, ShowBigImgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("img_list", (Serializable) img_list);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //绑定姓名
        nameText.setText(user.getFirst_name());
        //绑定手机号
        mobileText.setText(phoneLabel + "+" + user.getCountry_code() + user.getMobile());
        //绑定联系人关系
        usernameText.setText(relationLabel+ LabelUtils.getContactRoleText(user.getEmergency(), user.getMonitor(), user.getFriend(),application.language));
        //绑定地区
        areaText.setText(user.getProvince() + " " + user.getCity());
        //绑定备注
        remarkText.setText(user.getRemark());
        //绑定设备
        if (user.getBindDevice() == null || user.getBindDevice().equals("")) {
            // With no bound device, the localized noDeviceText is shown (it is "None" in English
            // mode).
            deviceText.setText(noDeviceText);
        } else {
            deviceText.setText(user.getBindDevice());
        }

        //绑定定位
        if((user.getEmergency()==1 || user.getMonitor()==1)&& user.getLocationTracking()){
            // Shown only when the contact is an emergency contact or a monitored contact and
            // tracking is on. For example, a friend-only contact with tracking on stays hidden.
            locationLayout.setVisibility(View.VISIBLE);
        }else{
            locationLayout.setVisibility(View.GONE);
        }

        // Opens the name editor with the same User object passed as "user".
        editNameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EditNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", user);
                intent.putExtras(bundle);
                startActivity(intent);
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

    @SuppressLint("MissingPermission")
    public void call_tel(View view) {
        // CALL_PHONE is requested at runtime, and the emitted value is cast to the Boolean grant
        // result.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Object>() {

                    @Override
                    public void call(Object o) {
                        handlePermission((Boolean) o);
                    }

                    public void handlePermission(Boolean isCallable) {
                        if (isCallable) {
                            Intent mIntent = new Intent();
                            mIntent.setAction(Intent.ACTION_CALL);
                            // ACTION_CALL places the call directly to "tel:+<country
                            // code><mobile>", which is why the permission above must be granted
                            // first.
                            Uri mUri = Uri.parse("tel:" + "+" + user.getCountry_code() + user.getMobile());
                            mIntent.setData(mUri);
                            startActivity(mIntent);
                        } else {
                            // When the permission is refused, a short toast is shown and no call
                            // is made.
                            Toast.makeText(ItemActivity.this, "未授权", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public void send_sms(View view) {
        // The SMS goes to the mobile number without the country code, and the message body is
        // prefilled with the first and family name.
        Uri smsToUri = Uri.parse("smsto:" + user.getMobile());
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", user.getFirst_name() + " " + user.getFamily_name());
        startActivity(intent);
    }


    /**
     * 删除好友请求
     */
    private void deleteFriend() {

        // The progress dialog shown here is removed in both callbacks.
        AbDialogUtil.showProgressDialog(context, 0, "Loading...");
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", application.user.getUser_id());
        params.put("friend_user_id", user.getUser_id());
        params.put("delete_relation", relationValue);
        FriendApi.create(context).removeFriend(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject resp = new JSONObject(content);
                    // The server's msg is always shown as a toast. Only result 1 closes the
                    // screen. The dialog is removed after the try block, so a parse error still
                    // dismisses it.
                    int result = resp.getInt("result");
                    AbToastUtil.showToast(context, resp.getString("msg"));
                    if (result == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String content) {
                AbToastUtil.showToast(context, content);
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    /**
     * 监听Back键按下事件,按下时关闭当前界面,事件继续交给父类处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press closes the screen, and the event is still handed to the parent class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The three relation rows map to relation codes 1, 2 and 3 for the server request.
            case R.id.llt_set_01:
                requestRelation(1);
                break;
            case R.id.llt_set_02:
                requestRelation(2);
                break;
            case R.id.llt_set_03:
                requestRelation(3);
                break;
            case R.id.llt_healthdata:
                Intent _intent = new Intent(this, HealthActivity.class);
                _intent.putExtra(relationKey, relationValue);
                _intent.putExtra("user_id",user.getUser_id());
                _intent.putExtra("user_head_img",user.getHead_img());
                _intent.putExtra("user_name",user.getFirst_name());

                //联系人关系，（2，好友 3，守护对象）
                int _relation_type;
                // Health data gets relation 3 when monitor is 1 and 2 otherwise, unlike the
                // four-way mapping used for the health report.
                if(user.getMonitor()==1){
                    _relation_type=3;
                }else{
                    _relation_type=2;
                }
                _intent.putExtra("relation",_relation_type);

                this.startActivity(_intent);
                break;
            case R.id.right_text:
                deleteFriend();
                break;
            case R.id.left_back_button:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 关系请求
     *
     * @param s 关系值
     */
    private void requestRelation(final int s) {
        // Like deleteFriend, this shows a progress dialog that both callbacks remove.
        AbDialogUtil.showProgressDialog(context, 0, "Loading...");
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", application.user.getUser_id());
        params.put("friend_user_id", user.getUser_id());
        params.put("relation", s + "");
        FriendApi.create(context).setRelation(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                Log.e("", content);
                try {
                    JSONObject resp = new JSONObject(content);
                    int result = resp.getInt("result");
                    AbToastUtil.showToast(context, resp.getString("msg"));
                    if (result == 1) {
                        JSONObject data = resp.getJSONObject("data");
                        //判断定位功能是否开启
                        boolean locationTracking = false;
                        // Only the exact string "false" turns tracking off. Any other value, such
                        // as "true" or "1", turns it on.
                        if (data.getString("LocationTracking").equals("false")) {
                            locationTracking = false;
                        } else {
                            locationTracking = true;
                        }

                        // The views are refreshed from the flags the server returns rather than
                        // from the code that was requested.
                        updateRelationViews(data.getInt("Emergency"), data.getInt("Monitor"), data.getInt("Friend"),locationTracking);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String content) {
                AbToastUtil.showToast(context, content);
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    /**
     * 联系人状态更改
     */
    private void updateRelationViews(int iEmergency, int iMonitor, int iFriend,boolean iLocationTracking) {
        // Emergency and monitor together leave only row 2 visible. Emergency alone shows rows 2
        // and 3, monitor alone shows rows 1 and 2, and friend alone shows rows 1 and 3. The health
        // report row is visible exactly when monitor is 1. If no flag is 1, no visibility changes
        // and only the label is refreshed.
        if (iEmergency == 1 && iMonitor == 1) {
            healthReportLayout.setVisibility(View.VISIBLE);

            set01Layout.setVisibility(View.GONE);
            set02Layout.setVisibility(View.VISIBLE);
            set03Layout.setVisibility(View.GONE);
            // In the first three branches the location row is only ever made visible, never
            // hidden, so a row that is already shown stays shown when the flag is false.
            if(iLocationTracking){
                locationLayout.setVisibility(View.VISIBLE);
            }

        } else if (iEmergency == 1 && iMonitor == 0) {
            healthReportLayout.setVisibility(View.GONE);

            set01Layout.setVisibility(View.GONE);
            set02Layout.setVisibility(View.VISIBLE);
            set03Layout.setVisibility(View.VISIBLE);
            if(iLocationTracking){
                locationLayout.setVisibility(View.VISIBLE);
            }
        } else if (iEmergency == 0 && iMonitor == 1) {
            healthReportLayout.setVisibility(View.VISIBLE);

            set01Layout.setVisibility(View.VISIBLE);
            set02Layout.setVisibility(View.VISIBLE);
            set03Layout.setVisibility(View.GONE);
            if(iLocationTracking){
                locationLayout.setVisibility(View.VISIBLE);
            }
        } else if (iFriend == 1) {
            healthReportLayout.setVisibility(View.GONE);

            set01Layout.setVisibility(View.VISIBLE);
            set02Layout.setVisibility(View.GONE);
            set03Layout.setVisibility(View.VISIBLE);
            // The friend-only branch is the one branch that hides the location row.
            locationLayout.setVisibility(View.GONE);
        }
        // The relation label is rewritten in every case, including when no branch above matched.
        usernameText.setText(relationLabel+ LabelUtils.getContactRoleText(iEmergency, iMonitor, iFriend,application.language));
    }

}
