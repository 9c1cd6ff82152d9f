/*
 * Shows the details of one help request passed in the launching Intent under "model": a map
 * centred on a marker at the requester's saved position, a timeline list filled from the server,
 * and action buttons whose visibility follows the request's state. The request must be read before
 * the list, map and buttons are built, because each of them reads it. The finish and cancel
 * actions post a new state to the server and, on success, copy the returned state into the local
 * request, reload the timeline and recompute the buttons. A call to the helper first passes a
 * runtime CALL_PHONE check.
 */
package com.synono.sos.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.synono.R;
import com.synono.api.SosRequests;
import com.synono.util.PermissionHelper;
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

public class ItemCN extends AbActivity implements ActivityCompat.OnRequestPermissionsResultCallback,View.OnClickListener {
    private static String logTag = "ItemCN";

    @AbIocView(id = R.id.tv_call)
    TextView callButton;
    @AbIocView(id = R.id.tv_finish_sos)
    TextView finishButton;
    @AbIocView(id = R.id.tv_cancel_sos)
    TextView cancelButton;
    @AbIocView(id = R.id.tv_delete_sos)
    TextView deleteButton;
    @AbIocView(id = R.id.iv_center_line)
    ImageView centerLineImage;
    @AbIocView(id = R.id.llt_content)
    LinearLayout contentLayout;
    @AbIocView(id = R.id.title_text)
    TextView titleView;
    @AbIocView(id = R.id.left_back_button)
    LinearLayout backButton;
    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text)
    TextView rightText;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImageButton;

    private MyApplication app;
    private Context context;
    private MapView mapView;
    private BaiduMap baiduMap;
    private SOS sos;
    private ListView listView;
    private String title = "求救详情";
    /**
     * True while the timeline list and content panel are shown; it starts true, so the first tap
     * on the centre-line image collapses them.
     */
    private boolean expanded = true;
    private String myLocationLabel ="我求救时位置";
    /**
     * The same list instance is handed to the adapter in initListAndMap, so loadDetail refills it
     * in place rather than replacing it; it stays null until then.
     */
    private List<SosData.RowsBean> rows = null;
    private SosTimelineAdapter adapter = null;

    private PermissionHelper.PermissionCallback permissionListener = new PermissionHelper.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.sos_item_cn);
        // app must be assigned before initTitle, which reads its language.
        app  = (MyApplication) abApplication;
        context = this;
        PermissionHelper.requestPermission(this, 6, permissionListener);
        // initTitle runs first so that, for English, the replaced title is the one
        // initTitleAndButtons puts on screen.
        initTitle();
        initTitleAndButtons();

        // The request must be read before initListAndMap, addUserMarker and loadDetail, which all
        // dereference it; without this extra, sos is null and the first of them throws a
        // NullPointerException.
        sos = (SOS) getIntent().getSerializableExtra("model");

        mInflater = LayoutInflater.from(this);
        initListAndMap();

        // The marker needs the map created in initListAndMap, and loadDetail needs the list and
        // adapter created there.
        addUserMarker();
        loadDetail();
    }
    private void initTitleAndButtons(){
        titleView.setText(this.title);
        // Hides each right-side header control, leaving only the title and the back button, whose
        // click onClick handles by finishing.
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImageButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
    }
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        PermissionHelper.handlePermissionResult(this, requestCode, permissions, grantResults, permissionListener);
    }

    private void initTitle(){
        if(app.language.equals("en")){
            title = "SOS Details";
        }
    }

    /**
     * Fetches the timeline for this request by its id behind a progress dialog, which is removed
     * on both success and failure.
     */
    private void loadDetail() {
        AbDialogUtil.showProgressDialog(context, 0, app.language.equals("en") ? "Loading..." : "加载中...");
        AbRequestParams params = new AbRequestParams();
        params.put("sos_id", sos.getId());
        SosRequests.getInstance(this).getSosDetail(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                AbDialogUtil.removeDialog(context);
                Gson gson = new Gson();
                SosData data = gson.fromJson(content, SosData.class);
                // Clearing and refilling the shared list keeps the adapter's reference valid, so
                // notifyDataSetChanged redraws the new rows, and a reload after a state change
                // replaces the rows rather than appending.
                rows.clear();
                rows.addAll(data.getRows());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                AbDialogUtil.removeDialog(context);
                AbToastUtil.showToast(context, error);
            }
        });
    }
    /**
     * Renders a small label view with the creation date into a bitmap, places it as a marker at
     * the requester's saved coordinates, then centres the map there.
     */
    private void addUserMarker() {
        // The coordinates arrive as strings; Double.parseDouble throws NumberFormatException on
        // non-numeric text and NullPointerException on null.
        LatLng position = new LatLng(Double.parseDouble(sos.getUserLatitude()),Double.parseDouble(sos.getUserLongitude()));
        View view = LayoutInflater.from(this).inflate(R.layout.sos_user_item, null);
        ((TextView) view.findViewById(R.id.tv_company)).setText(myLocationLabel);
        ((TextView) view.findViewById(R.id.tv_count)).setText(sos.getCreateDate());
        view.setDrawingCacheEnabled(true);
        // An unspecified measure lets the view take its natural size; it must then be laid out at
        // that size, or it keeps zero width and height and yields an empty bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        MarkerOptions options = new MarkerOptions().position(position).icon(descriptor).zIndex(5);
        Marker marker = (Marker) baiduMap.addOverlay(options);
        // newLatLng only moves the centre, so the zoom level of 15 set in initListAndMap is kept.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(position);
        baiduMap.setMapStatus(update);
    }
    private void initListAndMap(){
        centerLineImage.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        rows = new ArrayList<>();
        listView = (ListView) findViewById(R.id.mListView);
        // The adapter gets the cached timezone through toString, so that cache entry must be
        // non-null here.
        adapter = new SosTimelineAdapter(this,rows,app.getCache("timezone").toString());
        listView.setAdapter(adapter);

        mapView = (MapView) findViewById(R.id.mMapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        // The zoom is applied before addUserMarker centres the map, so the marker first appears at
        // level 15.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15f);
        baiduMap.setMapStatus(mapStatusUpdate);
        updateButtons();
    }
    /**
     * Maps the request's state to button visibility: 0 shows cancel and finish, 1 hides all three,
     * 2 shows finish, and 5 hides cancel and finish. Any other state leaves visibility as it was,
     * and the delete button is never changed here.
     */
    private void updateButtons(){
        switch (sos.getStates()){
            case 0:
                callButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                callButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);
                break;
            case 2:
                // A helper id that is empty, null or "0" counts as no helper and hides the call
                // button; otherwise the button reads "Call" followed directly by the helper's
                // name.
                if("".equals(sos.getHelpUserId())||sos.getHelpUserId()==null||"0".equals(sos.getHelpUserId())){
                    callButton.setVisibility(View.GONE);
                }else{
                    callButton.setVisibility(View.VISIBLE);
                    callButton.setText("Call" + sos.getHelpUserName());
                }
                cancelButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                if("".equals(sos.getHelpUserId())||sos.getHelpUserId()==null||"0".equals(sos.getHelpUserId())){
                    callButton.setVisibility(View.GONE);
                }else{
                    callButton.setVisibility(View.VISIBLE);
                    callButton.setText("Call" + sos.getHelpUserName());
                }
                cancelButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The map view is told about each lifecycle step: it resumes after the activity, pauses
        // before it, and on destroy the my-location layer is switched off before the map is
        // released.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        super.onDestroy();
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_call:
                // Type 2 is the only type callWithPermission acts on; it reaches makeCall once the
                // permission is granted.
                callWithPermission(2);
                break;
            case R.id.tv_finish_sos:
                // Finish sends state 5 and cancel sends state 1, the values updateButtons and the
                // list adapter show as finished and cancelled.
                updateSosState(5);
                break;
            case R.id.tv_cancel_sos:
                updateSosState(1);
                break;
            case R.id.tv_delete_sos:
                deleteSos();
                break;
            case R.id.iv_center_line:
                // Collapsing hides the list and content panel and shows the up arrow; expanding
                // reverses all three.
                if (expanded) {
                    expanded = false;
                    centerLineImage.setImageResource(R.mipmap.ic_map_up);
                    listView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    expanded = true;
                    centerLineImage.setImageResource(R.mipmap.ic_map_down);
                    listView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // On expanding, the panel gets new LinearLayout params built from its current
                    // width and height in pixels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentLayout.getWidth(), contentLayout.getHeight());
                    contentLayout.setLayoutParams(params);
                }
                break;
            case R.id.left_back_button:
                finish();
                break;
        }
    }

    /**
     * Asks for CALL_PHONE through RxPermissions, which emits one Boolean; granted with type 2
     * calls makeCall, any other type does nothing, and a refusal shows a short toast.
     */
    private void callWithPermission(final int type) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CALL_PHONE).
                subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The raw Action1 receives an Object, so the emitted value is cast back to
                        // Boolean.
                        handleResult((Boolean) o);
                    }

                    public void handleResult(Boolean granted) {
                        if (granted) {
                            switch (type) {
                                case 2:
                                    makeCall();
                                    break;
                            }
                        } else {
                            Toast.makeText(ItemCN.this, "未授权", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Starts a direct call to the helper, with the number built as "tel:+" plus the country code
     * plus the mobile number; for example code "44" and mobile "7700900000" give
     * tel:+447700900000. Any exception while starting the call is shown as a toast.
     */
    public void makeCall() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri uri = Uri.parse("tel:+" + sos.getHelpUserCountryCode() + sos.getHelpUserMobile());
            intent.setData(uri);
            this.startActivity(intent);
        } catch (Exception e) {
            AbToastUtil.showToast(this, e.getMessage());
        }
    }

    /**
     * Sends the new state with the current longitude, latitude and district held by the
     * application object. The reply's msg is shown whatever its result.
     */
    private void updateSosState(final int state) {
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
                    JSONObject jsonObject = new JSONObject(content);
                    int status = jsonObject.getInt("result");
                    AbToastUtil.showToast(context, jsonObject.getString("msg"));
                    if (status == 1) {
                        JSONObject sosArray = jsonObject.getJSONObject("sos");
                        // On result 1 the state the server returns under sos.States replaces the
                        // local one; for example, tapping finish sends 5, and a reply carrying
                        // States 5 makes updateButtons hide cancel and finish.
                        sos.setStates(sosArray.getInt("States"));
                        loadDetail();
                        updateButtons();
                    }
                } catch (Exception e) {
                    // A malformed reply is only logged, and the dialog is still removed below.
                    e.printStackTrace();
                }
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String error) {
                AbToastUtil.showToast(context, error);
                AbDialogUtil.removeDialog(context);
            }
        });
    }
    /**
     * Asks the server to delete this request for the current user; a reply with result 1 closes
     * the screen, and any other result only shows its msg.
     */
    private void deleteSos(){
        AbDialogUtil.showProgressDialog(context, 0, "Loading...");
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", app.user.getUser_id());
        params.put("sos_id", sos.getId());
        params.put("sos_type", "1");
        SosRequests.getInstance(context).deleteSos(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int status = jsonObject.getInt("result");
                    AbToastUtil.showToast(context, jsonObject.getString("msg"));
                    if (status == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AbDialogUtil.removeDialog(context);
            }

            @Override
            public void onFailure(String error) {
                AbToastUtil.showToast(context, error);
                AbDialogUtil.removeDialog(context);
            }
        });
    }
}
