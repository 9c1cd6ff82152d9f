/*
 * Shows and edits one electronic fence record fetched from the server by the id passed in the
 * intent extras, on a map plus a panel of detail views. onCreate starts the fetch; only when it
 * returns a record are the views filled (showFence) and the map set up (initMap), so elecFence and
 * baiduMap stay null until then. Map taps, reverse-geocode replies, radius edits and warning-type
 * buttons all change the same ElecFence object in place and redraw it. The title-bar save button
 * sends the whole record as an add or edit, the slider sends only the enabled flag, and delete
 * sends a delete request. A keyword search in a chosen city draws point-of-interest markers over
 * the same map.
 */
package com.synono.member.elecfence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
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
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.synono.R;
import com.synono.api.UserApi;
import com.synono.map.overlay.PoiOverlayManager;
import com.synono.util.PermissionHelper;
import com.synono.global.MyApplication;
import com.synono.model.ElecFence;
import com.synono.view.AddressPickerPopup;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.image.AbImageLoader;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.sliding.AbSlidingButton;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

import org.json.JSONObject;

public class DetailsActivity extends AbActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener,
		OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener {
    /* 定义地图对象 */
	private BaiduMap baiduMap = null;
	/**
	 * The single fence record every handler reads and mutates; null until loadFence receives a
	 * non-empty list.
	 */
	private ElecFence elecFence;
	/**
	 * Read from the "fence_id" extra in onCreate and sent with the fetch request.
	 */
	private String fenceId;
	// 搜索相关
	private PoiSearch poiSearch = null;
	private LocationClient locationClient;
	private SuggestionSearch suggestionSearch = null;// 建议搜索服务
	private GeoCoder geoCoder = null;// 地址搜索服务
	// 百度MapView，展示百度地图
	private MapView mapView = null;
	/**
	 * True until the first location fix has been handled by LocationListener2.
	 */
	private volatile boolean firstFix = true;

	private Context ctx;
	private AbTitleBar mAbTitleBar;
	public LocationListener2 locationListener = new LocationListener2();

	/**
	 * Device coordinates from the latest location fix, first set on the first fix.
	 */
	private double userLongitude;
    private double userLatitude;

	private String editTitle = "编辑电子围栏";
	private MediaPlayer player;

	private BitmapDescriptor markerIcon = null;
	/**
	 * Scratch point reused by several methods; after drawFenceOnMap it holds the fence center,
	 * after moveToUserLocation the fence user's position.
	 */
	private LatLng fenceCenter;
	private OverlayOptions circleOptions;
	@AbIocView(id = R.id.et_city)
	TextView cityText;
	private AutoCompleteTextView searchText = null;
	@AbIocView(id = R.id.btn_delete, click = "DeleteElecFence")
	TextView deleteButton;
	@AbIocView(id = R.id.tv_address)
	TextView addressText;
	@AbIocView(id = R.id.tv_date)
	TextView dateText;
	/**
	 * Keys from the latest suggestion result, used to build a fresh adapter.
	 */
	private List<String> suggestions;
	@AbIocView(id = R.id.tv_fenceuser)
	TextView fenceUserText;
	@AbIocView(id = R.id.tv_radius)
	EditText radiusEdit;
	@AbIocView(id = R.id.tv_type_1)
	TextView warningTypeOneButton;
	@AbIocView(id = R.id.tv_type_2)
	TextView warningTypeTwoButton;
	@AbIocView(id = R.id.llt_details)
	LinearLayout detailsLayout;
	@AbIocView(id = R.id.llt_warning)
	LinearLayout warningLayout;
	@AbIocView(id = R.id.map_content)
	ScrollView mapContent;

	private MyApplication app;
	private ArrayAdapter<String> suggestAdapter = null;
	/**
	 * Page index sent with each city keyword search.
	 */
	private int pageNum = 0;
	private String cityName;
    boolean initialized = true;

	private String notFoundText = "未找到结果";

	private String longitudeLabel = "经度：";
	private String latitudeLabel = "纬度：";

	private String saveLabel = "保存";
	/**
	 * Tracks whether the map container is visible; SwitchMap flips it.
	 */
	private boolean mapShown = true;
	@AbIocView(id = R.id.iv_center_line, click = "SwitchMap")
	ImageView centerLineImage;
	private AbSlidingButton fenceSwitch;

	/**
	 * Last choice from the address picker; the city click handler fills default values the first
	 * time it opens the picker.
	 */
	private String province;
	private String city;
	private String district;
	private AbImageLoader imageLoader = null;
	private boolean flag = false;



    /**
     * Receives the outcome of the request made with code 6 in onCreate; that code is handled with
     * no further action.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionResult(int requestCode) {
            switch (requestCode) {
                case 6:
                    break;

            }
        }
    };

    /**
     * ctx must be set before loadFence, which hands it to the API and dialog helpers. loadFence is
     * started before setupViews runs, and its callback calls showFence, which relies on
     * fenceSwitch and cityName set by setupViews.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.member_elec_details);
		this.app = ((MyApplication) this.abApplication);
		this.ctx = this;
		this.searchText = ((AutoCompleteTextView) findViewById(R.id.et_keyword));
		Bundle bundle = this.getIntent().getExtras();
		fenceId = bundle.getString("fence_id");
		loadFence();
		localizeLabels();
		mInflater = LayoutInflater.from(this);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText(R.string.Geo_Fence);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		// The adapter starts empty; onGetSuggestionResult later replaces it with one holding the
		// suggestion keys, and a threshold of 1 lets the dropdown open after one typed character.
		suggestAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
		searchText.setAdapter(suggestAdapter);
		searchText.setThreshold(1);

		setupViews();
		addTitleBarButton();
        PermissionHelper.requestPermissions(DetailsActivity.this, 6, permissionCallback);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to the helper so permissionCallback receives the request
        // code.
        PermissionHelper.onRequestPermissionsResult(DetailsActivity.this, requestCode, permissions, grantResults, permissionCallback);
    }

    /**
     * Fetches the fences matching the current user and fenceId and keeps only the first entry. On
     * a null or empty list nothing is drawn; in both success and failure the progress dialog is
     * removed.
     */
    private void loadFence() {
		UserApi.getInstance(ctx).getElecFenceList(app.user.getUser_id(),
				fenceId, this.app, new AbHttpListener() {
					@Override
					public void onSuccess(List<?> _fenceLists) {
						if (_fenceLists != null && _fenceLists.size() > 0) {
							DetailsActivity.this.elecFence = (ElecFence) _fenceLists
									.get(0);
							showFence();
							initMap();
						}
                        AbDialogUtil.removeDialog(ctx);
					}

					@Override
					public void onFailure(String error) {
						AbToastUtil.showToast(ctx, error);
                        AbDialogUtil.removeDialog(ctx);
					}
				});
	}

	/**
	 * Only the language code "en" switches these labels; any other language keeps the default
	 * texts, and saveLabel is never changed.
	 */
	private void localizeLabels() {
		if (app.language.equals("en")) {
			editTitle = "Geo-Fence";
			notFoundText = "not find any where";
			longitudeLabel = "Longitude：";
			latitudeLabel = "Latitude：";

		}
	}

	/**
	 * Bound through the AbIocView click attribute on centerLineImage; hides or shows the map
	 * container and swaps the arrow icon to match.
	 */
	public void SwitchMap(View view) {
		if (mapShown) {
			mapShown = false;
			centerLineImage.setImageResource(R.mipmap.ic_map_up);
			mapContent.setVisibility(View.GONE);

		} else {
			mapShown = true;
			mapContent.setVisibility(View.VISIBLE);
			centerLineImage.setImageResource(R.mipmap.ic_map_down);
		}

	}

	private void setupViews() {
		warningTypeOneButton.setOnClickListener(this);
		warningTypeTwoButton.setOnClickListener(this);
		imageLoader = new AbImageLoader(this);
		imageLoader.setErrorImage(R.mipmap.default_head);
		imageLoader.setLoadingImage(R.mipmap.default_head);
		// A null or empty user city falls back to the default city string shown in cityText.
		if (app.user.getCity() == null || app.user.getCity().equals("")) {
			cityName = "北京";
		} else {
			cityName = app.user.getCity();
		}

		radiusEdit.addTextChangedListener(new RadiusWatcher());

		// The slider is looked up here and stored in the field so showFence and SetDisabled can
		// reach it later.
		AbSlidingButton fenceSwitch = (AbSlidingButton) findViewById(R.id.mSliderBtn);
		this.fenceSwitch = fenceSwitch;
		fenceSwitch.setVisibility(View.VISIBLE);
		fenceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Toggling before the fence has loaded sends nothing.
				if (elecFence == null) {
					return;
				}
				// Only the enabled flag is sent with an edit action; the rest of the record stays
				// as stored on the server.
				AbRequestParams params = new AbRequestParams();
				if (isChecked) {
					params.put("enabled", "1");
				} else {
					params.put("enabled", "0");
				}
				params.put("elec_id", elecFence.getId());
				params.put("action", "edit");

				UserApi.getInstance(ctx).saveElecFence(params,
						new AbHttpListener() {

							@Override
							public void onSuccess(String content) {

								try {

									JSONObject obj = new JSONObject(content);
									int result = obj.getInt("result");
									String msg = obj.getString("msg");
									AbToastUtil.showToast(ctx, msg);
									// A reply whose result is not 1 puts the slider back to its
									// state before the toggle; a reply that cannot be parsed only
									// prints the exception and leaves the slider as toggled.
									if (result != 1) {
										fenceSwitch.setToggleState(!isChecked);
									}

								} catch (Exception ex) {
									ex.printStackTrace();
								}

							}

							@Override
							public void onFailure(String error) {
								AbToastUtil.showToast(ctx, error);
								// A network failure also reverts the slider.
								fenceSwitch.setToggleState(!isChecked);
							}
						});
			}
		});

		cityText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each empty or null part of the address gets a default so the picker always opens
				// with a selection.
				if (province == null || province.equals("")) {
					province = "北京";
				}
				if (city == null || city.equals("")) {
					city = "北京市";
				}
				if (district == null || district.equals("")) {
					district = "东城区";
				}
				AddressPickerPopup menuWindow = new AddressPickerPopup(
						DetailsActivity.this, province, city, district,
						app.language, 2);
				menuWindow.showAtLocation(cityText, Gravity.BOTTOM, 0, 0);
				menuWindow
						.setAddresskListener(new AddressPickerPopup.OnAddressSelectedListener() {

							@Override
							public void onAddressSelected(String _province,
									String _city, String _area) {
								province = _province;
								city = _city;
								district = _area;

								// Only the city is shown, but province and district are kept so
								// the picker reopens on the same choice.
								cityText.setText(city);
							}
						});

			}
		});

	}

	public void SetDisabled(View view) {
		fenceSwitch.setChecked(false);
	}

	/**
	 * Fills the detail views from elecFence; called only after loadFence has stored a record.
	 */
	private void showFence() {
		cityText.setText(cityName);
		// An empty id marks a fence not yet saved, so there is nothing to delete or enable
		// remotely.
		if (elecFence.getId().equals("")) {
			deleteButton.setVisibility(View.GONE);
			fenceSwitch.setVisibility(View.GONE);
		}
		// Enabled value 0 shows the slider off; any other value shows it on.
		if (elecFence.getEnabled() == 0) {
			fenceSwitch.setToggleState(false);

		} else {
			fenceSwitch.setToggleState(true);

		}
		fenceSwitch.setImageResource(R.mipmap.btn_bottom, R.mipmap.btn_frame,
				R.mipmap.btn_mask, R.mipmap.btn_unpressed, R.mipmap.btn_pressed);

		addressText.setText(longitudeLabel + elecFence.getLongitude()
				+ latitudeLabel + elecFence.getLatitude() + "\n\t\t"
				+ elecFence.getAddress());

		fenceUserText.setText(elecFence.getFenceUser());
		// Setting this text fires RadiusWatcher, which writes the radius back; because initMap
		// runs after showFence, baiduMap is still null on the first load and no drawing happens
		// from here.
		radiusEdit.setText("" + elecFence.getRadius());
		updateWarningType(elecFence.getWarningType());
		dateText.setText(elecFence.getCreateDate());
	}

	public void ViewDetails(View view) {
		if (detailsLayout.getVisibility() == View.VISIBLE) {
			detailsLayout.setVisibility(View.GONE);
		} else {
			detailsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs elecFence to be set, since drawFenceOnMap and the map click handler read it. The
	 * location client reports every 1000 ms in bd09ll coordinates with an address, feeding
	 * LocationListener2.
	 */
	private void initMap() {
        mapView = (MapView) this.findViewById(R.id.mMapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.zoomTo(15);
		baiduMap.setMapStatus(mapStatusUpdate);

		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this.locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开GPS
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(1000); // 定时定位的时间间隔，单位毫秒
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		locationClient.setLocOption(option);
		locationClient.start();

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		// First drawing of the fence once the map and geocoder exist.
		drawFenceOnMap();
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The tapped coordinates are written to the record before the sign check, so they
                // are stored even when nothing else happens.
                elecFence.setLatitude(latLng.latitude);
                elecFence.setLongitude(latLng.longitude);
                Log.e("点击位置","latitude=" + latLng.latitude + ", longitude" + latLng.longitude);
                // Only taps with both latitude and longitude above zero are geocoded and redrawn;
                // a tap at (39.9, 116.4) passes, one at (-33.8, 151.2) only updates the stored
                // coordinates.
                if (latLng.latitude > 0 && latLng.longitude > 0) {
                    fenceCenter = new LatLng(
                            latLng.latitude,
                            latLng.longitude);
                    // The reply arrives in onGetReverseGeoCodeResult, which overwrites the address
                    // and coordinates and redraws again.
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(fenceCenter));
                    drawFenceOnMap();
                }
            }
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });
	}

	/**
	 * Clears every overlay, including search results, then draws the fence user's avatar marker,
	 * the fence circle and a pin at the fence center, and pans the camera to that center.
	 */
	@SuppressLint("NewApi")
	private void drawFenceOnMap() {
		addressText.setText(longitudeLabel + elecFence.getLongitude() + "\n\t\t"
				+ latitudeLabel + elecFence.getLatitude() + "\n\t\t"
				+ elecFence.getAddress());
		baiduMap.clear();
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View setView = layoutInflater.inflate(R.layout.map_user_item, null);
		ImageView imageView = (ImageView) setView.findViewById(R.id.iv_user);
		// A failure to load the avatar is swallowed so the marker is still built with the layout's
		// own image.
		try{
            // 加载围栏用户头像
            imageLoader.display(imageView, elecFence.getFenceUserImg());
        }catch(Exception e){
        }

		// Measuring with UNSPECIFIED specs lets the view take its natural size, and layout must
		// run before the drawing cache can be turned into a bitmap for the marker icon.
		setView.setDrawingCacheEnabled(true);
		// 把视图绘制成位图，作为地图上的标记图标
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		setView.measure(widthSpec, heightSpec);
		setView.layout(0, 0, setView.getMeasuredWidth(),
				setView.getMeasuredHeight());
		setView.buildDrawingCache();
		markerIcon = BitmapDescriptorFactory.fromView(setView);
		// The avatar marker sits at the fence user's reported position, with zIndex 5 to keep it
		// above the circle and pin.
		fenceCenter = new LatLng(elecFence.getFenceUserLatitude(),
				elecFence.getFenceUserLongitude());
		baiduMap.addOverlay(new MarkerOptions().position(fenceCenter)
                .icon(markerIcon).zIndex(5));

		// fenceCenter is reassigned to the fence's own center, which the circle, the pin and the
		// camera move all use.
		fenceCenter = new LatLng(elecFence.getLatitude(),
				elecFence.getLongitude());
		// The colors are ARGB: fill 0xAAFFFF00 is yellow with alpha 0xAA (170 of 255); the stroke
		// is 5 wide in the same-alpha black.
		circleOptions = new CircleOptions()
				.fillColor(0xAAFFFF00)
				.center(fenceCenter)
				.stroke(new Stroke(5, 0xAA000000))
				.radius(elecFence.getRadius());
        baiduMap.addOverlay(circleOptions);
		baiduMap.addOverlay(new MarkerOptions()
                .position(fenceCenter)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.green_pin)));
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(fenceCenter);
        baiduMap.animateMapStatus(mapStatusUpdate);
	}

	/**
	 * Despite the name, pans to the fence user's position stored in the record, not to the
	 * device's location fix.
	 */
	public void LocalMySelf(View view) {
		moveToUserLocation();
	}

	private void moveToUserLocation() {
		fenceCenter = new LatLng(elecFence.getFenceUserLatitude(),
				elecFence.getFenceUserLongitude());
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(fenceCenter);
        baiduMap.animateMapStatus(mapStatusUpdate);
	}

	/**
	 * The chosen warning type is only kept in the record and the buttons; it reaches the server
	 * with the next save.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_type_1:
			elecFence.setWarningType(1);
			updateWarningType(1);
			break;
		case R.id.tv_type_2:
			elecFence.setWarningType(2);
			updateWarningType(2);
			break;
		}
	}

	/**
	 * Type 1 highlights the first button; every other value, including 0, highlights the second.
	 */
	private void updateWarningType(int warningType) {
		if (warningType == 1) {
			warningTypeOneButton.setBackgroundResource(R.drawable.button_green);
			warningTypeTwoButton.setBackgroundResource(R.drawable.button_gray);

			warningTypeOneButton.setTextColor(Color.rgb(255, 255, 255));
			warningTypeTwoButton.setTextColor(Color.rgb(124, 124, 124));

		} else {
			warningTypeTwoButton.setBackgroundResource(R.drawable.button_green);
			warningTypeOneButton.setBackgroundResource(R.drawable.button_gray);

			warningTypeTwoButton.setTextColor(Color.rgb(255, 255, 255));
			warningTypeOneButton.setTextColor(Color.rgb(124, 124, 124));

		}
	}

	/**
	 * Uses mInflater, which onCreate assigns before calling this method.
	 */
	private void addTitleBarButton() {
		View listButton = mInflater.inflate(R.layout.top_right_text_button,
				null);
		mAbTitleBar.addRightView(listButton);
		TextView listName = (TextView) listButton.findViewById(R.id.tv_name);
		listName.setText(saveLabel);
		listName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveFence();
			}
		});
	}

	/**
	 * Sends the full record; an empty or null id turns the request into an add with an empty
	 * elec_id, otherwise an edit of that id.
	 */
	protected void saveFence() {
		AbDialogUtil.showProgressDialog(this, 0, "Loading...");
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", elecFence.getUserId());
		params.put("device_id", elecFence.getDeviceId());
		params.put("fence_userid", elecFence.getFenceUserId());
		if (elecFence.getId() == null || elecFence.getId().equals("")) {
			params.put("action", "add");
			params.put("elec_id", "");
		} else {
			params.put("action", "edit");
			params.put("elec_id", elecFence.getId());
		}
		params.put("address", elecFence.getAddress());
		params.put("longitude", "" + elecFence.getLongitude());
		params.put("latitude", "" + elecFence.getLatitude());
		params.put("radius", "" + elecFence.getRadius());
		params.put("enabled", "" + elecFence.getEnabled());
		// The warning type travels under the data_type key.
		params.put("data_type", "" + elecFence.getWarningType());
		Log.e("WarningType()=", "" + elecFence.getWarningType());
		UserApi.getInstance(this).saveElecFence(params, new AbHttpListener() {

			@Override
			public void onSuccess(String content) {
				AbDialogUtil.removeDialog(ctx);

				try {

					JSONObject obj = new JSONObject(content);
					int result = obj.getInt("result");
					String msg = obj.getString("msg");
					AbToastUtil.showToast(ctx, msg);
					// Only result 1 closes the screen; any other result just shows the server's
					// message and leaves the edits in place.
					if (result == 1) {
						finish();
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			@Override
			public void onFailure(String error) {
				AbDialogUtil.removeDialog(ctx);
				AbToastUtil.showToast(ctx, error);
			}
		});
	}

	/**
	 * Bound through the AbIocView click attribute on deleteButton; result 1 closes the screen,
	 * other results only show the message.
	 */
	public void DeleteElecFence(View view) {
		AbDialogUtil.showProgressDialog(this, 0, "Loading...");
		AbRequestParams params = new AbRequestParams();
		params.put("elec_id", elecFence.getId());
		params.put("action", "delete");
		UserApi.getInstance(this).saveElecFence(params, new AbHttpListener() {

			@Override
			public void onSuccess(String content) {
				AbDialogUtil.removeDialog(ctx);
				try {

					JSONObject obj = new JSONObject(content);
					int result = obj.getInt("result");
					String msg = obj.getString("msg");
					AbToastUtil.showToast(ctx, msg);
					if (result == 1) {
						finish();
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				AbDialogUtil.removeDialog(ctx);
				AbToastUtil.showToast(ctx, error);
			}
		});
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	/**
	 * Handles the reverse geocode started by a map tap.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null reply or any error a toast is shown and the record keeps the tapped
		// coordinates without a new address.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			AbToastUtil.showToast(ctx, "抱歉，未能找到结果");
			return;
		}// 获取反向地理编码结果
		// The result's location replaces the tapped coordinates, so the circle is drawn at the
		// geocoded point.
		elecFence.setAddress(result.getAddress());
		elecFence.setLongitude(result.getLocation().longitude);
		elecFence.setLatitude(result.getLocation().latitude);
		AbToastUtil.showToast(ctx, result.getAddress());
		addressText.setText(longitudeLabel + elecFence.getLongitude()
				+ "\n\t\t" + latitudeLabel + elecFence.getLatitude() + "\n\t\t"
				+ result.getAddress());
		drawFenceOnMap();
	}

	/**
	 * mapView is null until initMap has run, hence the guards here and in onPause and onDestroy.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered before stopping the client so no fix is delivered while
		// teardown continues.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		locationClient = null;
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		// poiSearch is always created in onCreate, so it needs no null check.
		poiSearch.destroy();
		// Releases a media player if one exists and hides the warning layout with it.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			warningLayout.setVisibility(View.GONE);
		}
		super.onDestroy();
	}

	/**
	 * Receives periodic fixes from locationClient and shows them as the map's own-location dot.
	 */
	public class LocationListener2 implements BDLocationListener {

		public LocationListener2() {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes that arrive before the map exists are dropped.
			if (location == null || mapView == null) {
				return;
			}
            // Accuracy comes from the fix radius; the direction is a fixed value of 100.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // On the first fix only, the position is recorded and the camera centers on the device
            // when the fence user's id equals the logged-in user's id.
            if (firstFix) {
                userLatitude = location.getLatitude();
                userLongitude = location.getLongitude();
                firstFix = false;
                if (elecFence.getFenceUserId() == app.user.getUser_id()) {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(
                            location.getLatitude(), location
                            .getLongitude()));
                    baiduMap.animateMapStatus(mapStatusUpdate);
                }
            }
            if (userLatitude != location.getLatitude() && userLongitude != location.getLongitude()) {
                userLatitude = location.getLatitude();
                userLongitude = location.getLongitude();
            }
		}
	}

	/**
	 * Searches the keyword typed in searchText within the city shown in cityText; results arrive
	 * in onGetPoiResult.
	 */
	public void SearchAddress(View view) {
		String city = cityText.getText().toString();
		String address = this.searchText.getText().toString();
		poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(
				address).pageNum(pageNum));
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null result or a null suggestion list leaves the current adapter untouched.
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		suggestions = new ArrayList<String>();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			// Suggestions with a null key are skipped.
			if (info.key != null) {
				suggestions.add(info.key);
			}
		}
		suggestAdapter = new ArrayAdapter<String>(ctx,
				android.R.layout.simple_dropdown_item_1line, suggestions);
		searchText.setAdapter(suggestAdapter);
		suggestAdapter.notifyDataSetChanged();
	}

	/**
	 * Handles results of SearchAddress; a null result or RESULT_NOT_FOUND only shows notFoundText.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			AbToastUtil.showToast(ctx, notFoundText);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Clearing the map removes the fence drawing too; the overlay then draws the result
			// markers, takes marker clicks and zooms to fit them.
			baiduMap.clear();
			PoiOverlayManager overlay = new PoiOverlayListener(
					baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setPoiResult(result);
			overlay.drawOverlays();
			overlay.zoomToFit();
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// 当输入关键字在本市没有找到，但在其他城市找到时，回调建议检索信息
			String strInfo = "在";
			// Builds one message listing every suggested city followed by a comma; cities A and B
			// produce the prefix, then "A,B,", then the suffix.
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			AbToastUtil.showToast(ctx, strInfo + "找到结果");
		}
	}

	/**
	 * Keeps the record's radius in step with the radius field and redraws as the user types.
	 */
	private class RadiusWatcher implements TextWatcher {

		public RadiusWatcher() {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Empty text and edits before the fence has loaded are ignored. Typing "150" fires
			// three times, setting radius 1, 15 and then 150, with a redraw each time once the map
			// exists.
			if (!"".equals(arg0.toString()) && elecFence != null) {
				elecFence.setRadius(Integer.parseInt(radiusEdit.getText()
						.toString()));
				if (baiduMap != null) {
					drawFenceOnMap();
				}
			}
		}
	}

	/**
	 * Draws search results and turns a tapped result into a detail search by its uid.
	 */
	private class PoiOverlayListener extends PoiOverlayManager {

		public PoiOverlayListener(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			// The index refers to the list in the current search result set by setPoiResult.
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			poiSearch.searchPoiDetail((new PoiDetailSearchOption())
					.poiUid(poi.uid));
			// Returning true marks the tap as handled.
			return true;
		}
	}

	/**
	 * The geocode, detail and indoor callbacks are required by the listener interfaces and take no
	 * action.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailSearchResult arg0) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

	}

}
