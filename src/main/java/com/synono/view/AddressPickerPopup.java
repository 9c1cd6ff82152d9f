/*
 * Shows a full-screen popup with three linked wheels for province, city and area, fed from a JSON
 * asset, and passes the chosen names to a listener when the sure button is pressed. The
 * constructor must call loadCityJson, parseCityData and fillProvinces in that order: the first
 * parses the asset, the second turns it into provinceNames, cityMap and areaMap and then drops the
 * tree, and the third fills the province list. Each adapter holds one of the shared lists, which
 * fillCities and fillAreas clear and refill in place before a new adapter is bound. The selected*
 * fields are also adjusted by the fill and indexOf methods.
 */
package com.synono.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synono.R;
import com.synono.view.wheelview.WheelChangingListener;
import com.synono.view.wheelview.WheelScrollListener;
import com.synono.view.wheelview.WheelView;
import com.synono.view.wheelview.adapters.AbstractWheelTextAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the sure button, the cancel button and the inner layout;
 * onClick decides which of them closes the popup.
 */
public class AddressPickerPopup extends PopupWindow implements View.OnClickListener {

	private static String logTag = "";
	/**
	 * Receives the names in province, city, area order, read from the selected* fields at the
	 * moment sure is clicked, so a field cleared by a fallback path arrives cleared.
	 */
	public interface OnAddressSelectedListener {
		public void onAddressSelected(String first, String second, String third);
	}
	
	
	/**
	 * Keeps the list by reference, so later changes to it show up in the wheel; rows come from
	 * item_birth_year with their text set on tempValue, and current is the starting item while sel
	 * and unsel are the selected and unselected text sizes.
	 */
	private class AddressWheelAdapter extends AbstractWheelTextAdapter {
		ArrayList<String> items;
		
		protected AddressWheelAdapter(Context context, ArrayList<String> items,int current, int sel, int unsel) {
			super(context, R.layout.item_birth_year, 0, current, sel, unsel);
			this.items = items;
			setItemTextResource(R.id.tempValue);
			
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			// The concatenation turns the list entry into a String, so a null entry shows as the
			// text null.
			return ""+items.get(index);
		}
		
	}
	
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView areaWheel;
	
	private Context context;
	/**
	 * Holds the parsed asset only between loadCityJson and parseCityData, which sets it back to
	 * null.
	 */
	private JSONObject cityJson;
	
	private String provinceNames[];
	/**
	 * cityMap is keyed by province name and areaMap by city name alone, so two cities with the
	 * same name share one area entry, and the one parsed later wins.
	 */
	private Map<String, String[]> cityMap = new HashMap<String, String[]>();
	private Map<String, String[]> areaMap = new HashMap<String, String[]>();
	
	private ArrayList<String> unusedList = new ArrayList<String>();
	/**
	 * Backing lists for the three adapters; they are changed in place and never replaced.
	 */
	private ArrayList<String> provinceList = new ArrayList<String>();
	private ArrayList<String> cityList = new ArrayList<String>();
	private ArrayList<String> areaList = new ArrayList<String>();
	
	private AddressWheelAdapter provinceAdapter;
	private AddressWheelAdapter cityAdapter;
	private AddressWheelAdapter areaAdapter;
	
	private View addressLayout;
	private View childLayout;
	private TextView sureButton;
	private TextView cancelButton;
	private OnAddressSelectedListener addressListener;
	
	/**
	 * Seeded from the constructor arguments; an indexOf method clears its field when the name is
	 * not in its list, and fillCities or fillAreas moves it to the first entry when it is missing.
	 */
	private String selectedProvince = "";
	private String selectedCity = "";
	private String selectedArea = "";
	private String language = "";
	
	/**
	 * Passed to every adapter, while highlightSelected applies the same 14 and 12 as literals.
	 */
	private int selectedTextSize = 14;
	private int unselectedTextSize = 12;
	
	
	public AddressPickerPopup(Context context, String province, String city, String area,String lang, int isCountryCity) {
		super(context);
		this.language = lang;
		this.context = context;
		this.selectedProvince = province;
		this.selectedCity = city;
		this.selectedArea = area;
		
		View view = View.inflate(context, R.layout.edit_changeaddress_pop_layout, null);
		provinceWheel = (WheelView) view.findViewById(R.id.wv_address_province);
		cityWheel = (WheelView) view.findViewById(R.id.wv_address_city);
		areaWheel = (WheelView) view.findViewById(R.id.wv_address_area);
		addressLayout = view.findViewById(R.id.ly_myinfo_changeaddress);
		childLayout = view.findViewById(R.id.ly_myinfo_changeaddress_child);
		sureButton = (TextView) view.findViewById(R.id.btn_myinfo_sure);
		cancelButton = (TextView) view.findViewById(R.id.btn_myinfo_cancel);
		
		// With isCountryCity equal to 2 only the area wheel is hidden; the area list is still
		// filled and selectedArea is still reported.
		if (isCountryCity == 2) {
			areaWheel.setVisibility(View.GONE);
		}
		
		if (lang.equals("")) {
			sureButton.setText("Sure");
			cancelButton.setText("Cancel");
		} 
		
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A semi-transparent black backdrop (alpha 0xb0) fills the space behind the full-screen
        // content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        
        // The inner layout gets a listener only so that onClick can consume its taps without
        // closing the popup.
        childLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        loadCityJson();
        parseCityData();
        fillProvinces();
        
        // The same lookup gives the adapter's starting item and the wheel's position; an unlisted
        // province clears selectedProvince and yields the fixed fallback 18.
        provinceAdapter = new AddressWheelAdapter(context, provinceList, indexOfProvince(selectedProvince) ,selectedTextSize, unselectedTextSize);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(indexOfProvince(selectedProvince));
        
        // If cityMap has no entry, fillCities falls back to selectedProvince and otherwise leaves
        // the list empty; it also moves selectedCity to the first city when needed, so with cities
        // [A, B, C] and city X the selection becomes A and indexOfCity returns 0.
        fillCities(cityMap.get(selectedProvince));
        cityAdapter = new AddressWheelAdapter(context,cityList,indexOfCity(selectedCity), this.selectedTextSize,this.unselectedTextSize);
        cityWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(indexOfCity(selectedCity));
        Log.e(logTag, "fuck_area_error: " + selectedCity);
        // Areas are looked up by selectedCity after fillCities may have replaced it, so the area
        // wheel follows the city actually shown.
        fillAreas(areaMap.get(selectedCity));
        areaAdapter = new AddressWheelAdapter(context,areaList,indexOfArea(selectedArea), this.selectedTextSize,this.unselectedTextSize);
        areaWheel.setVisibleItems(5);
        areaWheel.setViewAdapter(areaAdapter);
        areaWheel.setCurrentItem(indexOfArea(selectedArea));
        
        
        // Listeners are added only after the initial positions are set, so those setCurrentItem
        // calls cannot reach them.
        provinceWheel.addChangingListener(new WheelChangingListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The name is read through the adapter so it matches the wheel's text; the city
				// wheel is rebuilt at item 0, and fillCities sets selectedCity to the first city
				// when the old one is absent.
				String proName = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
				selectedProvince = proName;
				highlightSelected(proName, provinceAdapter);
				String[] cities = cityMap.get(proName);
				fillCities(cities);
				// A new adapter over the refilled list replaces the old one and starts at item 0.
				cityAdapter = new AddressWheelAdapter(context, cityList,0,selectedTextSize,unselectedTextSize);
				cityWheel.setVisibleItems(5);
				cityWheel.setViewAdapter(cityAdapter);
				cityWheel.setCurrentItem(0);
				highlightSelected("0", cityAdapter);
				// A province without a city list leaves the city and area wheels empty.
				String[] areas = cities == null ? null : areaMap.get(cities[0]);
				fillAreas(areas);
				areaAdapter = new AddressWheelAdapter(context, areaList,0,selectedTextSize,unselectedTextSize);
				areaWheel.setVisibleItems(5);
				areaWheel.setViewAdapter(areaAdapter);
				areaWheel.setCurrentItem(0);
				highlightSelected("0", areaAdapter);
				
			}
        	
        });
        
        provinceWheel.addScrollingListener(new WheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String province = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
				highlightSelected(province, provinceAdapter);
			}
        	
        });
        
        cityWheel.addChangingListener(new WheelChangingListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only the area wheel depends on the city; fillAreas moves selectedArea to the new
				// list's first entry, or clears it when the city has no areaMap entry.
				String cityName = (String) cityAdapter.getItemText(wheel.getCurrentItem());
				selectedCity = cityName;
				highlightSelected(cityName, cityAdapter);
				String[] areas = areaMap.get(cityName);
				Log.e(logTag, " area_fuck_its_Length: mvCity  " + areas);
				fillAreas(areas);
				areaAdapter = new AddressWheelAdapter(context, areaList, 0,selectedTextSize,unselectedTextSize);
		        areaWheel.setVisibleItems(5);
		        areaWheel.setViewAdapter(areaAdapter);
		        areaWheel.setCurrentItem(0);
		        highlightSelected("0", areaAdapter);
			}
        	
        });
        cityWheel.addScrollingListener(new WheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String city = (String) cityAdapter.getItemText(wheel.getCurrentItem());
				highlightSelected(city, cityAdapter);
			}
        	
        });
        
        areaWheel.addChangingListener(new WheelChangingListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only selectedArea changes, since no other wheel depends on the area.
				String area = (String) areaAdapter.getItemText(wheel.getCurrentItem());
				selectedArea = area;
				highlightSelected(area, areaAdapter);
				
			}
        	
        });
        areaWheel.addScrollingListener(new WheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String area = (String) areaAdapter.getItemText(wheel.getCurrentItem());
				highlightSelected(area, areaAdapter);
				
			}
        	
        });
	}
	
	/**
	 * Walks the adapter's current item views, casting each to TextView, and sets size 14 on those
	 * whose text equals msg and 12 on the rest.
	 */
	public void highlightSelected(String msg,AddressWheelAdapter adapter) {

		ArrayList<View> items = adapter.getItemViews();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			TextView temp = (TextView) items.get(i);
			if (msg.equals(temp.getText().toString())) {
				temp.setTextSize(14);
			} else {
				temp.setTextSize(12);
			}
		}

	}
	
	public void setAddresskListener(OnAddressSelectedListener listener) {
		this.addressListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// Sure reports the current selection before closing, cancel just falls through to dismiss,
		// and the inner layout returns early so the popup stays open.
		if (v == sureButton) {
			if (addressListener != null) {
				addressListener.onAddressSelected(selectedProvince, selectedCity, selectedArea);
			}
		} else if (v == cancelButton) {
			
		} else if(v==childLayout) {
			return;
		}
		dismiss();
	}
	
	 /**
	  * Reads the whole asset through the class loader under the assets/ prefix, in 1024-byte
	  * chunks; language chooses city.json or city_en.json, and an IOException or JSONException
	  * only prints a stack trace, leaving cityJson unchanged.
	  */
	 private void loadCityJson() {
			try {
				ByteArrayOutputStream sb = new ByteArrayOutputStream();
				String fileName = "city.json";
				if (language.equals("")) {
					fileName = "city_en.json";
				}
				InputStream is = context.getClass().getClassLoader().getResourceAsStream("assets/"+fileName);
				byte[] b = new byte[1024];
				int len = 0;
				while ((len = is.read(b)) != -1) {
					sb.write(b, 0, len);
				}
				is.close();
				// Decoded once, whole, so no multibyte character is split at a 1024-byte boundary.
				cityJson = new JSONObject(new String(sb.toByteArray(), ""));

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	 private void parseCityData() {
			try {
				JSONArray provinces = cityJson.getJSONArray("citylist");
				// Sized up front from the province count; a JSONException stops the whole parse,
				// leaving later slots null and later provinces without map entries.
				provinceNames = new String[provinces.length()];
				for (int i = 0; i < provinces.length(); i++) {
					JSONObject province = provinces.getJSONObject(i);//获取字符串数组中，第i个元素
					String provinceName = province.getString("");//通过字典对应的键获取对应的值
					provinceNames[i] = provinceName;

					JSONArray cities;
					// A province whose city array cannot be read keeps its name in provinceNames
					// but gets no cityMap entry, so the province wheel lists it with no cities.
					try {
						cities = province.getJSONArray("");
					} catch (Exception e1) {
						continue;
					}
					String[] cityNames = new String[cities.length()];
					for (int j = 0; j < cities.length(); j++) {
						JSONObject city = cities.getJSONObject(j);
						String cityName = city.getString("");
						cityNames[j] = cityName;

						JSONArray areas;
						// A city without areas keeps its slot in cityNames but gets no areaMap
						// entry.
						try {
							areas = city.getJSONArray("");
						} catch (Exception e1) {
							continue;
						}
						String[] areaNames = new String[areas.length()];
						for (int k = 0; k < areas.length(); k++) {
							String areaName = areas.getJSONObject(k).getString("");
							areaNames[k] = areaName;
						}
						areaMap.put(cityName, areaNames);
					}

					// Stored after the inner loop, once the array holds every city name that was
					// read.
					cityMap.put(provinceName, cityNames);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The tree is released once the maps exist, so parseCityData cannot run a second time.
			cityJson = null;
		}
	 
	 /**
	  * Appends without clearing and needs provinceNames from parseCityData, so it is called once,
	  * from the constructor.
	  */
	 public void fillProvinces() {
		 int count = provinceNames.length;
		 for (int i = 0; i < count; i++) {
			 provinceList.add(provinceNames[i]);
		 }
	 }
	 
	 /**
	  * A null array falls back to the entry for selectedProvince, and if that is absent too, the
	  * list is emptied and selectedCity cleared; afterwards a selectedCity missing from a
	  * non-empty list becomes the first city.
	  */
	 public void fillCities(String[] cities) {
		 if (cities != null) {
			 cityList.clear();
			 int count = cities.length;
			 for (int i = 0; i < count; i++) {
				 cityList.add(cities[i]);
			 }
		 } else {
			 String[] cities2 = cityMap.get(selectedProvince);
			 if (cities2 != null) {
				 cityList.clear();
				 int count = cities2.length;
				 for (int i = 0; i < count; i++) {
					 cityList.add(cities2[i]);
				 }
			 } else {
				 cityList.clear();
				 selectedCity = "";
			 }
		 }
		 
		 if (cityList != null && cityList.size() > 0) {
			 if (!cityList.contains(selectedCity)) {
				 selectedCity = cityList.get(0);
			 }
		 }
	 }
	 
	 /**
	  * Works like fillCities but without a fallback: null empties the list and clears
	  * selectedArea, and areas [X, Y] with selectedArea Z set selectedArea to X.
	  */
	 public void fillAreas(String[] areas) {
		 if (areas != null) {
			 areaList.clear();
			 int count = areas.length;
			 for (int i = 0; i < count; i++) {
				 areaList.add(areas[i]);
			 }
		 } else {
			 String[] areas2 = areaMap.get("");
			 areaList.clear();
			 selectedArea = "";
		 }
		 if (areaList != null && areaList.size() > 0) {
			 if (!areaList.contains(selectedArea)) {
				 selectedArea = areaList.get(0);
			 }
		 }
	 }
	 
	 /**
	 * 返回省份所在序列号，未找到时清空选中值并返回默认位置
	 */
	public int indexOfProvince(String province) {
		// Linear search comparing with equals, so a null argument throws; index always equals i,
		// and a match at the third entry returns 2.
		int index = 0;
		int count = provinceList.size();
		for (int i = 0; i < count; i++) {
			if (province.equals(provinceList.get(i))) {
				return index;
			}
			index++;
		}
		selectedProvince = "";
		return 18;
	}
	
	/**
	 * 返回城市所在序列号，未找到时清空选中值并返回默认位置
	 */
	public int indexOfCity(String city) {
		int index = 0;
		int count = cityList.size();
		for (int i = 0; i < count; i++) {
			// Prints each city it scans to standard output, up to the match.
			System.out.println(cityList.get(i));
			if (city.equals(cityList.get(i))) {
				return index;
			}
			index++;
		}
		selectedCity = "";
		// The fixed fallback here is 2, as the area search below uses 1.
		return 2;
	}
	
	/**
	 * 返回地区所在序列号，未找到时清空选中值并返回默认位置
	 */
	public int indexOfArea(String area) {
		int index = 0;
		int count = areaList.size();
		for (int i = 0; i < count; i++) {
			System.out.println(areaList.get(i));
			if (area.equals(areaList.get(i))) {
				return index;
			}
			index++;
		}
		selectedArea = "";
		return 1;
	}
	
}
