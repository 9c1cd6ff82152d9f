/*
 * Runs the home screen after login. onCreate binds the views, picks language-specific menu icons
 * and labels, and starts the background and location services. It then registers a local broadcast
 * receiver and checks Bluetooth when location is on. Each onResume posts the user id and the last
 * cached home JSON to the server. handleHomeResponse turns the reply, or the cached copy on
 * failure, into the unread badge, wearing-day text, score and cached device fields, and opens a
 * blocking prompt when profile or emergency contact data is missing. The five-item circular menu
 * keeps its selection in parallel arrays and reports a state string per tap, and EventBus events
 * refresh the avatar or close the prompt.
 */
package com.synono.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.synono.R;
import com.synono.api.ServerRequests;
import com.synono.util.PermissionHelper;
import com.synono.util.CacheUtil;
import com.synono.util.ScreenUtil;
import com.synono.friend.activity.FriendsActivity;
import com.synono.friend.emergency.EmergencyContactActivity;
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.global.AppConstants;
import com.synono.health.activity.HealthActivity;
import com.synono.health.report.HealthReportActivity;
import com.synono.member.account.ProfileActivity;
import com.synono.member.activity.LoginActivity;
import com.synono.model.User;
import com.synono.service.MyReceiver;
import com.synono.service.MyService;
import com.synono.service.UserLocationService;
import com.synono.step.StepDatabase;
import com.synono.step.activity.TiaozhanActivity;
import com.synono.view.CircleMenuLayout;
import com.litesuits.orm.LiteOrm;

import de.greenrobot.event.EventBus;

import synono.com.andbase.ab.global.AbConstant;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbSharedUtil;

import net.vidageek.mirror.dsl.Mirror;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity  implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    private LinearLayout telLayout;
    private LinearLayout messageLayout;//消息中心
    private TextView messageCountText;//消息条数
    private CircleMenuLayout circleMenu;
    /**
     * Points at either the English or the Chinese focused-icon array; initViews picks one from
     * app.language before any menu code runs.
     */
    private int[] menuIconsSelected;
    private int[] menuIcons;
    /**
     * Index order matches every icon array here and the click switch in initMenu, which maps
     * indexes 0 to 4 to "sync", "default", "yingchou", "sport" and "sleep".
     */
    private String[] menuNames = new String[]{"同步", "日常", "应酬", "运动", "睡眠"};
    private int[] menuIconsCn2 = new int[]{R.mipmap.ic_main_sync_cn_d, R.mipmap.ic_main_daily_cn_d, R.mipmap.ic_main_yingchou, R.mipmap.ic_main_step, R.mipmap.ic_main_sleep};
    private int[] menuIconsEn2 = new int[]{R.mipmap.ic_main_sync_en_d, R.mipmap.ic_main_daily_en_d, R.mipmap.ic_main_yingchou_en, R.mipmap.ic_main_step_en, R.mipmap.ic_main_sleep_en};
    private int[] menuIconsCnFocused2 = new int[]{R.mipmap.ic_main_sync_cnf, R.mipmap.ic_main_daily_cnf, R.mipmap.ic_main_business_cnf, R.mipmap.ic_main_step_cnf, R.mipmap.ic_main_sleep_cnf};
    private int[] menuIconsEnFocused2 = new int[]{R.mipmap.ic_main_sync_enf, R.mipmap.ic_main_daily_enf, R.mipmap.ic_main_business_enf, R.mipmap.ic_main_step_enf, R.mipmap.ic_main_sleep_enf};
    /**
     * Holds copies of the chosen language's icons, filled by System.arraycopy in initViews, so
     * changing menuCurrentIcons2 never touches the arrays handed to circleMenu.init.
     */
    private int[] menuIconsOn2 = new int[menuIconsCnFocused2.length];
    private int[] menuIconsOff2 = new int[menuIconsCnFocused2.length];
    /**
     * Marks whether each menu index is currently highlighted; updateMenuSelection clears every
     * entry except index 0 and the tapped one.
     */
    private boolean[] menuToggled2 = new boolean[]{false, false, false, false, false};
    /**
     * Whole icon set passed to circleMenu.update on every tap; starts equal to the unselected
     * icons.
     */
    private int[] menuCurrentIcons2 = new int[menuIconsCn2.length];
    /**
     * All counts stay zero; the same array goes to both init and update.
     */
    private int[] menuCounts = new int[]{0, 0, 0, 0, 0};

    private TextView peidaiDayText;
    private TextView navHealthNote;//健康笔记
    private TextView navHealthData;//健康数据
    private TextView navFriend;//联系人
    private TextView navTiaozhan;//挑战
    private TextView initBlueMonthText;
    /**
     * Last home response that parsed fully, kept under the "DefaultData" preference; it is sent
     * with each request and reused when the request fails.
     */
    private String defaultData = "";
    private String tel = "";
    /**
     * "#day#" is replaced with the server's day value, so day 12 gives "已佩戴12天", or "12 Days
     * Wearing" after initLanguage switches the template.
     */
    private String dayTemplate = "已佩戴#day#天";
    /**
     * These labels keep their Chinese defaults unless initLanguage replaces them for app.language
     * "en".
     */
    private String sleepLabel = "睡眠";
    private String moodLabel = "情绪";
    private String activityLabel = "运动";
    private String bloodPressureLabel = "血压";
    private String heartRateLabel = "心率";
    private String breathLabel = "呼吸";
    private String temperatureLabel = "温度";
    private String bloodOxygenLabel = "血氧";
    private String skinLabel = "皮电";
    private String ecgLabel = "心电";
    private String glucoseLabel = "血糖";
    private int defaultValue = 100;
    /**
     * Becomes "°F" in initLanguage when the user's data unit is 2.
     */
    private String temperatureUnit = "°C";
    private String[] requiredPermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"};
    private MyApplication app;
    private Context context;
    private LocalBroadcastManager broadcastManager;
    private View messageDialogView;
    private Dialog messageDialog;
    private TextView hotlineText;//人工客服
    private static String logTag = "MainActivity";
    private ImageView headImage;
    private static String updateApkTag = "update_apk";
    /**
     * Overwritten from "profile_finish" before showMessageDialog reads it; 0 makes the profile row
     * visible.
     */
    private int profileFinished=11;
    /**
     * Overwritten from "emergence_user"; 0 makes the emergency-contact row visible.
     */
    private int emergencyCount=0;
    private static int permissionRequestCode = 1;
    private Dialog privacyDialog;
    private View privacyDialogView;
    private ImageView deviceStateIcon;

    /**
     * Order matters: initViews must come before adjustTextSize, initLanguage and initMenu, because
     * those read the nav TextViews and circleMenu it binds and would throw on null fields
     * otherwise.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        app = (MyApplication) getApplication();
        context = this;
        liteOrm = StepDatabase.getDatabase(context);
        // EventBus 2 finds onEventMainThread by name and delivers on the main thread at priority
        // 130; onDestroy undoes this registration.
        EventBus.getDefault().register(this, 130);
        initViews();
        adjustTextSize();
        initLanguage();
        initPlaceholder();
        initMenu();
        startLocationService();
        registerReceivers();
    }

    /**
     * Only broadcasts sent through LocalBroadcastManager inside this process reach the new
     * MyReceiver; system-wide broadcasts with these actions do not.
     */
    private void registerReceivers() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lif.medicineclock");
        intentFilter.addAction("com.lif.fencesos");
        MyReceiver receiver = new MyReceiver();
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * Uses the display width in pixels; at 720 or more the four nav labels get the 16sp dimension,
     * so a 1080-wide screen changes size and a 480-wide one keeps the layout's size.
     */
    private void adjustTextSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        int width = outPoint.x;
        int height = outPoint.y;
        if (width >= 720) {
            // getDimensionPixelSize has already converted sp to pixels, which is why the unit
            // passed to setTextSize is PX and not SP.
            int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_16sp);
            navHealthNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            navHealthData.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            navFriend.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            navTiaozhan.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * Starts MyService, shows the privacy dialog if it has not yet been accepted, binds the views,
     * wires the listeners, loads the avatar and prepares the language-specific menu icons.
     */
    private void initViews() {
        startService(new Intent(this, MyService.class));
        // "is_view" turns true only when the user taps permit, so the privacy dialog comes back on
        // every launch until then.
        if (!CacheUtil.getBoolean(this, "is_view", false)) {
            showPrivacyDialog();
        }
        telLayout= (LinearLayout) findViewById(R.id.llt_tel);
        messageLayout= (LinearLayout) findViewById(R.id.llt_message);
        telLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        navHealthNote= (TextView) findViewById(R.id.nav_health_note);
        navHealthData= (TextView) findViewById(R.id.nav_health_data);
        navFriend= (TextView) findViewById(R.id.nav_friend);
        navTiaozhan= (TextView) findViewById(R.id.nav_tiaozhan);

        initBlueMonthText= (TextView) findViewById(R.id.tv_init_bluemonth);
        deviceStateIcon= (ImageView) findViewById(R.id.iv_device_state);
        peidaiDayText= (TextView) findViewById(R.id.tv_peidai_day);
        messageCountText= (TextView) findViewById(R.id.tv_message_count);
        hotlineText= (TextView) findViewById(R.id.tv_hotline);
        headImage= (ImageView) findViewById(R.id.iv_head);

        peidaiDayText.setOnClickListener(this);

        // Same Glide call as the EVENT_RESET_AVATAR branch of onEventMainThread, which reloads the
        // head image after it changes.
        Glide.with(this).load(app.user.getHead_img()).into(headImage);
        messageCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        navHealthNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.context, HealthReportActivity.class);
                    startActivity(intent);
            }
        });
        navHealthData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.context, HealthActivity.class);
                startActivity(intent);
            }
        });
        navFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.context, FriendsActivity.class);
                intent.putExtra("danger", 0);
                startActivity(intent);
            }
        });
        navTiaozhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.context, TiaozhanActivity.class);
                    startActivity(intent);
            }
        });

        circleMenu = (CircleMenuLayout) findViewById(R.id.id_menulayout);
        // Any language other than "en" falls back to the Chinese icon arrays.
        if (app.language.equals("en")) {
            menuIcons = menuIconsEn2;
            menuIconsSelected = menuIconsEnFocused2;
        } else {
            menuIcons = menuIconsCn2;
            menuIconsSelected = menuIconsCnFocused2;
        }
        // Copy instead of alias, so updateMenuSelection can overwrite menuCurrentIcons2 while the
        // on and off sets stay fixed; the menu starts with every item unselected.
        System.arraycopy(menuIconsSelected, 0, menuIconsOn2, 0, menuIconsSelected.length);
        System.arraycopy(menuIcons, 0, menuIconsOff2, 0, menuIconsOff2.length);
        System.arraycopy(menuIcons, 0, menuCurrentIcons2, 0, menuCurrentIcons2.length);
        circleMenu.init(menuIcons, menuNames, menuCounts);
    }

    private void initPlaceholder() {
    }

    /**
     * Sets the tapped index's icon, then redraws the whole menu. Index 0 toggles on its own, while
     * indexes 1 to 4 behave like a radio group. For example, with 3 on, tapping 1 turns 1 on and
     * resets 3 to its off icon with its flag cleared, leaving 0 as it was. Tapping 0 changes no
     * other item.
     */
    private void updateMenuSelection(int which, int menuIcon) {
        Log.e(logTag,"fuck_clicked_index: outer_For"+which);
        menuCurrentIcons2[which] = menuIcon;
        if (which != 0) {
            for (int j = 0; j < 5; j++) {
                if (j != 0 && j != which) {
                    Log.e(logTag,"fuck_clicked_index: "+j);
                    menuCurrentIcons2[j] = menuIconsOff2[j];
                    menuToggled2[j] = false;
                }
            }
        }
        circleMenu.update(menuCurrentIcons2, this.menuNames, menuCounts);
    }
    //主页面首页点击 圆形中心布局
    private void initMenu() {
        // Bluetooth is checked only when the location setting is on; otherwise nothing asks to
        // enable the adapter here.
        if(isLocationEnabled()) {
            checkBluetooth();
        }
        circleMenu.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void onItemClick(View view, int which) {
                ImageView menuimg = null;
                String menustate = "sync";
                switch (which) {
                    case 0: {
                         menustate = "sync";
                        menuimg = (ImageView) view;
                        if (!menuToggled2[0]) {
                            menuToggled2[0] = true;
                            updateMenuSelection(0, menuIconsOn2[0]);
                            Log.e(logTag, "case_click:  else__which: " + which + " value : " + menuIconsOn2[0] + " else");
                        } else {
                            menuToggled2[0] = false;
                            updateMenuSelection(0, menuIconsOff2[0]);
                            Log.e(logTag, "case_click:  if__which: " + which + " value : " + menuIconsOff2[0] + "  if");

                        }
                    }
                    break;
                    case 1: {
                        menuimg = (ImageView) view;
                        menustate = "default";
                        if (!menuToggled2[1]) {
                            menuToggled2[1] = true;
                            updateMenuSelection(1, menuIconsOn2[1]);
                            Log.e(logTag, "case_click:  else__which: " + which + " value : " + menuIconsOn2[1]);
                        } else {
                            menuToggled2[1] = false;
                            updateMenuSelection(1, menuIconsOff2[1]);
                            Log.e(logTag, "case_click:  if__which: " + which + " value : " + menuIconsOff2[1]);
                        }
                    }
                    break;
                    case 2: {
                        menuimg = (ImageView) view;
                            menustate = "yingchou";
                        if (!menuToggled2[2]) {
                            menuToggled2[2] = true;
                            updateMenuSelection(2, menuIconsOn2[2]);
                            Log.e(logTag, "case_click:  else__which: " + which + " value : " + menuIconsOn2[2]);
                        } else {
                            menuToggled2[2] = false;
                            updateMenuSelection(2, menuIconsOff2[2]);
                            Log.e(logTag, "two_boolean: true");
                            Log.e(logTag, "case_click:  if__which: " + which + " value : " + menuIconsOff2[2]);
                        }
                    }
                    break;
                    case 3: {
                        menuimg = (ImageView) view;
                        menustate = "sport";
                        if (!menuToggled2[3]) {
                            menuToggled2[3] = true;
                            updateMenuSelection(3, menuIconsOn2[3]);
                            Log.e(logTag, "case_click:  else__which: " + which + " value : " + menuIconsOn2[3]);
                        } else {
                            menuToggled2[3] = false;
                            updateMenuSelection(3, menuIconsOff2[3]);
                            Log.e(logTag, "case_click:  if__which: " + which + " value : " + menuIconsOff2[3]);
                        }
                    }
                    break;
                    case 4: {
                        menuimg = (ImageView) view;
                        menustate = "sleep";
                        if (!menuToggled2[4]) {
                            menuToggled2[4] = true;
                            updateMenuSelection(4, menuIconsOn2[4]);
                            Log.e(logTag, "case_click:  else__which: " + which + " value : " + menuIconsOn2[4]);
                        } else {
                            menuToggled2[4] = false;
                            updateMenuSelection(4, menuIconsOff2[4]);
                            Log.e(logTag, "case_click:  if__which: " + which + " value : " + menuIconsOff2[4]);
                        }
                    }
                    break;
                }


                // Posted on every tap, both when an item is turned on and when it is turned off,
                // with the state string of the tapped item.
                postState(menustate);


            }

            // Sends user_id, the device_id that handleHomeResponse last stored in preferences, and
            // the state; neither outcome changes the menu, which was already redrawn before the
            // request.
            private void postState(final String state) {
                String device_id = AbSharedUtil.getString(context, "device_id");
                AbRequestParams params = new AbRequestParams();
                params.put("user_id", app.user.getUser_id());
                params.put("device_id", device_id);
                params.put("state", state);
                Log.e("params=", params.toString());
                ServerRequests.getInstance(context).saveDeviceState(params, new AbHttpListener() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFailure(String result) {

                    }
                });

            }

            @Override
            public void onCenterClick(View view) {

            }
        });
    }

    /**
     * Reloads home data every time the screen returns to the front, so the badge and the prompt
     * dialog pick up changes made in other screens, such as a newly added emergency contact.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadHomeData();

        Log.e(logTag,"MainActivity_onResume");
    }

    private BluetoothAdapter bluetoothAdapter = null;


    /**
     * Reached when the adapter is already on, or from onActivityResult after the user accepts the
     * enable request.
     */
    private void initBluetooth() {
        Log.e(logTag, "socket_accept: initBlueTooth ");
    }


    /**
     * Set in onCreate from StepDatabase.
     */
    private LiteOrm liteOrm;
    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, in which case isEnabled throws
     * inside the first try and its catch swallows it; the second block checks for null before
     * using the adapter.
     */
    private void checkBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 3 is matched in onActivityResult, which calls initBluetooth only on
                // RESULT_OK.
                startActivityForResult(enableBtIntent, 3);
            } else {
                initBluetooth();
            }
        } catch (Exception e) {
        }

        if (bluetoothAdapter != null) {
            try {
                // reads the adapter address through the hidden service object
                Object service = new Mirror().on(bluetoothAdapter).get().field("mService");
                if (service != null) {
                    // Calls a no-argument getAddress on that object by reflection; the result is
                    // only logged, and any reflection failure is caught and dropped.
                    Object address = new Mirror().on(service).invoke().method("getAddress").withArgs();
                    if (address != null && address instanceof String) {
                        Log.e(logTag, "shit_myAddress_blueTooth: " + address);
                        address.toString();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

/**
 * Unregistering pairs with the register call in onCreate; without it EventBus would keep this
 * finished activity referenced and keep delivering events to it.
 */
@Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the user id and the cached JSON. A success body longer than 2 characters is parsed, so
     * "{}" or "[]" is skipped; on failure the cached copy is parsed instead, which keeps the last
     * known values on screen when offline.
     */
    private void loadHomeData() {
        try {
            defaultData=AbSharedUtil.getString(this,"DefaultData");
        }catch (Exception e){
            Log.e(logTag,"exception_main");
        }
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", app.user.getUser_id());
        params.put("default_data",defaultData);
        ServerRequests.getInstance(this).getDefaultData(params, new AbHttpListener() {
            @Override
            public void onSuccess(String result) {
                if (result != null && result.length() > 2) {
                    handleHomeResponse(result);
                }
            }
            @Override
            public void onFailure(String result) {
                handleHomeResponse(defaultData);
            }
        });

    }

    /**
     * Acts only when "result" is 1. Keys are read in order, and a missing one throws JSONException
     * into the catch, leaving the steps after it unapplied. For example, a reply without "tel"
     * still updates the dialog, but not the badge, the score or the cache.
     */
    private void handleHomeResponse(String data) {
        if (data == null || data.length() <= 2) {
            return;
        }
        try {
            final JSONObject jsonObject = new JSONObject(data);
            Log.e(logTag,"fuck_emergency_something_info: "+data);
            int result = jsonObject.getInt("result");
            if (result == 1) {
                Log.e(logTag,"unRead_message_count_methord   result_1");
                int newmsg = jsonObject.getInt("newmsg");
                Log.e(logTag,"ck_s:    1");
                int day = jsonObject.getInt("day");
                Log.e(logTag,"ck_s:    2");
                 emergencyCount=jsonObject.getInt("emergence_user");
                Log.e(logTag,"ck_s:    3");
                 profileFinished=jsonObject.getInt("profile_finish");
                Log.e(logTag,"ck_s:    4");
                Log.e(logTag,"fuck_data_info:  emergence_user: "+emergencyCount+"  profile_finish: "+profileFinished);
                // Any existing prompt is dismissed first so repeated onResume calls do not stack
                // dialogs; a new one opens when either value is 0 and none remains otherwise.
                if (emergencyCount==0||profileFinished==0){
                    if(messageDialog!=null){
                        messageDialog.dismiss();
                    }
                    showMessageDialog();
                }else {
                    Log.e(logTag,"ck_s:    7");
                    if(messageDialog!=null){
                        messageDialog.dismiss();
                    }
                }
                app.launchCount = day;
                tel = jsonObject.getString("tel");
                // callHotline reads this preference to dial the service number.
                AbSharedUtil.putString(context, "ServiceTel", tel);
                AppConstants.typeFirst=jsonObject.getInt("score_price");
                // The badge shows the count up to 99 and "99+" above it, so 5 shows "5" and 150
                // shows "99+"; 0 or less hides it.
                if (newmsg > 0) {
                    if (newmsg > 99) {
                        messageCountText.setText("99+");
                    } else {
                        messageCountText.setText(newmsg + "");
                    }
                    messageCountText.setVisibility(View.VISIBLE);
                } else {
                    messageCountText.setVisibility(View.GONE);
                }
                peidaiDayText.setText(dayTemplate.replace("#day#", day + ""));

                // Only the score is copied from the nested "user" object into the cached user, and
                // app.saveUser then persists it.
                JSONObject myUser = jsonObject.getJSONObject("user");
                User user = app.user;
                user.setScore(myUser.getString("MyScore"));
                app.saveUser(user);
                final String tag = jsonObject.getString("device_state");//设备状态

                final String device_id = jsonObject.getString("device_id");
                String timezone = jsonObject.getString("timezone");
                app.putCache("timezone",timezone);

                // postState reads this device_id preference back when a menu item is tapped.
                AbSharedUtil.putString(context, "device_id", device_id);
                AbSharedUtil.putString(context, "device_state", tag);

                // Written last, so the cache is replaced only by a response whose every read above
                // succeeded, keeping the offline fallback parseable up to this point.
                AbSharedUtil.putString(context,"DefaultData",data);
            }
        } catch (Exception e) {
            Log.e(logTag,"ck_s:    14");
            e.printStackTrace();
        }
    }

    /**
     * ACTION_CALL dials straight away without going through the dialer, which needs the CALL_PHONE
     * permission; without it the dialer opens with the number instead. The number comes from the
     * "ServiceTel" preference, which keeps the tel field of the last home response.
     */
    public void callHotline() {
        String serviceTel=AbSharedUtil.getString(this,"ServiceTel");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + serviceTel));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            intent.setAction(Intent.ACTION_DIAL);
            startActivity(intent);
        }
    }

    /**
     * Fully qualified because the message screen's class is also named MainActivity.
     */
    public void openMessageActivity() {
        Intent intent = new Intent(this, com.synono.message.activity.MainActivity.class);
        Log.e(logTag, "go_message_my_message_activity");
        startActivity(intent);
    }

    /**
     * The user id rides as an extra; calling startService on a running service delivers the new
     * intent instead of starting a second instance.
     */
    private void startLocationService() {
        Intent i = new Intent(this, UserLocationService.class);
        i.putExtra("user_id", app.user.getUser_id());
        startService(i);
    }

    /**
     * Logs Glide load results; returning false from both methods lets Glide continue with its
     * default handling of the target.
     */
    RequestListener glideListener = new RequestListener() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            Log.e(logTag, "onException: " + e.toString() + "  model:" + model + " isFirstResource: " + isFirstResource);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            Log.e(logTag, "model:" + model + " isFirstResource: " + isFirstResource);
            return false;
        }


    };


    /**
     * Takes Object, so every event posted to the default bus arrives here on the main thread. Only
     * EventFinish values act; anything else is just logged.
     */
    public void onEventMainThread(Object event) {
        Log.e(logTag, "onEventMainThread");
        if (event instanceof EventFinish) {
            EventFinish message = (EventFinish) (event);
            switch (message) {
                case EVENT_RESET_AVATAR:
                    Log.e(logTag, "received_head_change_information" + app.user.getHead_img());
                    Glide.with(this).load(app.user.getHead_img()).into(headImage);
                    break;
                // Closes the prompt once an emergency contact is added; the next onResume asks the
                // server again and may reopen it if the profile is still unfinished.
                case EVENT_HAS_ADD_EMERGENCY_GUY://添加紧急联系人
                    Log.e(logTag, "request_dialog_dismss");
                    if(messageDialog!=null){
                        messageDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        } else {
            Log.e(logTag, "收到了电子围栏报警ID=" + event);
        }
    }

    /**
     * Must run after initViews, since it writes into the nav and hotline TextViews that initViews
     * binds.
     */
    private void initLanguage() {
        if (app.language.equals("en")) {
            Log.e(logTag,"English");
            navHealthNote.setText("Report");
            navHealthData.setText("Data");
            navFriend.setText("Contact");
            navTiaozhan.setText("Goal");
            dayTemplate = "#day# Days Wearing";
            hotlineText.setText("HOTLINE");
            sleepLabel = "Sleep";
            moodLabel = "Mood";
            activityLabel = "Activity";
            bloodPressureLabel = "BP";
            heartRateLabel = "HR";
            breathLabel = "BR";
            temperatureLabel = "Temp";
            bloodOxygenLabel = "SPO2";
            skinLabel = "Skin";
            ecgLabel = "ECG";
            glucoseLabel = "Glucose";
        }

        if (app.user.getDataUnit() == 2) {
            temperatureUnit = "°F";
        }
    }

    /**
     * PermissionHelper calls back with the request code; code 6 runs checkBluetooth again, and
     * other codes do nothing.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionResult(int requestCode) {
            switch (requestCode) {
                case 6:
                    checkBluetooth();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.handlePermissionResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    /**
     * From API 19 it reads LOCATION_MODE, and a missing setting leaves the mode OFF so the result
     * is false; older versions treat a non-empty allowed-providers string as enabled.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;

            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press is
     * always more than 2000 ms after it.
     */
    private long lastBackPressTime=0;

    /**
     * A back press more than 2000 ms after the last toast shows the toast and restarts the window,
     * while one inside the window finishes the activity and ends the process. For example, presses
     * at 10000 and 11500 ms exit, but a second press at 12500 shows the toast again. Other keys go
     * to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    //如果两次按下的时间差大于2秒，则不退出
                    Toast.makeText(getApplicationContext(), R.string.app_back_message,Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();//更新lastBackPressTime
                } else {//否则退出程序
                    finish();
                    System.exit(0);//杀进程
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a new dialog on each call, showing the profile row only when profileFinished is 0 and
     * the contacts row only when emergencyCount is 0. Sizing comes from ScreenUtil: on a 1080 by
     * 1920 screen the width is 810 and the minimum height is 441.
     */
    private void showMessageDialog() {
        Log.e("","显示对话框");
        messageDialog = new Dialog(this, R.style.WinDialog);
        messageDialogView = View.inflate(this, R.layout.dialog_message, null);
        LinearLayout ll_member_information=messageDialogView.findViewById(R.id.llt_member_info);
        LinearLayout ll_friends=messageDialogView.findViewById(R.id.llt_friends);
        View view_line=messageDialogView.findViewById(R.id.view_line);

        TextView tv_loginout=messageDialogView.findViewById(R.id.tv_loginout);//退出登录
        if (profileFinished==0){
            Log.e(logTag,"shit_personal_setting: 0 "+profileFinished);
        }else {
            Log.e(logTag,"shit_personal_setting: else "+profileFinished);
            ll_member_information.setVisibility(View.GONE);
        }
        // The divider is hidden together with the contacts row so no stray line stays under the
        // profile row.
        if (emergencyCount==0){
            Log.e(logTag,"shit_personal_setting: emer_0   "+emergencyCount);
            ll_friends.setVisibility(View.VISIBLE);
        }else {
            Log.e(logTag,"shit_personal_setting: else   "+emergencyCount);
            view_line.setVisibility(View.GONE);
            ll_friends.setVisibility(View.GONE);
        }

        messageDialog.setContentView(messageDialogView);
        // Neither back nor an outside touch closes it; it goes away only through the dismiss calls
        // in handleHomeResponse and onEventMainThread, or through logout, which finishes the
        // activity.
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelable(false);
        messageDialogView.setMinimumHeight((int) (ScreenUtil.getInstance(this).getHeight() * 0.23f));

        //获取对话框窗口
        Window window = messageDialog.getWindow();
        //获取窗口属性
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (ScreenUtil.getInstance(this).getWidth() * 0.75f);
        //设置属性高度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        ll_member_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.context, ProfileActivity.class);
                startActivity(intent);
            }
        });
        ll_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.context, EmergencyContactActivity.class);
                startActivity(intent);
            }
        });
        tv_loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored preferences before opening LoginActivity with
                // FLAG_ACTIVITY_CLEAR_TOP and finishing this screen.
                app.clearPreferences();
                Intent intent1 = new Intent(context, LoginActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
            }
        });

        messageDialog.show();
    }

    /**
     * Uses the same sizing as the message dialog. Permit stores "is_view" and dismisses; reject
     * finishes the activity without storing it, so the dialog shows again next time; the policy
     * link opens WebActivity.
     */
    private void showPrivacyDialog() {
        Log.e("", "显示对话框");
        privacyDialog = new Dialog(this, R.style.WinDialog);
        privacyDialogView = View.inflate(this, R.layout.dialog_user_privacy, null);
        TextView tv_permit=privacyDialogView.findViewById(R.id.tv_permit);
        TextView tv_reject=privacyDialogView.findViewById(R.id.tv_reject);
        TextView tv_privacy_policy=privacyDialogView.findViewById(R.id.tvPrivacyPolicy);
        privacyDialog.setContentView(privacyDialogView);
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.setCancelable(false);
        privacyDialogView.setMinimumHeight((int) (ScreenUtil.getInstance(this).getHeight() * 0.23f));

        //获取对话框窗口
        Window window = privacyDialog.getWindow();
        //获取窗口属性
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (ScreenUtil.getInstance(this).getWidth() * 0.75f);
        //设置属性高度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        tv_permit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheUtil.putBoolean(context, "is_view", true);
                privacyDialog.dismiss();
                
            }
        });
        tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.context, WebActivity.class);
                if (AbConstant.language.equals("en")) {
                    intent.putExtra("title", "Privacy Policy");
                } else {
                    intent.putExtra("title", "隐私政策");
                }

                // Appends the language as a query value, giving privacyPolicyPath plus "?lang=en"
                // in English; it reads AbConstant.language, not app.language.
                intent.putExtra("url", AppConstants.privacyPolicyPath+"?lang="+AbConstant.language);
                startActivity(intent);
            }
        });
        privacyDialog.show();
    }

    /**
     * Only request code 3 from checkBluetooth is handled; RESULT_OK means the user turned
     * Bluetooth on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    initBluetooth();
                }
                break;
        }
    }

    /**
     * Handles the three views registered with this in initViews; the nav labels and the badge use
     * their own anonymous listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_peidai_day:
                Intent intent2 = new Intent(context, WearDataActivity.class);
                startActivity(intent2);
                break;

            case R.id.llt_tel://人工客服
                callHotline();
                break;
            case R.id.llt_message:
                openMessageActivity();
                break;

        }
    }
}
