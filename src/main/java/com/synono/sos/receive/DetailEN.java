/*
 * Shows one received SOS request in English, with a map pin at the caller's position, a timeline
 * of its events and action buttons that depend on the request state. onCreate reads the SOS from
 * the launching Intent, builds the views and then fetches the timeline rows. Button taps either
 * place phone calls or send state-change requests (begin help, finish, delete). After a successful
 * state change the activity stores the new state in the shared sos object, reloads the timeline
 * and recomputes which buttons show. The map callback fires asynchronously once the map fragment
 * is ready and only reads the same sos object.
 */
package com.synono.sos.receive;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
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
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.model.SOS;
import com.synono.model.bean.SosData;
import com.synono.sos.adapter.SosTimelineAdapter;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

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

/**
 * Handles the permission callbacks, every clickable view and the async map callback in one object,
 * so each registration below passes this.
 */
public class DetailEN extends AbActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, OnMapReadyCallback
{
    private static String tag = DetailCN.class.getSimpleName();

    private MyApplication application;

    private Context context;

    private GoogleMap map;

    /**
     * Overwritten in onCreate by the SOS from the Intent, so every later method sees that model
     * rather than a bound view.
     */
    @AbIocView(id = R.id.llt_buttons)
    private SOS sos;

    @AbIocView(id = R.id.tv_call_sos)
    TextView callSosView;
    @AbIocView(id = R.id.tv_call_rescue)
    TextView callRescueView;
    @AbIocView(id = R.id.tv_finish_sos)
    TextView finishSosView;
    @AbIocView(id = R.id.tv_delete_sos)
    TextView deleteSosView;
    @AbIocView(id = R.id.tv_start_rescue)
    TextView startRescueView;
    @AbIocView(id = R.id.iv_center_line)
    ImageView centerLineView;
    @AbIocView(id = R.id.llt_content)
    LinearLayout contentLayout;

    private ListView listView;

    @AbIocView(id = R.id.title_text)
    TextView titleText;
    private String title = "Request Details";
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

    /**
     * True while the timeline and content panel are shown; the center-line tap flips it.
     */
    private boolean expanded = true;

    //remote data
    private List<SosData.RowsBean> rows = null;

    /**
     * Wraps rows by reference, so code that mutates rows must call notifyDataSetChanged for the
     * list to redraw.
     */
    private SosTimelineAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.sos_detail_en);

        application = (MyApplication) abApplication;
        context = this;

        // Every request code falls to the empty default branch of permissionCallback, so the
        // outcome triggers no action in this class.
        PermissionHelper.requestPermission(this, 6, permissionCallback);
        loadLanguage();

        // Must run before initViews and loadSosDetails, which both dereference sos.
        sos = (SOS) this.getIntent().getSerializableExtra("model");

        initTitleBar();
        initViews();

        // Comes after initViews because its success callback clears rows and notifies the adapter,
        // and both are created there.
        loadSosDetails();
    }

    private void initTitleBar()
    {
        //set title
        titleText.setText(title);
        // Hides every right-hand title-bar control, so only the back button is active.
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImgButton.setVisibility(View.GONE);
        leftBackButton.setOnClickListener(this);
    }

    /**
     * Forwards the system result to PermissionHelper so it can report back through
     * permissionCallback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback()
    {
        @Override
        public void onPermissionResult(int requestCode)
        {
            switch (requestCode) {
                default: {
                    break;
                }
            }
        }
    };

    private void loadLanguage()
    {
        //load language
        if (application.language.equals("en")) {
            title = "Request Details";
        }
    }

    /**
     * Asks the server for this SOS's timeline by sos_id; on success the rows are replaced in
     * place, and on failure only a toast with the server message appears.
     */
    private void loadSosDetails()
    {
        AbRequestParams params = new AbRequestParams();
        params.put("sos_id", sos.getId());

        SosRequests.getInstance(this).getSosDetail(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                // Gson maps the JSON response onto SosData; the list is then cleared and refilled
                // rather than swapped, keeping the adapter bound to the same list object.
                SosData sosData = new Gson().fromJson(content, SosData.class);
                rows.clear();
                rows.addAll(sosData.getRows());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                AbToastUtil.showToast(context, message);
            }
        });
    }

    /**
     * Wires the click listeners, binds the timeline list to the adapter, starts the async map load
     * and sets the call buttons' labels from the SOS names.
     */
    private void initViews()
    {
        centerLineView.setOnClickListener(this);
        finishSosView.setOnClickListener(this);
        callSosView.setOnClickListener(this);
        callRescueView.setOnClickListener(this);
        deleteSosView.setOnClickListener(this);
        startRescueView.setOnClickListener(this);

        rows = new ArrayList<>();

        listView = (ListView) findViewById(R.id.mListView);
        // The adapter is given the cached "timezone" value as a string, presumably to format event
        // times.
        adapter = new SosTimelineAdapter(this, rows, this.application.getCache("timezone").toString());
        listView.setAdapter(adapter);

        //Google Map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fm_google_map);
        // getMapAsync returns at once; onMapReady runs later, after this method has finished.
        mapFragment.getMapAsync(this);

        this.callSosView.setText("Call " + this.sos.getUserName());
        this.callRescueView.setText("Call " + this.sos.getHelpUserName());

        updateButtonVisibility();
    }

    /**
     * Sets the action buttons from sos.getStates(). For example, state 0 shows only start-rescue
     * and finish, state 1 hides all four, state 2 shows both call buttons and finish, and state 5
     * leaves only the call-rescue button. Any other state leaves the layout's default visibility,
     * and the delete button is never changed here.
     */
    private void updateButtonVisibility()
    {
        switch (this.sos.getStates()) {
            case 0: {
                this.startRescueView.setVisibility(View.VISIBLE);
                this.callSosView.setVisibility(View.GONE);
                this.callRescueView.setVisibility(View.GONE);
                this.finishSosView.setVisibility(View.VISIBLE);
                break;
            } case 1: {
                this.startRescueView.setVisibility(View.GONE);
                this.callSosView.setVisibility(View.GONE);
                this.callRescueView.setVisibility(View.GONE);
                this.finishSosView.setVisibility(View.GONE);
                break;
            } case 2: {
                this.startRescueView.setVisibility(View.GONE);
                if (!"".equals(this.sos.getHelpUserId()) && this.sos.getHelpUserId() != null && !"0".equals(this.sos.getHelpUserId())) {
                    this.callRescueView.setVisibility(View.VISIBLE);
                }
                this.callSosView.setVisibility(View.VISIBLE);
                this.callRescueView.setVisibility(View.VISIBLE);
                this.finishSosView.setVisibility(View.VISIBLE);
                break;
            } case 5: {
                this.startRescueView.setVisibility(View.GONE);
                this.callSosView.setVisibility(View.GONE);
                if (!"".equals(this.sos.getHelpUserId()) && this.sos.getHelpUserId() != null && !"0".equals(this.sos.getHelpUserId())) {
                    this.callRescueView.setVisibility(View.VISIBLE);
                }
                this.callRescueView.setVisibility(View.VISIBLE);
                this.finishSosView.setVisibility(View.GONE);
                break;
            } default:
                break;
        }
    }

    /**
     * Reports on every resume that this SOS has been viewed; the server call is sent whether
     * getIsRead() is positive or not.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        if (this.sos.getIsRead() > 0) {
            this.setReadState(2);
        } else {
            this.setReadState(0);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    /**
     * Dispatches on view id; any id not listed here is ignored.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.iv_center_line: {
                // Collapsing hides both the timeline and the content panel and swaps the arrow
                // icon; expanding shows them again.
                if (this.expanded) {
                    this.expanded = false;
                    centerLineView.setImageResource(R.mipmap.ic_map_up);
                    listView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    this.expanded = true;
                    centerLineView.setImageResource(R.mipmap.ic_map_down);
                    listView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // Re-applies the panel's current width and height as fresh LinearLayout
                    // parameters after it becomes visible.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentLayout.getWidth(), contentLayout.getHeight());
                    contentLayout.setLayoutParams(layoutParams);
                }
                break;
            }

            case R.id.left_back_button: {
                finish();
                break;
            }

            // Calls the helper's number, or the current user's number once start-rescue has copied
            // it into sos.
            case R.id.tv_call_rescue: {
                this.requestCallPermission(this.sos.getHelpUserMobile());
                break;
            }

            case R.id.tv_call_sos: {
                this.requestCallPermission(this.sos.getUserMobile());
                break;
            }

            case R.id.tv_delete_sos: {
                this.deleteSos();
                break;
            }

            // Finishing sends state 5; on success, updateButtonVisibility leaves only the
            // call-rescue button.
            case R.id.tv_finish_sos: {
                this.updateState(5);
                break;
            }

            // Copies the current user's name, mobile and country code into the local SOS and
            // relabels the call-rescue button before the server call, so a later call-rescue tap
            // dials this user.
            case R.id.tv_start_rescue: {
                this.sos.setHelpUserName(this.application.user.getUser_name());
                this.sos.setHelpUserMobile(this.application.user.getMobile());
                this.sos.setHelpUserCountryCode(this.application.user.getCountry_code());
                this.callRescueView.setText("Call " + this.application.user.getUser_name());
                this.beginHelp();
                break;
            }
        }
    }

    /**
     * Asks for CALL_PHONE through RxPermissions at tap time; the number is final so the async
     * subscriber can read it.
     */
    private void requestCallPermission(final String number)
    {
        //permission test
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o)
                    {
                        //处理申请后的处理情况
                        onPermissionResult((Boolean) o);
                    }


                    public void onPermissionResult(Boolean granted)
                    {

                        // The emitted value is cast to Boolean: when granted the call is placed,
                        // otherwise a short toast appears and nothing else happens.
                        if (granted) {

                            callNumber(number);

                        } else {
                            Toast.makeText(DetailEN.this, "未授权", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * ACTION_CALL dials straight away without the dialer confirmation step, which is why the
     * CALL_PHONE grant is checked first.
     */
    public void callNumber(String number)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * Posts a state change together with the device's last known longitude, latitude and district
     * held by the application. The numeric values are sent as strings through string
     * concatenation.
     */
    private void updateState(int state)
    {
        AbRequestParams params = new AbRequestParams();
        params.put("sos_id", this.sos.getId());
        params.put("state", "" + state);
        params.put("longitude", "" + this.application.longitude);
        params.put("latitude", "" + this.application.latitude);
        params.put("address", this.application.district);

        SosRequests.getInstance(this.context).updateSosState(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {

                JSONObject json = null;
                try {
                    json = new JSONObject(content);
                    // The response holds an integer result and a msg; the message is shown as a
                    // toast whatever the result.
                    int result = json.getInt("result");

                    AbToastUtil.showToast(context, json.getString("msg"));

                    if (result == 1) {

                        JSONObject data = json.getJSONObject("sos");
                        // Only when result is 1 is the new state read from the server's "sos"
                        // object, and both the timeline and the buttons are refreshed from it.
                        sos.setStates(data.getInt("States"));

                        loadSosDetails();
                        updateButtonVisibility();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the dialog is dismissed even when the JSON cannot
                // be parsed.
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String errorMsg) {
                AbToastUtil.showToast(context, errorMsg);
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    /**
     * Registers the current user as the helper for this SOS, sending the same position fields as
     * updateState. It handles the response the same way: show msg, and on result 1 take the new
     * state and refresh.
     */
    public void beginHelp()
    {
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", this.application.user.getUser_id());
        params.put("sos_id", this.sos.getId());
        params.put("longitude", "" + this.application.longitude);
        params.put("latitude", "" + this.application.latitude);
        params.put("address", this.application.district);
        Log.e("params=", params.toString());
        SosRequests.getInstance(this.context).beginHelp(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                JSONObject json = null;
                try {
                    Log.e(tag, "fuck_begin_help: " + content);
                    json = new JSONObject(content);
                    int result = json.getInt("result");

                    AbToastUtil.showToast(context, json.getString("msg"));

                    if (result == 1) {

                        JSONObject data = json.getJSONObject("sos");
                        sos.setStates(data.getInt("States"));

                        loadSosDetails();
                        updateButtonVisibility();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String errorMsg) {
                AbToastUtil.showToast(context, errorMsg);
                AbDialogUtil.removeDialog(context);
            }
        });
    }

    /**
     * Shows a progress dialog, then asks the server to delete this SOS for the current user.
     */
    private void deleteSos()
    {
        AbDialogUtil.showProgressDialog(context, 0, "Loading...");
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", application.user.getUser_id());
        params.put("sos_id", sos.getId());
        // The sos_type is sent as the fixed string "2".
        params.put("sos_type", "2");

        //server access
        SosRequests.getInstance(context).deleteSos(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {

                JSONObject json = null;
                try {
                    json = new JSONObject(content);
                    int result = json.getInt("result");

                    AbToastUtil.showToast(DetailEN.this.context, json.getString("msg"));

                    if (result == 1) {

                        //tell eventBus the sos was deleted
                        EventBus.getDefault().post(EventFinish.SOS_DELETE_SUCCESS);

                        // The SOS_DELETE_SUCCESS event posted just above goes out on the default
                        // EventBus before the activity closes, so subscribers elsewhere can drop
                        // the deleted item.
                        DetailEN.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on both success and parse failure, so the progress dialog from deleteSos is
                // always dismissed.
                AbDialogUtil.removeDialog(DetailEN.this.context);
            }

            @Override
            public void onFailure(String errorMsg) {
                AbToastUtil.showToast(DetailEN.this.context, errorMsg);
                AbDialogUtil.removeDialog(DetailEN.this.context);
            }
        });
    }

    /**
     * Sends the current user id and sos id to saveRescueReadData; both callbacks are empty, so the
     * response and any failure go unnoticed.
     */
    private void setReadState(int readState)
    {
        SosRequests.getInstance(this.context).saveRescueReadData(application.user.getUser_id(), sos.getId(), new AbHttpListener() {
            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onSuccess(String content) {
            }
        });

    }

    /**
     * Runs after the map loads: it centers the camera on the caller's stored position and pins it
     * with a red marker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        //定义googleMaps对象
        this.map = googleMap;
        Log.e(tag, "name_what: " + this.sos.getHelpUserName() + "         name_caller: " + this.sos.getUserName());

        //设置地图中心点的坐标及缩放级别
        LatLng latLng = new LatLng(Double.parseDouble(this.sos.getUserLatitude()), Double.parseDouble(this.sos.getUserLongitude()));
        // The latitude and longitude strings come from the model; Double.parseDouble throws for
        // null or non-numeric text. Zoom level 12 is applied together with the move.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));

        //往地图上添加标签
        Marker makerCaller = this.map.addMarker(
            new MarkerOptions()
                .position(latLng)
                .title("Request Details")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                .snippet(this.sos.getCreateDate())
        );
        // Raising the z-index by one draws this marker above others added at the default level.
        makerCaller.setZIndex(makerCaller.getZIndex() + 1.0f);
        // Opens the marker's info window with the title and creation date right away, without a
        // tap.
        makerCaller.showInfoWindow();
    }
}
