/*
 * Shows one distress request passed in the intent under "model": a map marker where it was raised,
 * a timeline of its events fetched from the server, and action buttons chosen by its state.
 * onCreate reads the request, wires views and listeners, then starts the detail load; the shared
 * rows list and adapter built in setupViews are refilled when the detail response arrives. Finish
 * and cancel send a new state to the server, and on success the returned state replaces the local
 * one before the timeline reloads and the buttons are recomputed. Delete closes the screen on
 * success, and the call button dials the helper only once the phone-call permission is granted.
 */
package com.synono.sos.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.synono.R;
import com.synono.api.SosRequests;
import com.synono.util.PermissionHelper;
import com.synono.util2.Utils2;
import com.synono.global.MyApplication;
import com.synono.model.SOS;
import com.synono.model.bean.SosData;
import com.synono.sos.adapter.SosTimelineAdapter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import com.google.gson.Gson;

import org.json.JSONObject;

import rx.functions.Action1;

public class ItemEN extends AbActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, OnMapReadyCallback {

    private static String TAG = "ItemEN";
    @AbIocView(id = R.id.tv_call)
    TextView tvCall;
    @AbIocView(id = R.id.tv_finish_sos)
    TextView tvFinishSos;
    @AbIocView(id = R.id.tv_cancel_sos)
    TextView tvCancelSos;
    @AbIocView(id = R.id.tv_delete_sos)
    TextView tvDeleteSos;
    @AbIocView(id = R.id.iv_center_line)
    ImageView ivCenterLine;
    @AbIocView(id = R.id.llt_content)
    LinearLayout lltContent;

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
    private MyApplication app;
    private Context context;
    private GoogleMap map;
    private SOS sos;
    private ListView listView;
    /**
     * Replaced by initTitle when the app language is "en"; initViews then writes whichever value
     * is current into the title bar.
     */
    private String defaultTitle = "求救详情";
    /**
     * Tracks whether the timeline list and content panel are expanded; flipped on each tap of the
     * centre line image.
     */
    private boolean listShown = true;
    private String helpLocationLabel = "我求救时位置";

    /**
     * The same list instance is handed to the adapter, so loadSosDetails must mutate it in place
     * and notify; assigning a new list here would leave the adapter showing stale rows.
     */
    private List<SosData.RowsBean> rows = null;
    private SosTimelineAdapter adapter = null;


    //检查权限回调
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionResult(int requestCode) {
            switch (requestCode) {
                default:
                    return;
            }

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.sos_item_en);
        app = (MyApplication) abApplication;
        context = this;
        // 检查权限
        PermissionHelper.checkPermissions(this, 6, permissionCallback);
        // initTitle must run before initViews, because initViews copies defaultTitle into the
        // title text.
        initTitle();
        initViews();
        // The request must be read before setupViews and loadSosDetails, since updateButtons and
        // the detail request both dereference sos.
        sos = (SOS) getIntent().getSerializableExtra("model");
        mInflater = LayoutInflater.from(this);
        // setupViews creates rows and adapter, so it has to precede loadSosDetails; otherwise
        // rows.clear() in the success callback would hit null.
        setupViews();
        loadSosDetails();
    }

    private void initViews() {
        titleText.setText(defaultTitle);
        //隐藏右侧栏
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImgButton.setVisibility(View.GONE);
        leftBackButton.setOnClickListener(this);
    }


    //回调接收
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    private void initTitle() {
        // 多语言
        if (app.language.equals("en")) {
            defaultTitle = "Request Details";
        }
    }

    // 求救详情
    private void loadSosDetails() {
        // The progress text follows the same "en" language check as the title.
        AbDialogUtil.showProgressDialog(context, 0, app.language.equals("en") ? "Loading..." : "加载中...");
        AbRequestParams params = new AbRequestParams();
        params.put("sos_id", sos.getId());

        SosRequests.getInstance(this).getSosDetail(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                AbDialogUtil.removeDialog(context);
                Gson gson = new Gson();
                // The body is parsed into SosData, and its rows replace the current timeline
                // contents wholesale rather than being appended.
                SosData sosData = gson.fromJson(content, SosData.class);
                rows.clear();
                rows.addAll(sosData.getRows());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String s) {
                AbDialogUtil.removeDialog(context);
                AbToastUtil.showToast(context, s);
            }
        });
    }

    private void setupViews() {
        ivCenterLine.setOnClickListener(this);
        tvFinishSos.setOnClickListener(this);
        tvCancelSos.setOnClickListener(this);
        tvCall.setOnClickListener(this);
        tvDeleteSos.setOnClickListener(this);

        rows = new ArrayList<>();
        listView = (ListView) findViewById(R.id.mListView);
        // Requires a "timezone" entry in the app cache; if it is missing, toString() throws during
        // setup.
        adapter = new SosTimelineAdapter(this, rows, app.getCache("timezone").toString());
        listView.setAdapter(adapter);

        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.fm_google_map);
        // The map arrives asynchronously in onMapReady, so the marker is placed only after this
        // call returns.
        mapFragment.getMapAsync(this);

        // Buttons are set from the state carried in the intent, before any server response;
        // updateState calls this again after a state change.
        updateButtons();
    }

    /**
     * Maps the request state to which actions are visible: 0 offers cancel and finish, 1 hides all
     * three, 2 offers finish plus call, and 5 offers only call. Any other state leaves visibility
     * as laid out, and the delete button is never touched here.
     */
    private void updateButtons() {
        switch (sos.getStates()) {
            case 0:
                tvCall.setVisibility(View.GONE);
                tvCancelSos.setVisibility(View.VISIBLE);
                tvFinishSos.setVisibility(View.VISIBLE);
                break;
            case 1://求救取消---完
                tvCall.setVisibility(View.GONE);
                tvCancelSos.setVisibility(View.GONE);
                tvFinishSos.setVisibility(View.GONE);
                break;
            case 2://进行中
                // Call is offered only when a helper is assigned, meaning the id is non-null,
                // non-empty and not "0"; the label then reads, for example, "Call Ann" for helper
                // name "Ann".
                if (!"".equals(sos.getHelpUserId()) && sos.getHelpUserId() != null && !"0".equals(sos.getHelpUserId())) {
                    tvCall.setVisibility(View.VISIBLE);
                    tvCall.setText("Call " + sos.getHelpUserName());
                } else {
                    tvCall.setVisibility(View.GONE);
                }
                tvCancelSos.setVisibility(View.GONE);
                tvFinishSos.setVisibility(View.VISIBLE);
                break;
            case 5://已完成
                if (!"".equals(sos.getHelpUserId()) && sos.getHelpUserId() != null && !"0".equals(sos.getHelpUserId())) {
                    tvCall.setVisibility(View.VISIBLE);
                    tvCall.setText("Call " + sos.getHelpUserName());
                } else {
                    tvCall.setVisibility(View.GONE);
                }
                tvCancelSos.setVisibility(View.GONE);
                tvFinishSos.setVisibility(View.GONE);
                break;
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
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call:
                // Request code 2 is the only one that handleResult maps to makeCall.
                requestCallPermission(2);
                break;
            case R.id.iv_center_line:
                // Collapsing hides both the list and the content panel and swaps the arrow to
                // point up; expanding reverses both.
                if (listShown) {
                    listShown = false;
                    ivCenterLine.setImageResource(R.mipmap.ic_map_up);
                    listView.setVisibility(View.GONE);
                    lltContent.setVisibility(View.GONE);
                } else {
                    listShown = true;
                    ivCenterLine.setImageResource(R.mipmap.ic_map_down);
                    listView.setVisibility(View.VISIBLE);
                    lltContent.setVisibility(View.VISIBLE);
                    // After becoming visible again, the panel is pinned to the width and height it
                    // currently reports.
                    lltContent.setLayoutParams(new LinearLayout.LayoutParams(lltContent.getWidth(), lltContent.getHeight()));
                }

                break;

            case R.id.left_back_button:
                finish();
                break;

            case R.id.tv_finish_sos:
                // State 5 and state 1 are the same values updateButtons treats as finished and
                // cancelled.
                updateState(5);
                break;
            case R.id.tv_cancel_sos:
                updateState(1);
                break;

            case R.id.tv_delete_sos:
                deleteSos();
                break;
        }
    }

    //权限检查
    private void requestCallPermission(final int requestCode) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // makeCall uses a direct call intent, which needs CALL_PHONE at runtime, so dialling waits
        // for this grant.
        rxPermissions.request("android.permission.CALL_PHONE")
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        handleResult(aBoolean);
                    }

                    public void handleResult(Boolean isPermit) {
                        if (isPermit) {
                            // When granted, only request code 2 dials; any other code does
                            // nothing. When denied, a short toast is shown instead.
                            switch (requestCode) {
                                case 2:
                                    makeCall();
                                    break;
                            }
                        } else {
                            Toast.makeText(ItemEN.this, "未授权", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 直接呼叫绕过Dialer的消息框
     */
    public void makeCall() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.CALL");
        // Builds an international number as "tel:+" then country code then mobile, e.g. code "44"
        // and mobile "12345" give "tel:+4412345".
        intent.setData(Uri.parse("tel:" + "+" + sos.getHelpUserCountryCode() + sos.getHelpUserMobile()));
        startActivity(intent);
    }

    /**
     * Sends the new state together with the device's last known longitude, latitude and district
     * taken from the application object.
     */
    private void updateState(int state) {
        AbRequestParams params = new AbRequestParams();
        params.put("sos_id", sos.getId());
        params.put("state", state + "");
        params.put("longitude", app.longitude + "");
        params.put("latitude", app.latitude + "");
        params.put("address", app.district);

        SosRequests.getInstance(context).updateSosState(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject obj = new JSONObject(content);
                    int result = obj.getInt("result");
                    // The server message is shown whatever the result; only result 1 changes local
                    // state.
                    AbToastUtil.showToast(context, obj.getString("msg"));
                    if (result == 1) {
                        JSONObject objsos = obj.getJSONObject("sos");
                        // The state echoed back under "sos" and "States" is stored, not the
                        // requested value, so the buttons reflect what the server accepted.
                        sos.setStates(objsos.getInt("States"));
                        loadSosDetails();
                        updateButtons();
                    }
                } catch (Exception e) {
                    // A malformed body only prints the trace; execution continues to the dialog
                    // removal below.
                    e.printStackTrace();
                }
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String s) {
                AbToastUtil.showToast(context, s);
                AbDialogUtil.removeDialog(context);
            }
        });
    }


    private void deleteSos() {
        AbDialogUtil.showProgressDialog(context, 0, "Loading...");
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", app.user.getUser_id());
        params.put("sos_id", sos.getId());
        // Sends sos_type "1" together with the current user's id and the request id.
        params.put("sos_type", "1");

        SosRequests.getInstance(context).deleteSos(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject obj = new JSONObject(content);
                    int result = obj.getInt("result");
                    AbToastUtil.showToast(context, obj.getString("msg"));
                    if (result == 1) {
                        // On result 1 the screen closes, since the request it shows no longer
                        // exists.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String s) {
                AbToastUtil.showToast(context, s);
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    /**
     * Called when the map is ready to be used.
     * Moves the camera to the location where help was requested and marks it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        Log.e(TAG, "name_what: " + sos.getHelpUserName() + "         name_caller: " + sos.getUserName());

        // Longitude and latitude are parsed from the request's strings, so a null or non-numeric
        // value throws here. The helper takes longitude first and returns a "|"-separated string
        // whose first part is read as latitude and second as longitude.
        String as[] = Utils2.toBaiduCoordinate(Double.parseDouble(sos.getUserLongitude()), Double.parseDouble(sos.getUserLatitude())).split("\\|");
        double toBaiduLat = Double.parseDouble(as[0]);
        double toBaiduLng = Double.parseDouble(as[1]);
        LatLng latLng = new LatLng(toBaiduLat, toBaiduLng);
        // Zoom level 12 is applied together with the position in a single camera move.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
        Marker marker = map.addMarker(new MarkerOptions().position(latLng).title("Request Location").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).snippet(sos.getCreateDate()));
        // Lifting the z-index one above its current value draws this marker over others, and its
        // info window opens at once, showing the creation date as the snippet.
        marker.setZIndex(marker.getZIndex() + 1);
        marker.showInfoWindow();


    }
}
