/*
 * Shows where a contact user was last located. The User passed in the starting intent fills a
 * header with avatar, name, phone, relation, coordinates, address and time, and a Baidu map is
 * centred on the user's position with the avatar drawn as a marker. onCreate runs its steps in a
 * fixed order. Labels are localized first because the toolbar and text fields read them, and the
 * map comes last because it reuses the image loader created while binding user info. The map view
 * follows the activity lifecycle through onResume, onPause and onDestroy.
 */
package com.synono.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.synono.R;
import com.synono.util.LabelUtils;
import com.synono.global.MyApplication;
import com.synono.main.ShowBigImgActivity;
import com.synono.model.Img;
import com.synono.model.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.image.AbImageLoader;
import synono.com.andbase.ab.view.ioc.AbIocView;

public class LocationTrackActivity extends AbActivity implements View.OnClickListener {

    @AbIocView(id = R.id.iv_head_img)
    ImageView headImg;

    @AbIocView(id = R.id.tv_user_name)
    TextView userName;

    @AbIocView(id = R.id.tv_user_mobile)
    TextView userMobile;

    @AbIocView(id = R.id.tv_username)
    TextView relationText;

    @AbIocView(id = R.id.tv_location)
    TextView locationText;

    @AbIocView(id = R.id.tv_location_time)
    TextView locationTimeText;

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

    private MyApplication application;
    private Context context;
    private MapView mapView = null;
    private BaiduMap baiduMap;
    private User user;
    private AbImageLoader imageLoader = null;

    private static String logTag = "LocationTrackActivity";

    /**
     * Default labels are Chinese, and localizeStrings swaps in English text for the "en" language.
     */
    private String trackTitle = "定位追踪"; // Location Tracking
    private String emergencyContactText = "您有$user$位紧急联系人"; // Emergency contact count
    private String phonePrefix = "手机: "; // Phone number:
    private String namePrefix = "姓名: "; // Name:
    private String trackingPrefix = "定位追踪: "; // Location Tracking:
    private String timePrefix = "定位时间："; // Location Time:
    private String relationPrefix = "关系："; // Relation

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAbContentView(R.layout.member_location_track);

        // abApplication is cast to MyApplication to read the current language setting.
        application = (MyApplication) abApplication;
        context = this;

        Log.e(logTag, "track_info_contact");
        // Intent packaged "User"
        user = (User) getIntent().getSerializableExtra("user");

        // The caller must put a User under "user". Without it, user is null and bindUserInfo
        // throws at the first getter outside a try block.
        localizeStrings();
        setupToolbar();
        bindUserInfo();
        initMap();
    }

    private void setupToolbar() {
        titleText.setText(trackTitle);
        // Only the title and the back button stay visible, and the right-hand items are hidden.
        rightLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        rightImgButton.setOnClickListener(this);
        leftBackButton.setOnClickListener(this);
    }

    private void localizeStrings() {
        // Only the exact value "en" switches labels. Any other value keeps the Chinese defaults,
        // and a null language would throw here.
        if (application.language.equals("en")) {
            trackTitle = "Location Tracking";
            emergencyContactText = "$user$ Emergency Contant";
            phonePrefix = "Phone number:";
            namePrefix = "Name:";
            trackingPrefix = "Location Tracking: ";
            timePrefix = "Location Time: ";
            relationPrefix = "Relation: ";
        }
    }

    private void bindUserInfo() {
        imageLoader = new AbImageLoader(this);
        try {
            // Any exception while loading the avatar is discarded, and the text fields are still
            // filled.
            imageLoader.display(headImg, user.getHead_img());
        } catch (Exception e) {
        }

        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the avatar opens ShowBigImgActivity with a one-item Img list under
                // "img_list". The Serializable cast works because the list is an ArrayList.
                List<Img> imgList = new ArrayList<>();
                imgList.add(new Img(user.getHead_img()));
                Intent intent = new Intent(context, ShowBigImgActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("img_list", (Serializable) imgList);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        userName.setText(user.getNick_name());

        userMobile.setText(phonePrefix + user.getMobile());

        // The relation label comes from LabelUtils, using the emergency, monitor and friend flags
        // plus the current language.
        relationText.setText(relationPrefix +
                LabelUtils.getContactRoleText(user.getEmergency(),
                                user.getMonitor(),
                                user.getFriend(),
                                application.language));

        // Longitude comes first here, e.g. "Location Tracking: 116.4,39.9," followed by the
        // address.
        locationText.setText(trackingPrefix + user.getLongitute() + "," + user.getLatitude() + "," + user.getLocalAddress()); // Location Tracking:

        locationTimeText.setText(timePrefix + user.getLocationTime()); // Location Time:
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.bmapView);

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        // Zoom is set to level 15 at once, so the following animation only pans to the user.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);

        baiduMap.setMapStatus(msu);

        // LatLng takes latitude first, the reverse of the order in the location text.
        LatLng ll = new LatLng(user.getLatitude(), user.getLongitute());

        // 定点动画
        msu = MapStatusUpdateFactory.newLatLng(ll);
        baiduMap.animateMapStatus(msu);

        // 生成自定义View替换地图默认标注物
        View view = LayoutInflater.from(this).inflate(R.layout.map_user_item, null);

        ImageView iv = (ImageView) view.findViewById(R.id.iv_user);

        try {
            // Uses the loader from bindUserInfo. If it were still null, the exception would be
            // swallowed and the marker would show no avatar.
            imageLoader.display(iv, user.getHead_img());
        } catch (Exception e) {

        }

        view.setDrawingCacheEnabled(true);

        // The inflated view has no parent, so it is measured with UNSPECIFIED specs to get its
        // natural size and then laid out at that size. Without this, its size stays 0 and fromView
        // has nothing to draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());

        view.buildDrawingCache();

        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);

        // The view snapshot from fromView becomes the marker icon, and zIndex 5 orders it against
        // other overlays.
        OverlayOptions ooView = new MarkerOptions().position(ll).icon(bd).zIndex(5);

        baiduMap.addOverlay(ooView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mapView is set in initMap during onCreate, so it exists when onResume, onPause and
        // onDestroy run.
        mapView.onResume();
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
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the back button finishes the activity, and other clicks are ignored.
        if (view.getId() == R.id.left_back_button) {
            finish();
        }
    }
}
