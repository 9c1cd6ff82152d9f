/*
 * Runs one SOS screen. On creation it loads the user's emergency contacts, starts a Baidu map with
 * a location client asking for a fix every second, and starts a ten-second countdown during which
 * the user can cancel. If the countdown ends without a cancel, sendSos posts the user id and the
 * stored fix to the server. If no fix has arrived yet, sendSos sets sosPending and
 * SosLocationListener sends as soon as it stores one. The location, sosPending and sosSent fields
 * are shared between the listener, the countdown and sendSos, and tapping a contact row asks for
 * call permission and then dials that contact.
 */
package com.synono.sos.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.synono.AppConfig;
import com.synono.R;
import com.synono.api.FriendApi;
import com.synono.api.SosRequests;
import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.listener2.ViewClickListener;
import com.synono.model.User;
import com.synono.model.UserLoginInfo;
import com.synono.sos.adapter.UserListAdapter;
import com.synono.step.StepDatabase;
import com.synono.util.DateUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Acts as its own click listener for the back button, the cancel button and the divider image, and
 * as the ViewClickListener that the contact adapter calls with a row index.
 */
public class SendSosCN extends AbActivity implements View.OnClickListener, ViewClickListener {
    private static String TAG = "SendSosCN";
    private QueryBuilder queryBuilder;
    private AppConfig loginSession;
    private List<UserLoginInfo> loginInfoList;
    private LiteOrm liteOrm;
    private Context context;
    /**
     * First matching row of the local UserLoginInfo table for the logged-in user, or null when
     * there is none; its warning time drives the interval check in SosCountDownTimer.onFinish.
     */
    private UserLoginInfo loginInfo;
    /**
     * Latest fix stored by SosLocationListener; it stays null until the first accepted callback.
     */
    private BDLocation location;
    @AbIocView(id = R.id.iv_center_line)
    ImageView centerLineImage;
    @AbIocView(id = R.id.map_content)
    LinearLayout mapContent;
    TextView userInfoText;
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
    private MapView mapView = null;
    private MyApplication app;
    private BaiduMap baiduMap;
    private LinearLayout markerInfoLayout;
    private double latitude;
    private double longitude;
    private LocationClient locationClient;
    private ListView listView;
    @AbIocView(click = "DeleteHelp", id = R.id.btn_delete_help)
    TextView deleteHelpButton;
    private UserListAdapter userAdapter;
    private List<User> userList;
    private SosCountDownTimer countDownTimer;
    private volatile boolean firstLocation = true;
    public SosLocationListener locationListener = new SosLocationListener();
    /**
     * Row tapped last; onViewClick writes it before requesting permission, and the permission
     * callback reads it afterwards.
     */
    private int selectedIndex = 0;
    /**
     * Holds the msg field of the last send reply; it stays empty until a reply arrives.
     */
    private String sosId = "";
    private String title = "SOS\u6c42\u6551";
    /**
     * $user$ is replaced by the contact count, so with three contacts the English template reads
     * "3 Emergency Contact".
     */
    private String contentTemplate = "\u60a8\u6709$user$\u4f4d\u7d27\u6025\u8054\u7cfb\u4eba";
    /**
     * Set when the user cancels; onFinish then skips sending.
     */
    private boolean sosSent = false;
    /**
     * Set when sendSos runs before any fix exists; the location listener clears it and calls
     * sendSos.
     */
    private boolean sosPending = false;
    // 地图是否可见，默认可见; 是否重新发送求救标志位， 默认可发送
    private boolean mapExpanded = true, resendFlag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.sos_main_china);
        context = this;
        app = (MyApplication) abApplication;
        loginSession = AppConfig.getInstance();
        liteOrm = StepDatabase.getDatabase(this);
        // Order matters here: initLanguage must set title and contentTemplate before initViews and
        // the contact callback use them, and initList must create userList and the adapter before
        // loadContacts' callback fills them.
        initLanguage();
        initViews();
        initList();
        loadContacts();
        initMap();
        countDownTimer = new SosCountDownTimer(10 * 1000, 1000);
        countDownTimer.start();
    }

    private void initViews() {
        titleText.setText(title);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImgButton.setVisibility(View.GONE);
        leftBackButton.setOnClickListener(this);
    }

    /**
     * Only the exact code "en" switches to English; any other language keeps the default texts.
     */
    private void initLanguage() {
        if (app.language.equals("en")) {
            title = "SOS";
            contentTemplate = "$user$ Emergency Contact";
        }
    }

    private void loadContacts() {
        // Contacts load asynchronously and the reply replaces userList; the adapter and the count
        // text are only refreshed when at least one contact comes back.
        FriendApi.create(this).getFriendList(app.user.getUser_id(), 0, new AbHttpListener() {
            @Override
            public void onSuccess(List<?> list) {
                userList.clear();
                if (list != null && list.size() > 0) {
                    userList.addAll((Collection<? extends User>) list);
                    userAdapter.notifyDataSetChanged();
                    // The incoming list is emptied after its items are copied into userList.
                    list.clear();
                    //更新有几个紧急联系人
                    userInfoText.setText(contentTemplate.replace("$user$", "" + userList.size()));
                }
            }

            @Override
            public void onFailure(String message) {
                Log.e(TAG, "HHonFailure");
                AbToastUtil.showToast(SendSosCN.this, message);
            }
        });

        // Looks up the stored login row synchronously on the calling thread; only the first match
        // is kept.
        queryBuilder = new QueryBuilder<>(UserLoginInfo.class).whereEquals("userId", "" + loginSession.userId);
        loginInfoList = liteOrm.query(queryBuilder);
        if (loginInfoList != null && loginInfoList.size() > 0) {
            loginInfo = loginInfoList.get(0);
        }
    }

    /**
     * Flips mapExpanded, hides or shows the map container, and swaps the divider icon between the
     * up and down images.
     */
    public void toggleMap() {
        if (mapExpanded) { // 收缩地图
            mapExpanded = false;
            centerLineImage.setImageResource(R.mipmap.ic_map_up);
            mapContent.setVisibility(View.GONE);
        } else { // 展开地图
            mapExpanded = true;
            mapContent.setVisibility(View.VISIBLE);
            centerLineImage.setImageResource(R.mipmap.ic_map_down);
        }
    }

    /**
     * Reads the fix stored by the location listener. When no location has arrived yet, sending
     * waits until the first fix. The address comes from that fix because the location
     * option asks for addresses.
     */
    private void sendSos() {
        Log.e(TAG, "SendSosCN");
        if (location == null) {
            sosPending = true;
            return;
        }
        // The request carries the user id, a fixed data type and origin, and the coordinates and
        // address string of the stored fix.
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", app.user.getUser_id());
        params.put("data_type", "" + AppConstants.typeFifth);
        params.put("data_org", "" + 1);
        params.put("longitude", "" + location.getLongitude());
        params.put("latitude", "" + location.getLatitude());
        params.put("address", location.getAddrStr());

        Log.e(TAG, "params_sos_Info: " + params.toString());
        SosRequests.getInstance(this).sendSos(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                Log.e("content=_SEND_sos:", "content=" + content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // getInt and getString throw on a missing field; that lands in the catch
                    // below, which shows the exception message.
                    int result = obj.getInt("result");
                    // The server's "msg" field is kept as the SOS id whatever the result code is. On a
                    // refusal it holds the reason, which is shown.
                    sosId = obj.getString("msg");
                    if (result == 1) {
                        Log.e(TAG, "sos_Send_Successfully");
                    } else {
                        AbToastUtil.showToast(SendSosCN.this, sosId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AbToastUtil.showToast(SendSosCN.this, e.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                Log.e(TAG, "HHonFailureSendSosCN");
                AbToastUtil.showToast(SendSosCN.this, message);
            }
        });
    }

    /**
     * Also wires the cancel button by hand through findViewById with the same id as its injected
     * reference; userInfoText has no injection and is only set here.
     */
    private void initList() {
        centerLineImage.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.mListView);
        userInfoText = (TextView) findViewById(R.id.tv_userinfo);
        deleteHelpButton = (TextView) findViewById(R.id.btn_delete_help);
        deleteHelpButton.setOnClickListener(this);
        userList = new ArrayList<User>();
        userAdapter = new UserListAdapter(userList, this, this, app.language);
        listView.setAdapter(userAdapter);
    }

    /**
     * Marks the SOS as cancelled before closing, so onFinish, if it still runs, sends nothing.
     */
    public void onSosCancelled() {
        sosSent = true;
        Log.e("tag=", "sos_id=" + sosId);
        finish();
    }

    /**
     * Sets the map to zoom 17 and starts a high-accuracy location client with GPS on, bd09ll
     * coordinates, a 1000 ms scan span and address lookup; each fix goes to locationListener.
     */
    private void initMap() {
        mapView = findViewById(R.id.bmapView);
        markerInfoLayout = (LinearLayout) findViewById(R.id.id_marker_info);
        markerInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            //隐藏弹窗
            public void onClick(View v) {
                baiduMap.hideInfoWindow();
            }
        });

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
        baiduMap.setMapStatus(msu);

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        // Address lookup fills getAddrStr and the other address fields that sendSos and the cache
        // read.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public void onViewClick(int index, View view) {
        selectedIndex = index;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The emitted value is the grant result as a Boolean.
                        onPermissionResult((Boolean) o);
                    }

                    public void onPermissionResult(Boolean success) {
                        if (success) {
                            // Country code and mobile are joined directly, and callPhone adds the
                            // tel:+ prefix, so code 86 and a mobile number give tel:+86 followed
                            // by that number.
                            callPhone(userList.get(selectedIndex).getCountry_code() + userList.get(selectedIndex).getMobile());
                        } else {
                            Toast.makeText(SendSosCN.this, app.language.equals("en") ? "Unauthorized" : "\u672a\u6388\u6743", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * ACTION_CALL places the call directly, which is why the CALL_PHONE grant is requested first.
     */
    private void callPhone(String phoneNum) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:+" + phoneNum));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Receives a fix from the location client about once a second but acts on only some: the first
     * one, and later at most one per hour inside minutes 56 to 59.
     */
    public class SosLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null mapView means initMap has not run yet, so baiduMap would still be null below.
            if (location == null || mapView == null) {
                return;
            }

            int minute = DateUtil.getCurrentMinute();
            // && binds tighter than ||. With firstLocation false and resendFlag true, a callback
            // at minute 57 passes and clears resendFlag. Callbacks at 58 and 59 then fail, and the
            // flag only returns after a callback at minute 29 or earlier, so the next accepted fix
            // falls in the following hour's window.
            if (location != null && firstLocation || (resendFlag && location != null && minute >= 56 && minute <= 59)) {
                resendFlag = false;
                firstLocation = false;
                SendSosCN.this.location = location;
                // A send deferred for lack of a fix goes out here, right after the fix is stored.
                if (sosPending) {
                    sosPending = false;
                    sendSos();
                }
                // Copies the fix into the application-wide cache under keys named after the
                // BDLocation getters.
                app.putCache("getLatitude", location.getLatitude());
                app.putCache("getLongitude", location.getLongitude());
                app.putCache("getAddress", location.getAddress().town);
                app.putCache("getCountry", location.getCountry());
                app.putCache("getCountryCode", location.getCountryCode());
                app.putCache("getProvince", location.getProvince());
                app.putCache("getCity", location.getCity());
                app.putCache("getAddrStr", location.getAddrStr());
                app.putCache("getStreet", location.getStreet());
                app.putCache("getStreetNumber", location.getStreetNumber());
                app.putCache("getAltitude", location.getAltitude());
                app.putCache("getAdCode", location.getAdCode());
                app.putCache("getDistrict", location.getDistrict());
                app.putCache("getBuildingID", location.getBuildingID());
                app.putCache("getBuildingName", location.getBuildingName());
                //Receive Location
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // The location dot takes the fix's radius as its accuracy and a fixed direction of
                // 100.
                baiduMap.setMyLocationData(locData);
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                firstLocation = false;
                //设置地图中心点
                LatLng loadingPoint = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(loadingPoint);
                baiduMap.animateMapStatus(mapStatusUpdate);

                // addMarker clears the map and re-centres it at once, after the animated move
                // above has been started.
                addMarker(location.getLatitude(), location.getLongitude());
                if (latitude != location.getLatitude() && longitude != location.getLongitude()) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
            // Runs for every non-null callback, accepted or not, and re-arms the hourly resend in
            // the first half of each hour.
            if (minute < 30) {
                resendFlag = true;
            }
        }
    }

    /**
     * Renders the sos_user_item layout into a bitmap marker at the given point, after clearing
     * every overlay so only this marker remains.
     */
    private void addMarker(double latitude, double longitude) {
        baiduMap.clear();
        View view = LayoutInflater.from(this).inflate(R.layout.sos_user_item, null);
        TextView company = view.findViewById(R.id.tv_company);
        if (app.language.equals("en")) {
            company.setText("I'm here");
        } else {
            company.setText("\u6211\u5728\u8fd9\u91cc\uff0c\u5feb\u6765\u6551\u6211\uff01\uff01\uff01\uff01");
        }
        TextView count = view.findViewById(R.id.tv_count);
        count.setText("");
        view.setDrawingCacheEnabled(true);
        // The view is never attached to a window, so measuring with UNSPECIFIED and then laying it
        // out is what gives it its natural size before it is drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // Alpha 240 of 255 leaves the background slightly transparent; this relies on the layout
        // defining a background, since getBackground returns null otherwise.
        view.getBackground().setAlpha(240);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        //设置marker
        LatLng mMarkerLoaction = new LatLng(latitude, longitude);
        MarkerOptions options = new MarkerOptions()
                .position(mMarkerLoaction)//设置marker的位置
                .icon(bitmap)//设置marker图片
                .zIndex(5);//设置marker所在层级
        Marker marker = (Marker) baiduMap.addOverlay(options);
        //将点的信息放到Bundle中
        Bundle bundle = new Bundle();
        // The marker's extra info holds a Bundle whose company entry is null.
        bundle.putSerializable("company", null);
        marker.setExtraInfo(bundle);//设置额外信息
        //更新地图中心点
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(mMarkerLoaction);
        baiduMap.setMapStatus(status);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause and destroy calls forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener before stopping the client, so no further fix reaches the map
        // being destroyed.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Handles the back button, the cancel button and the divider image; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.left_back_button:
                this.finish();
                break;
            case R.id.btn_delete_help:
                onSosCancelled();
                break;
            case R.id.iv_center_line:
                toggleMap();
                break;
        }
    }

    /**
     * Counts down the cancel window and updates the cancel button on each tick; when it finishes,
     * it hides the button and sends unless the user cancelled.
     */
    class SosCountDownTimer extends CountDownTimer {
        public SosCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onTick(long millisUntilFinished) {
            if (app.language.equals("en")) {
                // Integer division truncates, so a tick with 9,500 ms left shows 9 seconds.
                deleteHelpButton.setText("It can be cancelled within " + millisUntilFinished / 1000 + " seconds");
            } else {
                deleteHelpButton.setText("(" + millisUntilFinished / 1000 + ") \u79d2\u5185\u53ef\u64a4\u9500\u6c42\u52a9");
            }
        }

        @Override
        public void onFinish() {
            deleteHelpButton.setVisibility(View.GONE);
            // A missing login row or a zero warning time is treated as a last send 1800 seconds
            // ago, so the interval check below passes.
            if (!sosSent) {
                long lastTime;
                if (loginInfo != null) {
                    lastTime = loginInfo.getWarningTime();
                    if (lastTime == 0) {
                        lastTime = System.currentTimeMillis() - 1800 * 1000;
                    }
                } else {
                    lastTime = System.currentTimeMillis() - 1800 * 1000;
                }

                // sendSos runs before the check whatever its outcome; the check only decides
                // whether the stored warning time is refreshed.
                sendSos();
                long curSystemTime = System.currentTimeMillis();
                // Compares whole seconds since the stored warning time; with a warning time 600
                // seconds ago the difference is 600, below 1800, and the time stays unchanged.
                if ((curSystemTime / 1000 - lastTime / 1000) >= 1800) {
                    Log.e(TAG, "sos_limited: send_send_haha" + "  curSystemTime:  " + curSystemTime / 1000 + "    lastSendTime: " + lastTime / 1000);
                    if (loginInfo != null) {
                        // The new time is written only when a login row exists; with none, nothing
                        // is persisted.
                        loginInfo.setWarningTime(curSystemTime);
                        liteOrm.update(loginInfo);
                    }
                } else {
                    Log.e(TAG, "sos_limited: not_send" + "   \u65f6\u95f4\u9650\u5236\u4ec0\u4e48\u4e5f\u4e0d\u505a");
                }
            }
        }
    }

}
