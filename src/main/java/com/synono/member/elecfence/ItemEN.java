/*
 * Edits one electronic fence, a circle of a given radius around a map point. The fence arrives as
 * a serialized ElecFence in the "model" intent extra and is sent back to the server through
 * UserApi.saveElecFence. An id that is null, empty or "0" puts the screen in add mode; any other
 * id opens it in view mode, where the first tap on the title-bar button switches to edit mode and
 * a second tap saves. The map, the Play services client and the location callbacks all write into
 * the shared fence and center fields: camera moves set the fence coordinates, the seek bar sets
 * its radius and the category label sets its warning type. Enable and disable taps post only the
 * enabled flag, while saving posts the whole fence and closes the screen when the server returns
 * result 1.
 */
package com.synono.member.elecfence;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.synono.R;
import com.synono.api.UserApi;
import com.synono.global.MyApplication;
import com.synono.model.ElecFence;

import java.io.IOException;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;

import org.json.JSONObject;

public class ItemEN extends AbActivity implements LocationListener, View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    @AbIocView(id = R.id.tvAddress)
    TextView addressText;
    @AbIocView(id = R.id.btnEnabled)
    TextView enabledButton;
    @AbIocView(id = R.id.btnDisabeld)
    TextView disabledButton;
    @AbIocView(id = R.id.tvUserName)
    TextView userNameText;
    @AbIocView(id = R.id.tvCategory)
    TextView categoryText;
    @AbIocView(id = R.id.tvMaxProcess)
    TextView maxProcessText;
    @AbIocView(id = R.id.tvMinProcess)
    TextView minProcessText;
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
    LinearLayout rightImageButton;
    private static String TAG = "ItemEN";
    private MyApplication app;
    /**
     * Activity reference used by the HTTP callbacks to show and remove dialogs and toasts.
     */
    private Context context;
    private TextView radiusText;
    private SeekBar radiusSeekBar;
    /**
     * Point the circle is drawn around; it starts at the fence's stored coordinates and then
     * follows the map camera target or a picked place.
     */
    private LatLng center;
    private GoogleMap map;
    private GoogleApiClient apiClient;
    private Location lastLocation;
    private LocationRequest locationRequest;
    /**
     * Set true once the location settings check succeeds or its resolution dialog returns
     * RESULT_OK; onConnected reads it to decide whether to ask for the location permission.
     */
    private boolean locationSettingsOk;

    /**
     * Model edited in place: each change on screen is written into it, and saveFence sends its
     * current values.
     */
    private ElecFence fence;
    private String title = "";
    /**
     * Chinese defaults, replaced by initStrings when the app language is "en"; the $value$ token
     * in radiusFormat is replaced by the radius in meters.
     */
    private String saveLabel = "保存";
    private String notFoundText = "未找到结果";
    private String radiusFormat = "半径:$value$米";
    private String exitWarningText = "不能出指定区域";
    private String entryWarningText = "不能进入指定区域";
    /**
     * Value last chosen by the category toggle: 1 is labeled as the exit warning and 2 as the
     * entry warning, matching the labels chosen in populateFields.
     */
    private int warningType = 1;
    /**
     * editing becomes true after the first tap on the title-bar button of an existing fence, and
     * adding is set in initControls for a new fence. Either flag makes camera moves redraw the
     * circle and update the address, and makes the button save.
     */
    private boolean editing = false;
    private boolean adding = false;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.elec_item_en);
        app = (MyApplication) getApplication();
        context = this;
        fence = (ElecFence) getIntent().getSerializableExtra("model");
        // The order matters: initControls binds the seek bar and sets adding, initStrings builds
        // title and radiusFormat, setupTitleBar reads title and adding, and populateFields uses
        // the seek bar and the localized strings.
        initControls();
        initStrings();
        setupTitleBar();
        populateFields();
    }

    private void setupTitleBar() {
        // Only rightText2 is made visible, so the Search label set below stays hidden.
        rightImageButton.setVisibility(View.GONE);
        titleText.setText(title);
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        rightText2.setOnClickListener(this);
        leftBackButton.setOnClickListener(this);
        rightText.setText(app.language.equals("en")? "Search":"搜索");
        // A new fence shows Save. For an existing fence editing is still false at this point, so
        // the nested ternary yields Edit (or 修改), and onClick relabels the button later.
        if(adding&&!editing){
            rightText2.setText(app.language.equals("en")? "Save":"保存");
        }else{
            rightText2.setText(editing ? app.language.equals("en")? "Save":"保存": app.language.equals("en")? "Edit":"修改");
        }
    }

    /**
     * Starts the asynchronous map load, builds the Play services client with the location API,
     * checks the location settings, wires the click and seek-bar listeners and decides add mode.
     * The client is connected in onStart, not here.
     */
    private void initControls() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mGoogleMap);
        mapFragment.getMapAsync(this);
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        requestLocationSettings();
        categoryText.setOnClickListener(this);
        enabledButton.setOnClickListener(this);
        disabledButton.setOnClickListener(this);
        // TextUtils.isEmpty covers both null and "", so an id of null, "" or "0" marks a new
        // fence. A new fence has no enabled state on the server yet, so both enable buttons are
        // hidden.
        if(TextUtils.isEmpty(fence.getId())||fence.getId().equals("")||fence.getId().equals("0")){
            disabledButton.setVisibility(View.GONE);
            enabledButton.setVisibility(View.GONE);
            adding =true;
        }
        Log.e(TAG,"isAdd="+ adding);
            radiusText = (TextView) findViewById(R.id.tvRudius);
            radiusSeekBar = (SeekBar) findViewById(R.id.seekBar);
            center = new LatLng(fence.getLatitude(), fence.getLongitude());
            radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                   // Radii below 100 are raised to 100 meters. For example, progress 40 stores
                   // radius 100 and shows 100 in the label, but the thumb itself is not moved.
                   progress = progress>=100? progress:100;
                   fence.setRadius(progress);
                   radiusText.setText(radiusFormat.replace("$value$",progress+""));
                    // the map is loaded asynchronously and may not be ready yet
                    if (map != null) {
                        // clear also removes the marker, so after a drag only the circle at center
                        // remains.
                        map.clear();
                        drawRadiusCircle(progress);
                    }
                }
                public void onStartTrackingTouch(SeekBar seekBar) {

                    Log.e("seekBar","开始滑动！");
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Repeats the clamp on release, so the final stored radius and the label agree
                    // with where the thumb stopped.
                    int progress = seekBar.getProgress();
                    progress = progress>=100? progress:100;
                    fence.setRadius(progress);
                    radiusText.setText(radiusFormat.replace("$value$",progress+""));
                }
            });
    }
    /**
     * Asks Play services whether the device settings allow high-accuracy updates every 10 s, with
     * a fastest interval of 5 s. Success records the flag and asks for the permission.
     * RESOLUTION_REQUIRED shows the system dialog under request code 2, which onActivityResult
     * handles, and other status codes are ignored.
     */
    @SuppressLint("RestrictedApi")
    protected void requestLocationSettings(){
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient,builder.build());
        result.setResultCallback(new ResultCallback() {
            @Override
            public void onResult(@NonNull Result result) {
                handleSettingsResult((LocationSettingsResult)result);
            }
            public void handleSettingsResult(@NonNull LocationSettingsResult result){
                final Status status = result.getStatus();
                switch (status.getStatusCode()){
                    case LocationSettingsStatusCodes.SUCCESS:
                        locationSettingsOk = true;
                        requestLocationPermission();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try{
                            // A send exception is swallowed, which leaves locationSettingsOk
                            // false.
                            status.startResolutionForResult(ItemEN.this,2);
                        }catch (IntentSender.SendIntentException e){

                        }
                        break;
                }
            }
        });
    }
    /**
     * Request code 2 returns from the settings resolution dialog and continues as a successful
     * settings check. Request code 3 carries a PlacePicker result, whose location becomes center
     * before showMarker so that the redrawn circle surrounds the picked place.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode == 2&&resultCode == RESULT_OK){
            locationSettingsOk = true;
            requestLocationPermission();
        }
        if(requestCode==3&&resultCode==RESULT_OK){
            Place place = PlacePicker.getPlace(this,data);
            String toastMsg = place.getName().toString() + "\n" + place.getAddress().toString();
            center = place.getLatLng();
            showMarker(place.getLatLng());
        }

    }
    /**
     * Requests fine location under request code 1 only when it is not already granted; otherwise
     * it does nothing.
     */
    protected void requestLocationPermission(){
        if(ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
        }
    }
    /**
     * Picks English strings and range labels when app.language is "en" and otherwise keeps the
     * Chinese defaults. In both cases the title uses the same null, empty or "0" id test to choose
     * between the edit and create wording.
     */
    private void initStrings(){
        if (app.language.equals("en")) {
            Log.e(TAG,"language  en");
            title = "Geo-Fence";
            notFoundText = "not find any where";
            minProcessText.setText("100m");
            maxProcessText.setText("3000m");
            radiusFormat = "Rudius:$value$m";
            saveLabel = "Save";
            exitWarningText = "No Exit";
            entryWarningText = "No Entry";
            if (fence.getId() != null&&!fence.getId().equals("")&&!fence.getId().equals("0")) {
                title = "Edit Geo-Fence";
            } else {
                title = "Create Geo-Fence";
            }
        }
        else {
            Log.e(TAG,"language  cn");
            if (fence.getId() != null&&!fence.getId().equals("")&&!fence.getId().equals("0")) {
                title = "编辑电子围栏";
            } else {
                title = "新建电子围栏";
            }
        }
    }
    @TargetApi(Build.VERSION_CODES.N)
    private void populateFields(){
        addressText.setText(fence.getAddress());
        userNameText.setText(fence.getFenceUser());
        // setProgress can trigger onProgressChanged, which may raise a stored radius below 100 to
        // 100 before the radius label below reads it back.
        radiusSeekBar.setProgress(fence.getRadius());
        if(TextUtils.isEmpty(fence.getId())||fence.getId().equals("")||fence.getId().equals("0")) { //添加模式
        }
        else{               //编辑模式
            if(fence.getEnabled()==0){
                enabledButton.setVisibility(View.VISIBLE);
                disabledButton.setVisibility(View.GONE);
            }else{
                enabledButton.setVisibility(View.GONE);
                disabledButton.setVisibility(View.VISIBLE);
            }
        }
        // Warning type 1 gets the exit label; any other value gets the entry label.
        if(fence.getWarningType()==1){
            categoryText.setText(exitWarningText);
        }else{
            categoryText.setText(entryWarningText);
        }
        radiusText.setText(radiusFormat.replace("$value$",fence.getRadius()+""));

        // Without fine location permission the method stops here, after every field has been
        // filled.
        if(ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED){
            return;
        }
        if(apiClient == null){
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addApi(Places.GEO_DATA_API)
                    .addApi(Places.PLACE_DETECTION_API)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * Draws the fence circle around the center field, with the radius in meters as CircleOptions
     * takes it, a semi-transparent red outline and an orange fill. Callers clear the map first
     * when an earlier circle should disappear.
     */
    private void drawRadiusCircle(int radius){
        CircleOptions circleOptions = new CircleOptions()
                .center(center)
                .radius(radius)
                .strokeColor(Color.argb(95,255, 0, 0))
                .fillColor(Color.argb(80,230, 85, 35));///////////填充区域颜色
        map.addCircle(circleOptions);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The local flag is set before the request goes out; updateEnabledState reverts it if
            // the request fails.
            case R.id.btnEnabled:
                fence.setEnabled(1);
                updateEnabledState(1,fence.getId());
                break;
            case R.id.btnDisabeld:
                fence.setEnabled(0);
                updateEnabledState(0,fence.getId());
                break;
            case R.id.tvCategory:
                // The toggle flips the fence's own warning type, so each tap switches between
                // "No Exit" and "No Entry".
                if(fence.getWarningType()==1){
                    warningType=2;
                    categoryText.setText(entryWarningText);
                }else{
                    warningType=1;
                    categoryText.setText(exitWarningText);
                }
                fence.setWarningType(warningType);
                break;
            case R.id.right_text2:
                // For an existing fence the first tap only switches to edit mode and relabels the
                // button, and saving takes a second tap. A new fence saves on the first tap.
                if(editing||adding){
                    saveFence();
                }else{
                    titleText.setText( app.language.equals("en")? "Edit":"编辑电子围栏");
                    rightText2.setText( app.language.equals("en")? "Save":"保存");
                    editing =true;
                }
                break;
            case R.id.left_back_button:
                finish();
            default:
                break;
        }
    }
    /**
     * Posts only the enabled flag for the given fence id with action edit. On result 1 the buttons
     * swap so that the visible one offers the opposite change; for example, after enabling (a = 1)
     * the Disable button appears. A transport failure restores the opposite flag on the fence,
     * undoing the change made in onClick, and shows the message.
     */
    private void updateEnabledState(final int a,String elecId ){
        AbRequestParams params = new AbRequestParams();
        params.put("user_id",app.user.getUser_id());
        params.put("enabled","" +a);
        params.put("elec_id",elecId);
        params.put("action","edit");
        UserApi.getInstance(this).saveElecFence(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                try{
                    JSONObject obj = new JSONObject(content);
                    int result =obj.getInt("result");
                    if(result ==1){
                        if(a==0) {
                            enabledButton.setVisibility(View.VISIBLE);
                            disabledButton.setVisibility(View.GONE);
                        }else {
                            enabledButton.setVisibility(View.GONE);
                            disabledButton.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String content) {
                fence.setEnabled(a==0 ? 1 : 0);
                AbToastUtil.showToast(context,content);
            }
        });
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
       map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 19F));
        Marker marker = map.addMarker(new MarkerOptions()
                .position(center)
                .title(fence.getFenceUser())
                .icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        marker.setZIndex(marker.getZIndex()+1);
        marker.showInfoWindow();


        // Each camera move makes the camera target the new center and the new fence coordinates,
        // in every mode. Only in add or edit mode is the map cleared, the circle redrawn at the
        // current radius and the address reverse-geocoded into the label and the fence.
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                LatLng camera_location = position.target;
                Log.e(TAG, camera_location.latitude + "," + camera_location.longitude);
                center =camera_location;
                fence.setLatitude(camera_location.latitude);
                fence.setLongitude(camera_location.longitude);
                if(adding||editing) {
                    map.clear();
                    drawRadiusCircle(fence.getRadius());
                    addressText.setText(reverseGeocode(camera_location));
                    // The fence address is read back from the label, so an empty geocoding result
                    // stores an empty address.
                    fence.setAddress(addressText.getText().toString());
                }
            }
        });

        // The map and the client connection finish in either order. moveToLastLocation also
        // returns while map is null, so whichever finishes second finds the other ready and moves
        // to the last location.
        if(apiClient!=null&& apiClient.isConnected()){
            moveToLastLocation();
        }
    }
    /**
     * Shows a progress dialog and posts the whole fence: user and device ids, fence_userid,
     * address, coordinates, radius, enabled flag and warning type (sent as data_type) all come
     * straight from the model.
     */
    protected void saveFence(){
        Log.e(TAG,"save_Fence_Clicked" );
        AbDialogUtil.showProgressDialog(this, 0, "Loading...");
        AbRequestParams params = new AbRequestParams();
        params.put("user_id",fence.getUserId());
        params.put("device_id",fence.getDeviceId());
        params.put("fence_userid",fence.getFenceUserId());
        // A null, empty or "0" id is sent as "add". Any other id is sent as "edit" with that id as
        // elec_id.
        if(fence.getId()==null||fence.getId().equals("")||fence.getId().equals("0")){  //新建电子围栏
            params.put("action","add");
            params.put("elec_id","");
        }else{
            params.put("action","edit");       //编辑电子围栏
            params.put("elec_id",fence.getId());
        }
        params.put("address",fence.getAddress());
        params.put("longitude",fence.getLongitude()+"");
        params.put("latitude",fence.getLatitude()+"");
        params.put("radius",fence.getRadius()+"");
        params.put("enabled",fence.getEnabled()+"");
        params.put("data_type",fence.getWarningType()+"");
        UserApi api = UserApi.getInstance(this);
        Log.e(TAG,"param_AddActivity:"+params.toString());
        api.saveElecFence(params, new AbHttpListener() {
            @Override
            public void onSuccess(String content) {
                // The dialog is removed before parsing, so it closes even when the JSON cannot be
                // read. The server's msg is shown either way, and the screen closes only on result
                // 1, so the user can try again.
                AbDialogUtil.removeDialog(context);
                try{
                    JSONObject obj = new JSONObject(content);
                    Log.e(TAG,"add_respond_json: "+obj.toString());
                    int result =obj.getInt("result");
                    String msg =obj.getString("msg");
                    AbToastUtil.showToast(context,msg);
                    if(result ==1){
                        finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String content) {
                AbDialogUtil.removeDialog(context);
                AbToastUtil.showToast(context,content);
            }
        });
    }
    /**
     * Needs the permission, the map and the connected client; without the permission it requests
     * it and returns. The last known fix is used only for a new fence, which gets a marker and
     * circle there while the camera animates to zoom 15. An existing fence keeps its stored
     * position.
     */
    private void moveToLastLocation(){
        if(ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},1);
            return;
        }
        if(map==null){
            return;
        }
        map.setMyLocationEnabled(true);
        LocationAvailability locationAvailability = LocationServices.FusedLocationApi.getLocationAvailability(apiClient);
        if(locationAvailability!=null&& locationAvailability.isLocationAvailable()){
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if(lastLocation!=null&& this.adding){
                LatLng latLng = new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude());
                showMarker(latLng);
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,15));
            }
        }
    }
    /**
     * Returns the first Geocoder match as its address lines joined by newlines. For example, lines
     * "A" and "B" with a max index of 1 give "A\nB". No match, or an IOException from the lookup,
     * gives an empty string.
     */
    private String reverseGeocode(LatLng latLng) {
        Geocoder geocoder = new Geocoder(this);
        String resultStr = "";
        try {
            List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addressList != null && !addressList.isEmpty()) {
                Address address = addressList.get(0);
                resultStr = address.getAddressLine(0);
                for(int i=1;i<= address.getMaxAddressLineIndex();i++){
                    resultStr += (i==0 ? address.getAddressLine(i):"\n"+ address.getAddressLine(i));
                }
            }
        } catch (IOException e) {
        }
        Log.e(TAG,"addressText="+resultStr);
        return resultStr;
    }

    /**
     * Replaces everything on the map with one marker at latLng, titled with its geocoded address,
     * plus the fence circle. The circle is drawn around the center field rather than around
     * latLng.
     */
    protected void showMarker(LatLng latLng) {
        MarkerOptions mo = new MarkerOptions().position(latLng);
        mo.title(reverseGeocode(latLng));
        map.clear();
        map.addMarker(mo);
        drawRadiusCircle(fence.getRadius());
    }
    @Override
    protected void onStart() {
        // The client was built in onCreate, so it exists here. Connecting pairs with the
        // disconnect in onStop, and onConnected follows once the connection is up.
        super.onStart();
        apiClient.connect();
    }
    @Override
    protected void onStop() {
        super.onStop();
        if(apiClient!=null&& apiClient.isConnected()){
            apiClient.disconnect();
        }
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Tries the last-location move, which waits for both the map and the permission. If the
        // settings check has already passed, it asks for the permission again;
        // requestLocationPermission does nothing once the permission is granted.
        moveToLastLocation();
        if(locationSettingsOk){
            requestLocationPermission();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Stores the fix and redraws the marker and circle at its position.
        this.lastLocation = location;
        if(this.lastLocation!=null){
            showMarker(new LatLng(this.lastLocation.getLatitude(),this.lastLocation.getLongitude()));
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }


}
