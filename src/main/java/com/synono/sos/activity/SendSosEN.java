/*
 * Runs an SOS screen that counts down five seconds and then posts the user's cached position to
 * the server, unless the cancel text is tapped first. onCreate builds a Google API client for
 * location, loads emergency contacts into a list and starts the countdown. onStart connects the
 * client, and onConnected writes latitude and longitude into the application cache that
 * sendSosRequest reads; onMapReady does the same from a cached GPS fix. The map and the client can
 * become ready in either order, so each callback draws markers for a position the other one
 * stored. Tapping a contact asks for the call permission and dials it, and reverse geocoding runs
 * in a service that answers through a ResultReceiver.
 */
package com.synono.sos.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.synono.R;
import com.synono.api.FriendApi;
import com.synono.api.SosRequests;
import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.listener2.ViewClickListener;
import com.synono.model.User;
import com.synono.service.FetchAddressIntentService;
import com.synono.sos.adapter.UserListAdapter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 英文版的 sos 主页
 */

public class SendSosEN extends AbActivity
        implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback,
        ViewClickListener {

    private static String TAG = "SendSosEN";
    private LocationManager locationManager;
    /**
     * Best provider for the coarse criteria in onMapReady; the fix itself is read from the GPS
     * provider directly.
     */
    private String provider;
    /**
     * Set true by checkPlayConnection during onCreate; onConnected asks for a street address only
     * once it is true.
     */
    private boolean readyToMark;
    /**
     * Written by both onMapReady (GPS fix) and onConnected (fused fix), so whichever runs last
     * wins.
     */
    private Location lastLocation;
    /**
     * Header showing the emergency contact count, filled from contactTitleTemplate once contacts
     * load.
     */
    TextView userInfoText;
    /**
     * Cancel text that shows the seconds left and disappears when the countdown ends; tapping it
     * cancels the SOS.
     */
    TextView deleteHelpText;
    @AbIocView(id = R.id.iv_center_line)
    ImageView centerLineImage;
    @AbIocView(id = R.id.map_content)
    LinearLayout mapContent;
    //title中间的title
    @AbIocView(id = R.id.title_text)
    TextView titleText;
    //title 最左边的返回按钮
    @AbIocView(id = R.id.left_back_button)
    LinearLayout leftBackButton;
    //title 最右边的排版
    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text)
    TextView rightText;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImageButton;
    private AddressResultReceiver addressReceiver;   //地址更新接收器
    private MyApplication app;
    private GoogleMap googleMap;   //地图对象
    private ListView listView;
    private UserListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place so that notifyDataSetChanged
     * sees new rows.
     */
    private List<User> users;
    private GoogleApiClient apiClient;  //谷歌地图client
    /**
     * Fused location from updateLastLocation; if it arrives before the map, onMapReady adds the
     * red marker for it.
     */
    private Location currentLocation;//当前位置
    /**
     * Created once by showPositionMarker and never moved afterwards.
     */
    private Marker positionMarker;  //当前位置
    /**
     * Set by onConnected; onMapReady uses it to place the marker and camera when the map was not
     * ready yet.
     */
    private LatLng currentLatLng;//地址经纬度
    /**
     * Last street address text from the geocoding service, written by AddressResultReceiver.
     */
    private String addressOutput;
    private CancelCountdown countdownTimer;
    /**
     * Row tapped in the contact list, read later by the asynchronous permission callback.
     */
    private int selectedIndex = 0;
    private String serverMessage = "";
    /**
     * Chinese defaults; applyLanguageStrings swaps this and the next one for English when the app
     * language is "en".
     */
    private String sosTitle = "SOS求救";
    /**
     * $user$ is replaced by the contact count, e.g. 3 contacts give "3 Emergency Contact" in
     * English.
     */
    private String contactTitleTemplate = "您有$user$位紧急联系人";
    private Location pendingLocation = null;
    /**
     * Text around the seconds left on the cancel text, chosen by language in bindViews.
     */
    private String countdownPrefix = "";
    private String countdownSuffix = "";
    private boolean listExpanded = true;  //地图敞开

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.sos_main_us);
        app = (MyApplication) abApplication;
        //配置地址解析参数
        addressReceiver = new AddressResultReceiver(new Handler());
        //配置地图参数
        if (apiClient == null) {
            // Only the location API is added; connect is called in onStart, so the client stays
            // disconnected for the rest of onCreate.
            apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

        }
        // Must run before setupTitleBar and loadContacts, which read sosTitle and
        // contactTitleTemplate.
        applyLanguageStrings();
        setupTitleBar();
        // Creates the list, the adapter and the countdown texts, so it has to precede loadContacts
        // and startCountdown.
        bindViews();
        loadContacts();
        // Starts the five-second window in which the user can cancel before the SOS is sent.
        startCountdown();
    }

    private void setupTitleBar() {
        // Shows only the title and back button; all four right-side controls are hidden.
        titleText.setText(sosTitle);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImageButton.setVisibility(View.GONE);
        leftBackButton.setOnClickListener(this);
    }

    private void applyLanguageStrings() {
        // Any language other than "en" keeps the Chinese defaults.
        if (app.language.equals("en")) {
            sosTitle = "SOS";
            contactTitleTemplate = "$user$ Emergency Contact";
        }
    }

    private void bindViews() {
        userInfoText = (TextView) findViewById(R.id.tv_userinfo);
        deleteHelpText = (TextView) findViewById(R.id.btn_delete_help);
        deleteHelpText.setOnClickListener(this);
        centerLineImage.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.mListView);
        users = new ArrayList<>();
        // The adapter holds the same users list object, so later changes to users reach the screen
        // after notifyDataSetChanged.
        adapter = new UserListAdapter(users, this, this, app.language);
        listView.setAdapter(adapter);
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fm_google_map);
        // The map arrives later in onMapReady; until then googleMap is null, which onConnected and
        // updateLastLocation check before drawing.
        fragment.getMapAsync(this);  //异步获取google地图
        // In English the cancel text reads e.g. " Cancelled in 4 seconds"; otherwise "(4)
        // 秒内可撤销求助".
        if (app.language.equals("en")) {
            countdownPrefix = " Cancelled in ";
            countdownSuffix = " seconds";
        } else {
            countdownPrefix = "(";
            countdownSuffix = ") 秒内可撤销求助";
        }
    }

    private void loadContacts() {
        FriendApi.create(this).getMyEmergencyList(app.user.getUser_id(), 0, new AbHttpListener() {
            @Override
            public void onSuccess(List<?> data) {
                // The list is cleared on every success, but the adapter and header are only
                // refreshed when rows came back.
                users.clear();
                if (data != null && data.size() > 0) {
                    // addAll copies the element references into users, so emptying data on the
                    // next lines leaves users intact.
                    users.addAll((List) data);
                    adapter.notifyDataSetChanged();
                    data.clear();
                    // e.g. two contacts give "2 Emergency Contact" or "您有2位紧急联系人".
                    userInfoText.setText(contactTitleTemplate.replace("$user$", users.size() + ""));
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "HHonFailure");
                // A failure shows the server or network message as a toast, and the list stays as
                // it was.
                AbToastUtil.showToast(SendSosEN.this, msg);
            }
        });
    }

    private void startCountdown() {
        // Runs in onCreate, before the client is connected, so here it only sets readyToMark; the
        // address lookup then happens in onConnected.
        checkPlayConnection();  //检测谷歌地图连接情况

        // 5000 ms in all with a tick each 1000 ms; onFinish sends the SOS unless the cancel text
        // stops the timer first.
        countdownTimer = new CancelCountdown(5000, 1000);
        countdownTimer.start();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.e(TAG, "judge_time_initonMapReady");
        this.googleMap = googleMap;
        // A position that arrived before the map gets its markers now.
        if (currentLatLng != null) {
            showPositionMarker(true, currentLatLng);
            animateCameraDelayed(currentLatLng);
        }
        // currentLocation comes from updateLastLocation, which skips the red marker while the map
        // is null.
        if (currentLocation != null) {
            addCurrentMarker(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        }
        // Without a GPS provider the map keeps only the markers above and no GPS position is
        // cached.
        if (hasGpsProvider()) {
            Log.e(TAG, "GPS_mode");
            locationManager = (LocationManager) this.getSystemService(this.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(true);// 设置是否需要返回海拔信息
            criteria.setBearingRequired(true);// 设置是否需要返回方位信息
            criteria.setCostAllowed(true);// 设置是否允许运营商收费
            // true limits the choice to enabled providers; the result is kept in provider.
            provider = locationManager.getBestProvider(criteria, true);
            // 获取GPS信息
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Reached only when neither fine nor coarse location is granted; the map stays at
                // its default camera.
                Log.e(TAG, "Location_T    onLocationChanged_Permission_first_failed");
                return;
            }
            // This reads only the GPS provider's cached fix. When there is none, the method
            // returns without setting the cache keys used by sendSosRequest.
            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastLocation == null) {
                return;
            }
            LatLng ctu = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            // Zoom 12 here, while the delayed fused-location move in animateCameraDelayed zooms to
            // 14.
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ctu, 12));
            // These keys feed the longitude and latitude parameters of sendSosRequest.
            app.putCache("getLatitude", lastLocation.getLatitude());
            app.putCache("getLongitude", lastLocation.getLongitude());

        } else {
            Log.e(TAG, "is_not_gps_mode");
        }
    }

    /**
     * Flips listExpanded, hides or shows the map container, and swaps the arrow icon to match.
     */
    public void toggleMap() {
        if (listExpanded) {      //收起
            listExpanded = false;
            centerLineImage.setImageResource(R.mipmap.ic_map_up);
            mapContent.setVisibility(View.GONE);
        } else {//打开
            listExpanded = true;
            mapContent.setVisibility(View.VISIBLE);
            centerLineImage.setImageResource(R.mipmap.ic_map_down);
        }
    }

    private void addCurrentMarker(LatLng currentPosition) {
        Log.e(TAG, "add_marker");
        Marker m = googleMap.addMarker(new MarkerOptions()
                .position(currentPosition)
                .title("I'm here")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        // Raising the z-index by one draws this marker above those left at the default, such as
        // the "Your Position" marker.
        m.setZIndex(m.getZIndex() + 1);
        m.showInfoWindow();
    }

    public boolean hasGpsProvider() {
        LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        if (locationManager != null) {
            // getAllProviders also lists disabled providers, so this is true on any device with a
            // GPS provider even when it is switched off.
            List<String> providers = locationManager.getAllProviders();
            if (providers != null && providers.contains(LocationManager.GPS_PROVIDER)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewClick(final int position, View view) {
        // Stored in a field because the permission result comes back asynchronously.
        selectedIndex = position;
        // ACTION_CALL in dialPhone needs CALL_PHONE, so the call is only placed after
        // RxPermissions reports a grant.
        new RxPermissions(this).request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                onPermissionResult(aBoolean);
            }

            public void onPermissionResult(Boolean granted) {
                if (granted) {
                    // Country code and mobile are joined without a separator, e.g. "1" and
                    // "2025550100" become "12025550100".
                    dialPhone(users.get(selectedIndex).getCountry_code() + users.get(selectedIndex).getMobile());
                } else {
                    Toast.makeText(SendSosEN.this, app.language.equals("en") ? "Unauthorized" : "未授权", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void dialPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // The leading + marks an international number, e.g. tel:+12025550100.
        intent.setData(Uri.parse("tel:+" + phone));
        startActivity(intent);
    }

    private void sendSosRequest() {
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", app.user.getUser_id());
        params.put("data_type", "" + AppConstants.typeFifth);
        params.put("data_org", "1");
        // Java string concatenation turns whatever is cached, including null, into text.
        // onMapReady fills these two keys from a GPS fix, and onConnected from a fused location.
        params.put("longitude", app.getCache("getLongitude") + "");
        params.put("latitude", app.getCache("getLatitude") + "");
        params.put("address", app.getCache("getAddrStr") + "");
        Log.e(TAG, String.valueOf(params));
        // With result 1 the user sees nothing; any other result, a parse error or a network
        // failure shows a toast.
        SosRequests.getInstance(this).sendSos(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                Log.e(TAG, "content=" + content);
                try {
                    JSONObject json = new JSONObject(content);
                    // A result other than 1 is a refusal, and its "msg" is shown.
                    int result = json.getInt("result");
                    // getString throws when "msg" is absent, so even a result of 1 falls into the
                    // catch without it.
                    serverMessage = json.getString("msg");
                    if (result != 1) {
                        AbToastUtil.showToast(SendSosEN.this, serverMessage);
                    }
                } catch (Exception e) {
                    // A malformed body or a missing key lands here, and its exception message is
                    // shown.
                    e.printStackTrace();
                    AbToastUtil.showToast(SendSosEN.this, e.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "HHonFailureSendSosCN");
                AbToastUtil.showToast(SendSosEN.this, msg);
            }
        });
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e(TAG, "judge_time_initonConnected");
        Log.i("MapsActivity", "--onConnected--");   //监听到连接才进入函数
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Without either location permission nothing is cached here; the grant path in
            // onRequestPermissionsResult calls this method again.
            Toast.makeText(getApplicationContext(), "Permission to access the location is missing.", Toast.LENGTH_LONG).show();
            return;
        }

        // The fused provider's cached fix can be null right after connecting, which the else
        // branch handles.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (lastLocation != null) {
            currentLatLng = new LatLng(
                    lastLocation.getLatitude(),
                    lastLocation.getLongitude());
            // Overwrites any GPS values stored by onMapReady, so the SOS sends whichever fix was
            // cached last.
            app.putCache("getLatitude", lastLocation.getLatitude());
            app.putCache("getLongitude", lastLocation.getLongitude());

            // When the map isn't ready, onMapReady later draws from currentLatLng instead.
            if (googleMap != null) {
                showPositionMarker(true, currentLatLng);
                animateCameraDelayed(currentLatLng);   //延时
            }
            // This early return also skips updateLastLocation at the end of the method.
            if (!Geocoder.isPresent()) {
                Toast.makeText(SendSosEN.this, "No geocoder available", Toast.LENGTH_LONG).show();
                return;
            }
            // readyToMark is set in onCreate, before the client can connect, so it is already true
            // whenever this runs.
            if (readyToMark) {

                Log.e(TAG, "location_fuck_check: " + lastLocation.getLatitude() + "  " + lastLocation.getLongitude());
                this.fetchAddress(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
            }
        } else {
            Log.e(TAG, "location_fuck_check: m_last_location_null");
        }
        // Runs even when the fused fix was null, reading availability and the fix again.
        updateLastLocation();   //更新最后的经度
    }

    private void showPositionMarker(boolean isDraggable, LatLng newLocation) {
        // Adds the draggable "Your Position" marker the first time only; later calls, even with a
        // new position, leave it where it is.
        if (positionMarker == null) {
            positionMarker = googleMap.addMarker(new MarkerOptions()
                    .position(newLocation)
                    .title("Your Position"));
            positionMarker.setDraggable(isDraggable);
        }
    }

    //延迟进行跟新位置
    private void animateCameraDelayed(final LatLng latLng) {
        // The camera move waits 800 ms on a background thread, then returns to the UI thread,
        // since map calls must run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the camera still moves.
                    e.printStackTrace();
                }
                SendSosEN.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Zoom 14, closer than the 12 used by the other camera moves.
                        googleMap.animateCamera
                                (CameraUpdateFactory.newLatLngZoom(latLng, 14));
                    }
                });
            }
        }).start();
    }

    private void updateLastLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // A null or unavailable status leaves currentLocation and the app coordinates untouched.
        LocationAvailability status = LocationServices.FusedLocationApi.getLocationAvailability(apiClient);
        if (status != null && status.isLocationAvailable()) {
            currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (currentLocation != null) {
                // These app fields are separate from the getLatitude and getLongitude cache keys
                // that the SOS request reads.
                app.latitude = currentLocation.getLatitude();
                app.longitude = currentLocation.getLongitude();
                LatLng ctu = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                if (googleMap != null) {
                    // Jumps without animation; when onConnected has also queued
                    // animateCameraDelayed, that move to zoom 14 takes over about 800 ms later.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ctu, 12));
                    addCurrentMarker(ctu);
                }
            }
        }
    }

    private boolean hasLocationPermission() {
        // Checks fine location only, while the other checks accept coarse as well; onStart uses it
        // to decide whether to ask.
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void checkPlayConnection() {
        Log.i("MapsActivity", "checkIsGooglePlayConn-->" + apiClient.isConnected());
        if (apiClient.isConnected() && lastLocation != null) {
            fetchAddress(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        }
        // Set after the check, so onConnected does the address lookup from now on.
        readyToMark = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here leads to onConnected, or to the empty onConnectionFailed.
        apiClient.connect();
        // Below API 23 permissions are granted at install, so only newer versions prompt.
        if (!hasLocationPermission() && Build.VERSION.SDK_INT >= 23) {
            requestLocationPermission();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (apiClient != null && apiClient.isConnected()) {
            // Disconnecting means the next onStart reconnects and onConnected runs again.
            apiClient.disconnect();
        }
    }

    private void requestLocationPermission() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Never ask" checkbox.
        if (shouldProvideRationale) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            showSnackbar(R.string.permission_rationale,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(SendSosEN.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    34);
                        }
                    });
        } else {
            Log.i(TAG, "Requesting permission");
            // Request code 34 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(SendSosEN.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    34);
        }
    }

    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        // LENGTH_INDEFINITE keeps the message up until its action is tapped or it is dismissed.
        Snackbar.make(
                findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");
        // A grant re-reads the location. Cancellation and denial are reported.
        if (requestCode == 34) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // If the client is not connected yet, the later onConnected callback reads the
                // location instead.
                if (apiClient.isConnected()) {
                    onConnected(null);
                }
            } else {
                // Permission denied.
                // Notify the user via a SnackBar that they have rejected a core permission.
                showSnackbar(R.string.permission_denied_explanation,
                        R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        "com.synono", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    protected void fetchAddress(LatLng latlng) {
        // The service gets the receiver and the LatLng as extras and answers through
        // addressReceiver, whose Handler was created on the main thread in onCreate.
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.synono.service.RECEIVER", addressReceiver);
        intent.putExtra("com.synono.service.LATLNG_DATA_EXTRA", latlng);
        startService(intent);
    }

    /**
     * Left empty: with no connection no fused fix is cached, and the SOS sends whatever onMapReady
     * stored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Also empty; after a suspension nothing is read again until onConnected runs.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_center_line:
                toggleMap();
                break;
            case R.id.left_back_button:
                finish();
                break;
            case R.id.btn_delete_help:
                // Cancelling first stops onFinish from sending the SOS after the screen has
                // closed.
                countdownTimer.cancel();
                finish();
                break;
        }
    }

    /**
     * Drives the cancel window: each tick rewrites the cancel text, and the finish hides it and
     * sends the SOS.
     */
    class CancelCountdown extends CountDownTimer {

        public CancelCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 3999 ms left shows 3.
            deleteHelpText.setText(countdownPrefix + (millisUntilFinished / 1000) + countdownSuffix);
        }

        @Override
        public void onFinish() {
            // Hiding the text removes the cancel option once the request is on its way.
            deleteHelpText.setVisibility(View.GONE);
            sendSosRequest(); //发送请求
        }
    }

    /**
     * 地址解析结果接收器
     * AddressResultReceiver接收类
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            //参数1是结果码（intent设置），参数2是打包的结果
            Log.e(TAG, "received_info_address: ");
            // The address is stored for every result code; only code 0 is logged.
            addressOutput = resultData.getString("com.synono.service.RESULT_DATA_KEY");
            if (resultCode == 0) {
                Log.e("MapsActivity", "mAddressOutput-->" + addressOutput);
            }
        }
    }
}
