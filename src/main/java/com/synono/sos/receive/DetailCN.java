/*
 * Shows one SOS request passed in through the Intent extra "model": a map marker at the
 * requester's position, a timeline list loaded from the server, and action buttons whose
 * visibility follows the request's state. onCreate runs in a fixed order: setupViews creates the
 * map, the row list and the adapter before addUserMarker and loadRows use them. Taking over the
 * rescue and changing the state each post to the server, copy the returned state into sos, then
 * reload the timeline and redraw the buttons. Each resume sends a read mark, and a successful
 * delete posts an EventBus event and closes the screen.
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

public class DetailCN extends AbActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    /**
     * Views bound by id through AbIocView; the five action buttons all send clicks to onClick, and
     * updateButtons decides which of them are shown.
     */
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

    /**
     * Tapping this image shows or hides the timeline list together with contentLayout.
     */
    @AbIocView(id = R.id.iv_center_line)
    ImageView centerLineImage;
    @AbIocView(id = R.id.llt_content)
    LinearLayout contentLayout;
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

    private MyApplication myApplication;
    /**
     * Holds this activity so the anonymous HTTP callbacks can show toasts and remove dialogs.
     */
    private Context context;

    private MapView mapView;
    private BaiduMap baiduMap;

    /**
     * The request being shown, read from the Intent in onCreate; the start-rescue click and each
     * successful state response change it in place.
     */
    private SOS sos;

    private ListView listView;
    private static String TAG = "DetailCN";
    /**
     * Default heading; initTitle replaces it before initViews writes it to titleText.
     */
    private String title = "求救详情";
    /**
     * Starts true because the list is visible when the screen opens; onClick flips it on each tap
     * of centerLineImage.
     */
    private boolean listVisible = true;
    /**
     * addUserMarker overwrites this with the requester's name plus a suffix.
     */
    private String locationTitle = "我求救时位置";
    /**
     * Stays null until setupViews creates the list, so loadRows must not run before setupViews.
     */
    private List<SosData.RowsBean> rows = null;
    private SosTimelineAdapter adapter = null;

    /**
     * Passed both to requestPermission and to onRequestPermissionsResult; every request code falls
     * to default, so a result changes nothing here.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionResult(int requestCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.sos_detail_cn);

        myApplication = (MyApplication) abApplication;
        context = this;

        // Results for request code 6 come back through onRequestPermissionsResult to the same
        // callback.
        PermissionHelper.requestPermission(this, 6, permissionCallback);

        // Must run before initViews, which copies title into titleText.
        initTitle();

        // Every later step dereferences sos, so the Intent must carry a "model" extra.
        sos = (SOS) getIntent().getSerializableExtra("model");

        initViews();
        // Creates baiduMap, rows and adapter, which addUserMarker and loadRows need, so it must
        // come first.
        setupViews();
        addUserMarker();

        loadRows();
    }

    /**
     * Hides every right-side title control, leaving the back button as the only active one.
     */
    private void initViews() {
        titleText.setText(title);
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImgLayout.setVisibility(View.GONE);
        leftBackLayout.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    private void initTitle() {
        // language must be non-null; for "en" the heading becomes English, and any other value
        // keeps the default.
        if (myApplication.language.equals("en")) {

            title = "Request Details";
        }
    }

    /**
     * 加载求救记录
     */
    private void loadRows() {

        // Asks for the request's detail rows by sos_id.
        AbRequestParams params = new AbRequestParams();
        params.put("sos_id", sos.getId());
        SosRequests.getInstance(this).getSosDetail(params, new AbHttpListener() {

            @Override
            public void onSuccess(String content) {
                SosData sosData = new Gson().fromJson(content, SosData.class);
                // Clears and refills the list that setupViews gave the adapter instead of
                // assigning a new list to the field, then tells the adapter to redraw.
                rows.clear();
                rows.addAll(sosData.getRows());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                // On failure only the error is shown, and the rows already on screen stay as they
                // were.
                AbToastUtil.showToast(context, error);
            }
        });
    }

    /**
     * 添加用户标记
     */
    private void addUserMarker() {
        //定义Maker坐标点
        LatLng point = new LatLng(Double.parseDouble(sos.getUserLatitude()), Double.parseDouble(sos.getUserLongitude()));
        //构建Marker图标
        View markerView = LayoutInflater.from(this).inflate(R.layout.sos_user_item, null);
        // The marker is a view inflated from a layout; its name label and date are filled in
        // before it is turned into a bitmap.
        TextView tv_title = (TextView) markerView.findViewById(R.id.tv_company);
        locationTitle = sos.getUserName() + "求救时的位置";
        tv_title.setText(locationTitle);
        TextView tv_count = (TextView) markerView.findViewById(R.id.tv_count);
        tv_count.setText(sos.getCreateDate());

        // Measuring with UNSPECIFIED lets the unattached view take its natural size, and layout at
        // 0,0 gives it that size, so fromView has real bounds to draw.
        markerView.setDrawingCacheEnabled(true);
        markerView.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        markerView.layout(0, 0,
                markerView.getMeasuredWidth(),
                markerView.getMeasuredHeight());
        markerView.buildDrawingCache();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerView);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap)
                .zIndex(5);

        //在地图上添加Marker，并显示
        Marker marker = (Marker) (baiduMap.addOverlay(option));
        // Centers the map on the requester; setupViews has already set zoom 15, so this changes
        // position only.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * Routes all action buttons to onClick, builds the timeline list, configures the map, labels
     * the call buttons and applies the button rules for the current state.
     */
    private void setupViews() {

        centerLineImage.setOnClickListener(this);
        finishSosView.setOnClickListener(this);
        callSosView.setOnClickListener(this);
        callRescueView.setOnClickListener(this);
        deleteSosView.setOnClickListener(this);
        startRescueView.setOnClickListener(this);

        /* 列表部分 */
        rows = new ArrayList<>();
        listView = (ListView) findViewById(R.id.mListView);
        // The app cache must hold a "timezone" entry, because toString is called on it directly.
        adapter = new SosTimelineAdapter(this, rows, myApplication.getCache("timezone").toString());
        listView.setAdapter(adapter);

        mapView = (MapView) findViewById(R.id.mMapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        //设置地图大小，参数为地图大小，即放大的倍数
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        baiduMap.setMapStatus(msu);


        // Labels read "Call " plus the person's name; the start-rescue click relabels the rescuer
        // button with the current user's name.
        callSosView.setText("Call " + sos.getUserName());
        callRescueView.setText("Call " + sos.getHelpUserName());


        //安装按钮
        updateButtons();
    }

    /**
     * Chooses the buttons from sos.getStates(): 0 shows start rescue and finish; 1 hides all four;
     * 2 shows call requester and finish; 5 shows at most call rescuer. States 3, 4 and any other
     * value leave visibility as it was, and the delete button is never changed here. Example:
     * state 2 with help user id "0" shows only call requester and finish.
     */
    private void updateButtons() {
        switch (sos.getStates()) {

            case 0://待接单
                startRescueView.setVisibility(View.VISIBLE);
                callSosView.setVisibility(View.GONE);
                callRescueView.setVisibility(View.GONE);
                finishSosView.setVisibility(View.VISIBLE);

                break;
            case 1://已救援:禁止任何事情

                startRescueView.setVisibility(View.GONE);
                callSosView.setVisibility(View.GONE);
                callRescueView.setVisibility(View.GONE);
                finishSosView.setVisibility(View.GONE);
                break;
            case 2://救援中：


                startRescueView.setVisibility(View.GONE);
                // An empty, null or "0" helper id hides the call-rescuer button; "".equals never
                // throws on null, so the order of these checks is harmless.
                if ("".equals(sos.getHelpUserId()) || sos.getHelpUserId() == null || "0".equals(sos.getHelpUserId())) {
                    callRescueView.setVisibility(View.GONE);
                } else {
                    callRescueView.setVisibility(View.VISIBLE);
                }
                callSosView.setVisibility(View.VISIBLE);

                finishSosView.setVisibility(View.VISIBLE);

                break;
            case 3://取消求救者
                break;
            case 4://取消救援者
                break;
            case 5://已取消：已完成
                startRescueView.setVisibility(View.GONE);
                callSosView.setVisibility(View.GONE);
                if ("".equals(sos.getHelpUserId()) || sos.getHelpUserId() == null || "0".equals(sos.getHelpUserId())) {
                    callRescueView.setVisibility(View.GONE);
                } else {
                    callRescueView.setVisibility(View.VISIBLE);
                }
                finishSosView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the lifecycle to the map view, then sends a read mark on every resume, passing 0x02
     * when isRead is above zero and 0x00 otherwise.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        if (sos.getIsRead() > 0) {
            //已读请求
            markRead(0x02);
        } else {
            //已读请求
            markRead(0x00);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_center_line:
                // Hiding sets the up icon and hides both views; showing restores them and fixes
                // contentLayout to the pixel width and height it reports at that moment.
                if (listVisible) {
                    listVisible = false;
                    centerLineImage.setImageResource(R.mipmap.ic_map_up);
                    listView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    listVisible = true;
                    centerLineImage.setImageResource(R.mipmap.ic_map_down);
                    listView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(contentLayout.getWidth(), contentLayout.getHeight());
                    contentLayout.setLayoutParams(linearParams);
                }
                break;
            case R.id.left_back_button:
                finish();
                break;
            case R.id.tv_call_sos:
                // The dialed number is "+" followed by country code and mobile, so code 44 with
                // mobile 12345 becomes +4412345.
                callPhoneWithPermission("+" + sos.getUserCountryCode() + sos.getUserMobile());
                break;
            case R.id.tv_finish_sos:
                // Finishing sends state 5, the state in which updateButtons hides the start and
                // finish buttons.
                updateState(5);
                break;
            case R.id.tv_start_rescue:

                // The current user's name, mobile and country code go into sos before the request
                // is sent, so the call-rescuer button dials this user even before the server
                // replies.
                sos.setHelpUserName(myApplication.user.getUser_name());
                sos.setHelpUserMobile(myApplication.user.getMobile());
                sos.setHelpUserCountryCode(myApplication.user.getCountry_code());

                callRescueView.setText("Call " + myApplication.user.getUser_name());

                beginHelp();
                break;

            case R.id.tv_call_rescue:
                callPhoneWithPermission("+" + sos.getHelpUserCountryCode() + sos.getHelpUserMobile());
                break;
            case R.id.tv_delete_sos:
                deleteSos();
                break;
            default:
                break;
        }
    }

    /**
     * Requests CALL_PHONE at runtime and dials only if it is granted; a denial shows a short toast
     * instead.
     */
    private void callPhoneWithPermission(final String number) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            dialNumber(number);
                        } else {
                            // Oups permission denied
                            Toast.makeText(DetailCN.this, "未授权", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * ACTION_CALL places the call at once instead of opening the dialer, which is why callers
     * first obtain CALL_PHONE.
     */
    public void dialNumber(String number) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * 更新救援状态
     */
    private void updateState(final int toState) {

        // Sends the target state along with the device's last position and district kept on the
        // application object.
        AbRequestParams params = new AbRequestParams();
        params.put("sos_id", sos.getId());
        // Concatenating with "" turns the int into text, so 5 is sent as "5".
        params.put("state", "" + toState);
        params.put("longitude", "" + myApplication.longitude);
        params.put("latitude", "" + myApplication.latitude);
        params.put("address", myApplication.district);

        SosRequests.getInstance(context).updateSosState(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int result = jsonObject.getInt("result");
                    // The server's msg is shown for every parsed reply, whether or not result is
                    // 1.
                    AbToastUtil.showToast(context, jsonObject.getString("msg"));
                    if (result == 1) {
                        //修改成功
                        JSONObject subObject = jsonObject.getJSONObject("sos");
                        // The state from the response, not toState, becomes the local state that
                        // updateButtons then reads.
                        sos.setStates(subObject.getInt("States"));

                        DetailCN.this.loadRows();//刷新轨迹
                        DetailCN.this.updateButtons();//修改按钮
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on every reply that reaches onSuccess, even when parsing throws, because
                // the catch block falls through to it.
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
     * 我要帮助，开始救援
     */
    public void beginHelp() {

        // Registers the current user as helper on this request and sends their position; a reply
        // with result 1 updates the state and refreshes the screen the same way updateState does.
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", myApplication.user.getUser_id());
        params.put("sos_id", sos.getId());
        params.put("longitude", "" + myApplication.longitude);
        params.put("latitude", "" + myApplication.latitude);
        params.put("address", myApplication.district);
        Log.e("params=", params.toString());
        SosRequests.getInstance(context).beginHelp(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                try {
                    Log.e(TAG, "fuck_begin_help: " + content);
                    JSONObject jsonObject = new JSONObject(content);
                    int result = jsonObject.getInt("result");
                    AbToastUtil.showToast(context, jsonObject.getString("msg"));
                    if (result == 1) {
                        //修改成功
                        JSONObject subObject = jsonObject.getJSONObject("sos");
                        // The returned state drives the buttons, so after a successful takeover
                        // the screen follows the state the server reports.
                        sos.setStates(subObject.getInt("States"));

                        DetailCN.this.loadRows();//刷新轨迹
                        DetailCN.this.updateButtons();//修改按钮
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


    /**
     * 删除求救信息
     */
    private void deleteSos() {
        // A progress dialog stays up until one of the callbacks below removes it.
        AbDialogUtil.showProgressDialog(context, 0, "Loading...");

        AbRequestParams params = new AbRequestParams();
        params.put("user_id", myApplication.user.getUser_id());
        params.put("sos_id", sos.getId());
        // The request type is sent as the fixed text "2".
        params.put("sos_type", "2");

        SosRequests.getInstance(context).deleteSos(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int result = jsonObject.getInt("result");
                    AbToastUtil.showToast(context, jsonObject.getString("msg"));

                    if (result == 1) {
                        // Only a result of 1 posts the delete event for other subscribers and
                        // closes this screen; any other result leaves the screen open after the
                        // toast.
                        EventBus.getDefault().post(EventFinish.SOS_DELETE_SUCCESS);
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

    /**
     * 标记是否已读
     */
    private void markRead(final int toState) {
        // Reports that the current user has read this request; success posts
        // EVENT_READ_A_MY_RESCURE_MESSAGE on the default EventBus, and failure is ignored.
        SosRequests.getInstance(context).saveRescueReadData(myApplication.user.getUser_id(), sos.getId(), new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                Log.e("EventBus", "EventBus.getDefault().post(EventFinish.EVENT_READ_A_MY_RESCURE_MESSAGE); 提交了事件请求");
                EventBus.getDefault().post(EventFinish.EVENT_READ_A_MY_RESCURE_MESSAGE);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }
}
