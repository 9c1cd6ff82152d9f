/*
 * Shows one electronic fence on a Baidu map and lets the user create it, edit its centre, radius
 * and warning type, switch it on or off, and save it to the server. The ElecFence from the "model"
 * intent extra is the shared state: map touches with reverse geocoding, the address search screen,
 * the first location fix and the radius seek bar all write into it, and saveFence posts it through
 * UserApi.saveElecFence. onCreate has to run its steps in order, because initLabels sets title
 * before updateButtons shows it, initSearchViews sets isAdd before updateButtons and bindFence
 * read it, and initMap creates baiduMap before bindFence draws on it. A fence counts as new when
 * its id is null, empty or "0", and only new fences, or existing ones after the Edit tap, redraw
 * the circle on map changes.
 */
package com.synono.member.elecfence;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.synono.R;
import com.synono.api.UserApi;
import com.synono.util.DateUtil;
import com.synono.global.EventFinish;
import com.synono.global.MyApplication;
import com.synono.map.overlay.PoiOverlayManager;
import com.synono.model.ElecFence;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

public class ItemCN extends AbActivity implements View.OnClickListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    /**
     * Holds the activity itself so the asynchronous HTTP and search callbacks can show toasts and
     * close dialogs.
     */
    private Context context;
    private static String TAG = "ItemCN";
    private MyApplication app = null;


    @AbIocView(id = R.id.tvAddress)
    TextView addressText;
    @AbIocView(id = R.id.btnEnabled)
    TextView enabledButton;
    @AbIocView(id = R.id.btnDisabeld)
    TextView disabledButton;
    @AbIocView(id = R.id.tvUserName)
    TextView userNameText;

    @AbIocView(id = R.id.et_city)
    TextView cityText;
    @AbIocView(id = R.id.btn_search)
    TextView searchButton;

    @AbIocView(id = R.id.tvCategory)
    TextView categoryText;
    private SeekBar radiusSeekBar;
    @AbIocView(id = R.id.tvMaxProcess)
    TextView maxProcessText;
    @AbIocView(id = R.id.marker_map_search)
    LinearLayout markerSearchLayout;
    @AbIocView(id = R.id.tvMinProcess)
    TextView minProcessText;

    @AbIocView(id = R.id.title_text)
    TextView titleText;
    @AbIocView(id = R.id.left_back_button)
    LinearLayout backLayout;

    @AbIocView(id = R.id.right_layout)
    LinearLayout rightLayout;
    @AbIocView(id = R.id.right_text)
    TextView rightText;
    @AbIocView(id = R.id.right_text2)
    TextView rightText2;
    @AbIocView(id = R.id.right_img_button)
    LinearLayout rightImgLayout;


    private PoiSearch poiSearch = null;
    private BaiduMap baiduMap = null;
    private String locatedCity = "";
    private AutoCompleteTextView keywordInput = null;
    private ArrayAdapter<String> suggestAdapter = null;
    /**
     * Stays 0 everywhere in this class, so each POI search asks for the first result page only.
     */
    private int pageIndex = 0;

    boolean locateOnStart = true;

    private String lastCity = "";
    private GeoCoder geoCoder = null;
    private List<ElecFence> fenceList = new ArrayList<ElecFence>();

    private MapView mapView = null;
    private volatile boolean firstLocation = true;
    public LocationReceiver locationReceiver = new LocationReceiver();

    private String title = "";
    private String saveLabel = "保存";
    private String notFoundText = "未找到结果";
    /**
     * The $value$ token is replaced with the radius in metres; a radius of 500 gives "半径:500米", or
     * "Rudius:500m" after initLabels switches to English.
     */
    private String radiusFormat = "半径:$value$米";
    private String exitWarningText = "不能出指定区域";
    private String enterWarningText = "不能进入指定区域";
    private ElecFence fence;
    /**
     * Value 1 shows the exit warning text and any other value shows the entry text; tapping
     * tvCategory switches between 1 and 2.
     */
    private int warningType = 1;
    /**
     * Becomes true when an existing fence's Edit label is tapped, and from then on map moves and
     * seek bar changes redraw the circle.
     */
    private boolean editing = false;
    /**
     * Set in initSearchViews when the fence id is empty or "0"; a new fence draws its circle at
     * once and is saved on the first tap.
     */
    private boolean isAdd = false;
    /**
     * The fence centre used by drawRadiusCircle, set by bindFence, by a map touch release, by the
     * address search result and by the first location fix of a new fence.
     */
    private LatLng currentLatLng;
    private List<String> suggestions;
    private LocationClient locationClient;

    /**
     * The city from the latest handled location fix, passed to the address search screen as the
     * "city" extra.
     */
    private String cityName;
    private TextView radiusText;
    private double lastLongitude;
    private double lastLatitude;
    /**
     * Lets the periodic location refresh in LocationReceiver run once; it is cleared after a
     * handled fix and set again when the second value is below 30.
     */
    private boolean autoLocating = true;

    /**
     * Takes the fence from the intent, creates the POI search with this activity as its listener,
     * and then builds the screen in the order the shared fields need.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.elec_item_cn);
        // The "model" extra has to be present, because initLabels, initSearchViews and bindFence
        // call fence methods with no null check.
        fence = (ElecFence) getIntent().getSerializableExtra("model");
        app = (MyApplication) abApplication;
        context = this;

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        initLabels();
        initSearchViews();
        updateButtons();
        initMap();
        bindFence();

    }

    /**
     * Chooses the second right label: a new fence shows Save, and an existing fence shows Edit
     * until editing is set, then Save; the first label always opens the address search.
     */
    private void updateButtons() {
        rightImgLayout.setVisibility(View.GONE);
        titleText.setText(title);
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText2.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        rightText2.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        rightText.setText(app.language.equals("en") ? "Search" : "搜索");

        if (isAdd && !editing) {
            rightText2.setText(app.language.equals("en") ? "Save" : "保存");
        } else {
            rightText2.setText(editing ? (app.language.equals("en") ? "Save" : "保存") : (app.language.equals("en") ? "Edit" : "修改"));
        }

    }


    /**
     * Replaces the default Chinese labels with English ones when app.language is "en", and picks a
     * detail or create title from the fence id.
     */
    private void initLabels() {

        if (app.language.equals("en")) {
            Log.e(TAG, "language  en");
            title = "Geo-Fence";
            notFoundText = "not find any where";
            minProcessText.setText("100m");
            maxProcessText.setText("3000m");
            radiusFormat = "Rudius:$value$m";
            saveLabel = "Save";
            exitWarningText = "No Exit";
            enterWarningText = "No Entry";

            // The title depends only on whether the id is null, empty or "0".
            if (fence.getId() != null && !fence.getId().equals("") && !fence.getId().equals("0")) {
                title = "Geo-Fence";
            } else {
                title = "Create Geo-Fence";
            }
        } else {
            // Chinese labels keep their field defaults; only the title is chosen here.
            Log.e(TAG, "language  cn");
            if (fence.getId() != null && !fence.getId().equals("") && !fence.getId().equals("0")) {
                title = "电子围栏详情";
            } else {
                title = "新建电子围栏";
            }
        }
    }

    /**
     * Wires the keyword field, buttons and radius seek bar, and decides isAdd, which later steps
     * read.
     */
    private void initSearchViews() {

        keywordInput = (AutoCompleteTextView) findViewById(R.id.et_keyword);
        suggestAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line);
        keywordInput.setAdapter(suggestAdapter);
        keywordInput.setOnClickListener(this);
        mInflater = LayoutInflater.from(this);

        searchButton.setOnClickListener(this);
        categoryText.setOnClickListener(this);
        enabledButton.setOnClickListener(this);
        disabledButton.setOnClickListener(this);
        markerSearchLayout.setOnClickListener(this);

        // A new fence has no server state to switch, so both the enable and disable buttons are
        // hidden.
        if (TextUtils.isEmpty(fence.getId()) || fence.getId().equals("") || fence.getId().equals("0")) {
            disabledButton.setVisibility(View.GONE);
            enabledButton.setVisibility(View.GONE);
            isAdd = true;
        }

        Log.e(TAG, "isAdd=" + isAdd);

        radiusText = (TextView) findViewById(R.id.tvRudius);
        radiusSeekBar = (SeekBar) findViewById(R.id.seekBar);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Values below 100 are raised to 100 before they reach the fence, so a drag to 40
                // stores radius 100 and shows "半径:100米".
                if (progress < 100) progress = 100;
                fence.setRadius(progress);
                radiusText.setText(radiusFormat.replace("$value$", "" + progress));

                // The circle is drawn only while adding or editing and once a centre exists;
                // otherwise only the stored radius and label change.
                if ((isAdd || editing) && currentLatLng != null) {
                    drawRadiusCircle(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("seekBar", "开始滑动！");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("seekBar", "停止滑动！");

                // Applies the same 100 minimum to the final position so the stored radius matches
                // the label after the drag ends; no circle is drawn here.
                int progress = seekBar.getProgress();
                if (progress < 100) progress = 100;
                fence.setRadius(progress);

                radiusText.setText(radiusFormat.replace("$value$", "" + progress));
            }
        });
    }

    /**
     * Clears every overlay on the map, including POI markers from a search, and then draws a
     * single translucent circle of the given radius around currentLatLng.
     */
    private void drawRadiusCircle(int radius) {
        baiduMap.clear();
        OverlayOptions overlayOption = new CircleOptions()
                .fillColor(Color.argb(80, 230, 85, 35))
                .center(currentLatLng)
                .stroke(new Stroke(3, Color.argb(95, 255, 0, 0)))
                .radius(radius);
        baiduMap.addOverlay(overlayOption);
    }

    /**
     * Copies the fence fields into the views and, when the fence has stored coordinates, draws its
     * circle and moves the map there.
     */
    @TargetApi(24)
    private void bindFence() {

        cityText.setText(cityName);
        addressText.setText(fence.getAddress());
        userNameText.setText(fence.getFenceUser());


        // For a saved fence the visible button offers the opposite of the current state: enabled 0
        // shows the enable button, any other value shows the disable button.
        if (!TextUtils.isEmpty(fence.getId()) && !fence.getId().equals("") && !fence.getId().equals("0")) {
            if (fence.getEnabled() == 0) {
                enabledButton.setVisibility(View.VISIBLE);
                disabledButton.setVisibility(View.GONE);
            } else {
                enabledButton.setVisibility(View.GONE);
                disabledButton.setVisibility(View.VISIBLE);
            }
        }

        // Takes warningType from the fence so the tvCategory toggle starts from the stored value.
        warningType = fence.getWarningType();
        if (fence.getWarningType() == 1) {
            categoryText.setText(exitWarningText);
        } else {
            categoryText.setText(enterWarningText);
        }

        radiusText.setText(radiusFormat.replace("$value$", "" + fence.getRadius()));

        // Both coordinates have to be above zero; a new fence with 0,0 skips this and gets its
        // centre from the first location fix instead.
        if (fence.getLatitude() > 0 && fence.getLongitude() > 0) {
            currentLatLng = new LatLng(fence.getLatitude(), fence.getLongitude());
            drawRadiusCircle(fence.getRadius());

            MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(currentLatLng);
            baiduMap.animateMapStatus(u1);
        }

    }

    /**
     * Sets up the map at zoom 16, starts the location client that feeds LocationReceiver, creates
     * the geocoder and installs the touch handler that moves the fence centre.
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.mMapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);
        baiduMap.setMapStatus(u);

        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationReceiver);

        // Requests GPS with high accuracy, bd09ll coordinates to match the map, a fix every 1000
        // ms and address data, so getCity and getAddrStr are filled in LocationReceiver.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        if (!locationClient.isStarted()) {
            locationClient.start();
        }

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        // When the finger lifts, the map centre becomes currentLatLng and a reverse geocode is
        // started; its answer in onGetReverseGeoCodeResult writes the address and coordinates into
        // the fence.
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    LatLng target = baiduMap.getMapStatus().target;
                    currentLatLng = new LatLng(target.latitude, target.longitude);

                    geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(currentLatLng));

                    if (isAdd || editing) {
                        drawRadiusCircle(fence.getRadius());
                    }

                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (isAdd || editing) {
                        addressText.setText("定位中...");
                    }
                }
            }
        });


    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            // Searches the typed keyword in the city shown in the city field; matches arrive in
            // onGetPoiResult.
            case R.id.btn_search:
                String city = cityText.getText().toString();
                String key = keywordInput.getText().toString();
                poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(key).pageNum(pageIndex));
                break;

            // Both the keyword field and the first right label open SearchAddressCN with request
            // code 200, and the chosen place is read in onActivityResult.
            case R.id.et_keyword:
                Intent intent = new Intent(this, SearchAddressCN.class);
                intent.putExtra("city", cityName);
                startActivityForResult(intent, 200);
                break;

            case R.id.right_text:
                Intent intent2 = new Intent(context, SearchAddressCN.class);
                intent2.putExtra("city", cityName);
                startActivityForResult(intent2, 200);
                break;

            case R.id.right_text2:
                // For an existing fence the label toggles state: the first tap enters editing
                // mode, the next tap saves. A new fence saves on the first tap.
                if (editing || isAdd) {
                    saveFence();
                } else {
                    titleText.setText(app.language.equals("en") ? "Edit" : "编辑电子围栏");
                    rightText2.setText(app.language.equals("en") ? "Save" : "保存");
                    editing = true;
                }
                break;
            // The fence is changed locally before the server call, and setFenceEnabled sets it
            // back if the request fails.
            case R.id.btnEnabled:
                fence.setEnabled(1);
                setFenceEnabled(1, fence.getId());
                break;
            case R.id.btnDisabeld:
                fence.setEnabled(0);
                setFenceEnabled(0, fence.getId());
                break;

            // Switching the type changes the button text and the fence, but is only sent to the
            // server by saveFence.
            case R.id.tvCategory:
                if (warningType == 1) {
                    warningType = 2;
                    categoryText.setText(enterWarningText);
                } else {
                    warningType = 1;
                    categoryText.setText(exitWarningText);
                }
                fence.setWarningType(warningType);
                break;

            case R.id.left_back_button:
                finish();
                break;
        }
    }

    /**
     * Accepts only request code 200 with result code 200; the longitude and latitude extras have
     * to be decimal strings, since Double.parseDouble throws on null or non-numeric text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 200) {

            String longitude = data.getStringExtra("longitude");
            String latitude = data.getStringExtra("latitude");
            String address = data.getStringExtra("address");

            fence.setLongitude(Double.parseDouble(longitude));
            fence.setLatitude(Double.parseDouble(latitude));
            fence.setAddress(address);

            // The chosen place becomes the new centre, and the circle is drawn whether or not
            // editing has started.
            currentLatLng = new LatLng(fence.getLatitude(), fence.getLongitude());
            MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(currentLatLng);
            baiduMap.animateMapStatus(u1);
            addressText.setText(fence.getAddress());
            drawRadiusCircle(fence.getRadius());
        }
    }

    /**
     * Shows a progress dialog and posts every fence field to the server; the dialog is closed in
     * each callback path, including a JSON parse failure.
     */
    protected void saveFence() {
        AbDialogUtil.showProgressDialog(this, 0, "Loading...");
        AbRequestParams params = new AbRequestParams();

        params.put("user_id", fence.getUserId());
        params.put("device_id", fence.getDeviceId());
        params.put("fence_userid", fence.getFenceUserId());
        // A null, empty or "0" id is posted as "add" with an empty elec_id; any other id is
        // posted as "edit".
        if (fence.getId() == null || fence.getId().equals("") || fence.getId().equals("0")) {
            params.put("action", "add");
            params.put("elec_id", "");
        } else {
            params.put("action", "edit");
            params.put("elec_id", fence.getId());
        }

        params.put("address", fence.getAddress());
        // Numbers are sent as text by string concatenation, so radius 500 goes out as "500" and
        // warningType as data_type.
        params.put("longitude", fence.getLongitude() + "");
        params.put("latitude", fence.getLatitude() + "");
        params.put("radius", fence.getRadius() + "");
        params.put("enabled", fence.getEnabled() + "");
        params.put("data_type", fence.getWarningType() + "");

        UserApi.getInstance(this).saveElecFence(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(content);
                    Log.e(TAG, "fuck_save_new_fence:content" + content);
                    // A reply without an integer result or a string msg throws here, and the catch
                    // shows the exception text instead.
                    int result = jsonObj.getInt("result");
                    String msg = jsonObj.getString("msg");


                    // The dialog is always closed. Only result 1 posts EVENT_FINISHED_ADD_FENCE
                    // for subscribers and closes the screen; other results show msg.
                    AbDialogUtil.removeDialog(context);
                    if (result == 1) {
                        EventBus.getDefault().post(EventFinish.EVENT_FINISHED_ADD_FENCE);
                        finish();
                    } else {
                        AbToastUtil.showToast(context, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AbDialogUtil.removeDialog(context);
                    AbToastUtil.showToast(context, e.toString());
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "fuck_save_new_fence:failed" + error);
                AbDialogUtil.removeDialog(context);
                AbToastUtil.showToast(context, error);
            }
        });
    }

    /**
     * Sends only the enabled flag for an existing fence with action "edit", using the logged-in
     * user's id rather than the fence's userId.
     */
    private void setFenceEnabled(final int enabled, String elecId) {
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", app.user.getUser_id());
        params.put("enabled", enabled + "");
        params.put("elec_id", elecId);
        params.put("action", "edit");

        UserApi.getInstance(this).saveElecFence(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(content);
                    int result = jsonObj.getInt("result");
                    // Only result 1 swaps the buttons so the visible one offers the opposite
                    // action; any other result leaves the buttons and the changed fence value as
                    // they are.
                    if (result == 1) {
                        if (enabled == 0) {
                            enabledButton.setVisibility(View.VISIBLE);
                            disabledButton.setVisibility(View.GONE);
                        } else {
                            enabledButton.setVisibility(View.GONE);
                            disabledButton.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // Sets the local flag back to the opposite value, so a failed enable (1) leaves
                // the fence at 0 again.
                fence.setEnabled(enabled == 0 ? 1 : 0);
                AbToastUtil.showToast(context, error);
            }
        });
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * A null reply or any error shows a not-found toast; on success the fence address and
     * coordinates take the geocoded values, and the address view and toast change only while
     * adding or editing.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            AbToastUtil.showToast(context, "抱歉，未能找到结果");
        } else {

            fence.setAddress(result.getAddress());
            fence.setLongitude(result.getLocation().longitude);
            fence.setLatitude(result.getLocation().latitude);

            if (isAdd || editing) {
                AbToastUtil.showToast(context, result.getAddress());
                Log.e(TAG, "details_each_click_info: " + result.getAddress());
                addressText.setText(result.getAddress());
            }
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
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops the location updates and releases the map view, geocoder and POI search that were
     * created in onCreate and initMap.
     */
    @Override
    protected void onDestroy() {
        locationClient.stop();
        mapView.onDestroy();
        geoCoder.destroy();

        poiSearch.destroy();
        super.onDestroy();
    }


    /**
     * Handles fixes from the location client: the first non-null fix is always handled, and later
     * fixes only when autoLocating is set and the value from DateUtil.getCurrentSecond is between
     * 56 and 59.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            int sc = DateUtil.getCurrentSecond();
            // Worked case: a fix at second 57 is handled and clears autoLocating, so fixes at 58
            // and 59 are skipped; a fix at second 10 of the next minute sets autoLocating again,
            // and the next fix in the 56 to 59 window is handled.
            if ((location != null && firstLocation) || (autoLocating && (location != null && sc >= 56 && sc <= 59))) {
                if (app == null)
                    app = (MyApplication) getApplication();

                locatedCity = location.getCity();
                // Only a non-empty city replaces the city text, lastCity and cityName.
                if (locatedCity != null && locatedCity.length() > 0) {
                    locatedCity = location.getCity();
                    lastCity = locatedCity;
                    cityName = locatedCity;
                    cityText.setText(locatedCity);
                }

                // Moves the blue location dot to the fix with its accuracy radius; the direction
                // is a fixed 100.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locData);

                // Only a new fence takes its centre, address and coordinates from the first fix;
                // for a saved fence firstLocation is cleared below without touching the fence.
                if (firstLocation && isAdd) {
                    lastLatitude = location.getLatitude();
                    lastLongitude = location.getLongitude();
                    firstLocation = false;
                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                    MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(currentLatLng);
                    baiduMap.animateMapStatus(u1);

                    drawRadiusCircle(fence.getRadius());
                    addressText.setText(location.getAddrStr());

                    fence.setAddress(location.getAddrStr());
                    fence.setLongitude(location.getLongitude());
                    fence.setLatitude(location.getLatitude());
                }

                // lastLatitude and lastLongitude are updated only when both values differ from the
                // stored ones.
                if (lastLatitude != location.getLatitude() && lastLongitude != location.getLongitude()) {
                    lastLatitude = location.getLatitude();
                    lastLongitude = location.getLongitude();
                }

                // Clearing both flags here means further fixes are ignored until the second check
                // below sets autoLocating again.
                autoLocating = false;
                firstLocation = false;
            }

            // This runs on every fix, handled or not, and arms the next 56 to 59 second refresh.
            if (sc < 30) {
                autoLocating = true;
            }
        }
    }


    /**
     * Builds a list of the non-null suggestion keys and gives the keyword field a new adapter with
     * them; a null result or null list leaves the old adapter.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        suggestions = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : suggestionResult
                .getAllSuggestions()) {
            if (info.key != null) {
                suggestions
                        .add(info.key);
            }
        }
        suggestAdapter = new ArrayAdapter<String>(
                context,
                android.R.layout.simple_dropdown_item_1line, suggestions);

        keywordInput.setAdapter(suggestAdapter);
        suggestAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {


        // A null result and a not-found error show the same toast; errors other than the three
        // handled here do nothing.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            AbToastUtil.showToast(context, notFoundText);
            return;
        }
        // Drawing the POI markers clears the map first, so the fence circle disappears until it is
        // drawn again.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            baiduMap.clear();
            PoiOverlayManager overlay = new PoiMarkerOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setPoiResult(poiResult);
            overlay.drawOverlays();
            overlay.zoomToFit();
        } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            String strInfo = "在";
            for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            AbToastUtil.showToast(context, strInfo + "找到结果");
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }


    /**
     * Draws POI search results as markers and starts a detail search for the marker that is
     * tapped.
     */
    private class PoiMarkerOverlay extends PoiOverlayManager {

        public PoiMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            // The index given by the overlay points into the list of the POI result set in
            // onGetPoiResult.
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            poiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(poi.uid));
            // Returning true reports the tap as handled by this overlay.
            return true;
        }
    }
}
