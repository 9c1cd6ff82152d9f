/*
 * Lets the user find a place by keyword within one city and returns the chosen place's coordinates
 * and address to the calling activity. A location client started in initViews reports fixes to
 * CityLocationListener, which sets the search city from the first fix that carries a city. The
 * city picker popup can overwrite that city and the stored province at any time. Each non-empty
 * text edit calls searchPoi with the current city, and its result replaces poiList and the list
 * adapter. A tap on a row reads poiList to build the result intent, and onDestroy unregisters and
 * stops the location client.
 */
package com.synono.member.elecfence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.member.elecfence.adapter.SearchAddressAdapter;
import com.synono.view.AddressPickerPopup;

import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

/**
 * @ClassName: SearchAddressCN
 * @Description: 百度地图搜索地址
 *
 */
public class SearchAddressCN extends AbActivity implements TextWatcher,View.OnClickListener {

	private static String logTag="SearchAddressCN";
	 @AbIocView(id = R.id.et_keyword)
	 AutoCompleteTextView etKeyword;
	  @AbIocView(id = R.id.btn_search)
	 TextView btnSearch;
	 @AbIocView(id = R.id.tv_city)
	 TextView tvCity;
	 @AbIocView(id = R.id.tv_not_found_address)
	 TextView tvNotFoundAddress;
	 private MyApplication app;
	 private Context context;
	 private AbTitleBar titleBar;
	 private LocationClient locationClient;
	 private ListView listView;
	 private List<PoiInfo> poiList;
	 private String searchHint="搜索地址";
	 /**
	  * Registered with the location client in initViews and unregistered in onDestroy, so the same
	  * instance must be used for both calls.
	  */
	 public CityLocationListener locationListener=new CityLocationListener();
		/**
		 * Cleared only after a fix with a non-null city has been applied, so later periodic fixes
		 * no longer change the city; a fix without a city leaves it set and the next fix is tried.
		 */
		private volatile boolean firstLocation=true;
		/**
		 * Stays empty until the picker returns a choice; showCityPicker substitutes a fallback
		 * when it is empty.
		 */
		private String province="";
		/**
		 * This is the search city until the first fix with a city or a picker choice replaces it.
		 */
		private String city="北京";
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setAbContentView(R.layout.elc_seach_address);
			app=(MyApplication) abApplication;
			context=this;
			initViews();
			updateTitle();
		}
		
		private void updateTitle(){
			// Only the exact value "en" switches the hint; any other language keeps the default.
			// This method must run after initViews, because titleBar is only assigned there.
			if(app.language.equals("en")){
				Log.e(logTag, "language  en");
				searchHint="Search Address";
			}
			titleBar.setTitleText(searchHint);
		}
		
		/**
		 * @Title: initViews 
		 * @Description: 初始化控件
		 */
		private void initViews(){
			tvCity.setOnClickListener(this);
			tvNotFoundAddress.setVisibility(View.GONE);
			mInflater=LayoutInflater.from(this);
			titleBar=getTitleBar();
			titleBar.setTitleBarBackground(R.drawable.top_bg);
			titleBar.setLogo(R.drawable.button_selector_back);
			titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);
			// The application context is passed, so the client does not hold this activity; the
			// listener is still detached in onDestroy.
			locationClient=new LocationClient(this.getApplicationContext());
			locationClient.registerLocationListener(locationListener);
			LocationClientOption option=new LocationClientOption();
			option.setOpenGps(true);//打开GPS
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");
			// A scan span of 1000 ms asks for a fix about every second while the client runs; only
			// the first fix with a city changes anything here.
			option.setScanSpan(1000);
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			// Starts the client only if it is not already running, so a second initViews call
			// would not start it twice.
			if(!locationClient.isStarted()){
				locationClient.start();
			}
			btnSearch.setOnClickListener(this);
			etKeyword.addTextChangedListener(this);
			listView=(ListView) findViewById(R.id.mListView);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes poiList directly, because the adapter on screen was built
					// from the same list in onGetPoiResult.
					if(poiList!=null&&poiList.get(position)!=null){
						PoiInfo info=poiList.get(position);
						if(info!=null){
							Intent intent=new Intent();
							// Coordinates are sent as strings built by concatenation, so 116.4
							// becomes "116.4"; the receiver has to parse them back to numbers.
							intent.putExtra("longitude",""+info.getLocation().longitude);
							intent.putExtra("latitude",""+info.getLocation().latitude);
							intent.putExtra("address",info.getAddress());
							// The result code is 200, not RESULT_OK, so the caller must compare
							// against 200 to accept the place.
							SearchAddressCN.this.setResult(200,intent);
							SearchAddressCN.this.finish();
							AbToastUtil.showToast(context,info.getName());
						}else{
							AbToastUtil.showToast(context,"无效地址");
						}
					}
					
				}
			});
			
			
		}
		
		
		
		@Override
		public void onClick(View v) {
			// btnSearch also sends its clicks here but matches no branch, so searching is driven
			// only by text changes.
			if(v.getId()==R.id.tv_city){
				showCityPicker();
			}
		}
		
		
		/**
		 * @Method: showCityPicker
		 * @Description:打开地址选择框
		 * 
		 */
		private void showCityPicker()
		{
			   // Province starts empty, so the picker gets fallback values to preselect.
			   if(province==null||province.equals("")){
	        		province="北京";
	        	}
	        	if(city==null||city.equals("")){
	        		city="北京市";
	        	}
	        	// The popup preselects the current province and city and gets an empty area.
	        	AddressPickerPopup addreAddressPickerPopup=new AddressPickerPopup(context, province, city, "", app.language, 2);
	        	addreAddressPickerPopup.showAtLocation(tvCity, Gravity.BOTTOM, 0, 0);
	        	addreAddressPickerPopup.setAddresskListener(new AddressPickerPopup.OnAddressSelectedListener() {
	    			@Override
	    			public void onAddressSelected(String province, String city, String area) {
	    			// The chosen city becomes the search city for later searches. firstLocation is
	    			// not cleared here, so if no fix has delivered a city yet, a later fix can
	    			// still replace the picked city.
	    			SearchAddressCN.this.province=province;
	    			SearchAddressCN.this.city=city;
	    			tvCity.setText(SearchAddressCN.this.city);
	    			}
	    		});
		}
		
		
		/**
		 * CityLocationListener
		 * @ClassName: CityLocationListener
		 * @Description: 获取当前城市
		 *
		 */
		public class CityLocationListener implements BDLocationListener
		{

			@Override
			public void onReceiveLocation(BDLocation location)
			{
				// A null fix is ignored and firstLocation stays set.
				if (location == null)
					return;
				if (firstLocation)
				{
					// 这个代表当前所在城市
					String city = location.getCity();
					// Returning before firstLocation is cleared means a fix without a city does
					// not block the next fix from setting it.
					if (city == null)
						return;
					SearchAddressCN.this.city=city;
					tvCity.setText(SearchAddressCN.this.city);
					firstLocation = false;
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

		@Override
		protected void onDestroy() {
			// The listener is detached before the client stops, so no further fixes reach this
			// finished activity.
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
			super.onDestroy();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.e("SearchAddressCN开始搜索", "SearchAddressCN开始搜索");
			// Clearing the field returns here and leaves the previous results on screen.
			if (s.length() == 0 || "".equals(s.toString())) {
				return;
			}
			Log.e("SearchAddressCN开始搜索2222", "SearchAddressCN开始搜索22222");
			// afterTextChanged also calls searchPoi, so each non-empty edit starts two searches;
			// each result overwrites poiList, so the one that arrives last is what the list shows.
			this.searchPoi(s.toString());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after){
		
		};
		
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0 || "".equals(s.toString())) {
				return;
			}
			this.searchPoi(s.toString());
		}
		
		private void searchPoi(final String text){
			// A new PoiSearch is made for every call and destroyed in its own result callback, so
			// overlapping searches do not share an instance.
			final PoiSearch poiSearch=PoiSearch.newInstance();
			poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
				@Override
				public void onGetPoiResult(PoiResult result) {
					 	poiSearch.destroy();
					 	// Replaces the list that item clicks read, so rows and the click lookup
					 	// stay in step once the new adapter is set.
					 	SearchAddressCN.this.poiList=result.getAllPoi();
					 	// A null list means the search found nothing, so the not-found label is
					 	// shown; a list of places hides it again.
					 	if(poiList!=null){
					 		tvNotFoundAddress.setVisibility(View.GONE);
					 		// A fresh adapter is built for each result instead of updating the old
					 		// one.
					 		SearchAddressAdapter adapter=new SearchAddressAdapter(SearchAddressCN.this.context,poiList);
							listView.setAdapter(adapter);
					 	}else{
					 		tvNotFoundAddress.setVisibility(View.VISIBLE);
					 	}
					 	
				}
				
				@Override
				public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
					// The detail and indoor callbacks only log.
					Log.e(logTag, "SearchAddressCN,poiDetailResult="+poiDetailResult.getAddress());
				}

				@Override
				public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {
					Log.e(logTag, "SearchAddressCN,onGetPoiDetailResult="+poiDetailResult.getPoiDetailInfoList().size());
				}

				@Override
				public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
					Log.e(logTag, "SearchAddressCN,onGetPoiIndoorResult="+poiIndoorResult.getmArrayPoiInfo().size());
				}

			});
			PoiCitySearchOption poiCitySearchOption=new PoiCitySearchOption();
			// Reads the city field at call time; for example, after the picker returns a new city,
			// every later search runs in that city.
			poiCitySearchOption.city(city);
			poiCitySearchOption.keyword(text);
			// Only page 0 is requested, so at most 50 places are listed and later pages are never
			// fetched.
			poiCitySearchOption.pageCapacity(50);
			poiCitySearchOption.pageNum(0);
			poiSearch.searchInCity(poiCitySearchOption);
		}

	
}
