/*
 * Shows a contact user's last location on a Google map. The User passed in the starting intent
 * fills the header texts and avatar. Once the map fragment reports it is ready, the camera jumps
 * to the user's position and a red marker titled with the nickname is added. onCreate localizes
 * labels first, then builds the toolbar, then binds views and data, and finally attaches
 * listeners, which need the toolbar and avatar view from the earlier steps.
 */
package com.synono.member.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.synono.R;
import com.synono.util.LabelUtils;
import com.synono.global.MyApplication;
import com.synono.main.ShowBigImgActivity;
import com.synono.model.Img;
import com.synono.model.User;
import com.synono.view.SimpleToolbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import synono.com.andbase.ab.image.AbImageLoader;

public class LocationTrackUSActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {
    private ImageView headImg;
    private TextView userName;
    private TextView userMobile;
    private TextView relationText;
    private TextView realName;
    private TextView locationText;
    private TextView locationTimeText;

    private MyApplication application;
    private Context context;
    private SupportMapFragment mapFragment;
    private User user;
    /**
     * This is null until onMapReady delivers the map. addUserMarker is reached only from there, so
     * it never sees null.
     */
    private GoogleMap googleMap;
    private AbImageLoader imageLoader = null;
    private SimpleToolbar toolbar;

    private static String logTag = "LocationTrackUSActivity";

    private String trackTitle = "定位追踪"; // Location Tracking
    private String emergencyContactText = "您有$user$位紧急联系人"; // Emergency contact count
    private String phonePrefix = "手机: "; // Phone number:
    private String namePrefix = "姓名: "; // Name:
    private String trackingPrefix = "定位追踪: "; // Location Tracking:
    private String timePrefix = "定位时间："; // Location Time:
    private String relationPrefix = "关系："; // Relation
    /**
     * backText labels the toolbar's left item, and like the other labels it turns English only for
     * "en".
     */
    private String backText = "返回";

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.member_location_track_us);

        // The language setting is read from the application object, which must be a MyApplication.
        application = (MyApplication) getApplication();
        context = this;

        // user must be present under "user". bindViews and onMapReady use it without a null check,
        // except for the avatar's try block.
        user = (User) getIntent().getSerializableExtra("user");

        Log.e(logTag, "check_time:" + "    " + "user");

        localizeStrings();
        setupToolbar();
        bindViews();
        setupPlaceholder();
        setupListeners();
    }

    private void localizeStrings() {
        if (application.language.equals("en")) {
            trackTitle = "Location Tracking";
            emergencyContactText = "$user$ Emergency Contant";
            phonePrefix = "Phone number:";
            namePrefix = "Name:";
            trackingPrefix = "Location Tracking: ";
            timePrefix = "Location Time: ";
            relationPrefix = "Relation: ";
            backText = "Back";
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setupToolbar() {
        // The toolbar comes from the layout set in onCreate, and setupListeners later attaches the
        // back action to its left title.
        toolbar = (SimpleToolbar) findViewById(R.id.simple_toolbar_locationtrace_us);
        toolbar.setLeftTitleText(backText);
        toolbar.setMainTitle(trackTitle);
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_6ac20b));
        toolbar.setRightTitleBackground(getResources().getDrawable(R.drawable.button_green_sm));

        // Debug
        Log.e(logTag, "get_default_language: " + Locale.getDefault().getDisplayLanguage());
    }

    private void bindViews() {
        headImg = (ImageView) findViewById(R.id.iv_head_img);
        userName = (TextView) findViewById(R.id.tv_user_name);
        userMobile = (TextView) findViewById(R.id.tv_user_mobile);
        relationText = (TextView) findViewById(R.id.tv_username);
        realName = (TextView) findViewById(R.id.tv_realname);
        locationText = (TextView) findViewById(R.id.tv_location);
        locationTimeText = (TextView) findViewById(R.id.tv_location_time);

        // getMapAsync returns at once, and onMapReady runs later on the main thread, by which time
        // user and the text fields are set.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fm_google_map_track);
        mapFragment.getMapAsync(this);

        imageLoader = new AbImageLoader(this);
        try {
            // Avatar load errors are caught and dropped, so the remaining fields are still filled.
            imageLoader.display(headImg, user.getHead_img());
        } catch (Exception e) {
        }

        userName.setText(user.getNick_name());

        userMobile.setText(phonePrefix + user.getMobile());

        relationText.setText(relationPrefix +
                LabelUtils.getContactRoleText(user.getEmergency(),
                        user.getMonitor(),
                        user.getFriend(),
                        application.language));

        // Longitude comes before latitude here, whereas the LatLng in onMapReady takes latitude
        // first.
        locationText.setText(trackingPrefix + user.getLongitute() + "," + user.getLatitude() + "," + user.getLocalAddress()); // Location Tracking:

        locationTimeText.setText(timePrefix + user.getLocationTime());
    }

    private void setupPlaceholder() {

    }

    private void setupListeners() {
        toolbar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The single avatar URL is wrapped in a one-item Img list and passed under
                // "img_list" to ShowBigImgActivity.
                List<Img> imgList = new ArrayList<>();
                imgList.add(new Img(user.getHead_img()));
                Intent intent = new Intent(context, ShowBigImgActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("img_list", (Serializable) imgList);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only a view with id left_back_button finishes the activity, and other ids are ignored.
        if (view.getId() == R.id.left_back_button) {
            finish();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        Log.e(logTag, "onMapReady_call_back");
        Log.e(logTag, "check_time:" + "    " + "onMapReady");

        LatLng userLatLng = new LatLng(user.getLatitude(), user.getLongitute());

        // The camera moves without animation straight to zoom level 12, centred on the user.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLatLng, 12));

        addUserMarker(userLatLng);
    }

    private void addUserMarker(LatLng userLatLng) {
        Log.e(logTag, "add_marker");

        // The default marker is tinted red and titled with the nickname, and that title is what
        // showInfoWindow displays.
        Marker marker = googleMap.addMarker(new MarkerOptions()
                .position(userLatLng)
                .title(user.getNick_name())
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

        // The z-index is raised one above its current value, so the marker draws over markers left
        // at the starting z-index.
        marker.setZIndex(marker.getZIndex() + 1.0f);
        marker.showInfoWindow();
    }
}
