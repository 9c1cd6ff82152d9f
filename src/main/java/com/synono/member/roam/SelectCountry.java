/*
 * Shows the roaming price list for the logged-in user and lets the user pick one row. loadPrices
 * fetches the whole list in one request with no paging and replaces the contents of the shared
 * prices list, so the header pull, the footer pull and both interface overrides all simply reload
 * it. Picking a row copies three of its fields onto the application object and finishes with
 * RESULT_OK and an empty intent. A caller that started this screen for a result therefore reads
 * the choice from that shared object, not from the result intent.
 */
package com.synono.member.roam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.OrderApi;
import com.synono.util.DensityUtil;
import com.synono.global.MyApplication;
import com.synono.model.RoamPrice;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

/**
 * 国家
 */
public class SelectCountry extends AbActivity implements AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener {
	private Context context;
	//多语
	private String title = "选择国家地区";
	@AbIocView(id = R.id.title_country)
	TextView countryTitle;
	@AbIocView(id = R.id.title_price)
	TextView priceTitle;
	
	private MyApplication app;
	private ListView listView; 
	//标题栏
	private AbTitleBar titleBar;
    //PullToRefreshView
    private AbPullToRefreshView refreshView = null;
    private List<RoamPrice> prices;
	//适配器
	private CountryPriceAdapter adapter;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.select_country);
		app = (MyApplication)abApplication;
		context = SelectCountry.this;
		//透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Sets the English captions on the injected views, and must run before the title bar reads
		// title below.
		initTitle();
        mInflater = LayoutInflater.from(this);
        //初始化头部按钮
		titleBar = getTitleBar();
		titleBar.setTitleText(title);
		titleBar.setTitleBarBackground(R.drawable.top_bg);	
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.LEFT,Gravity.LEFT);		
		titleBar.setPadding(0,DensityUtil.dip2px(this, 30.0F),0,0);		
		
		initViews();
	} 
	
	private void initTitle() {
		if (app.language.equals("en")){
			title = "Select Country";
			countryTitle.setText("Country:");
			priceTitle.setText("Price");
		}
	}

	//初始化视图
	private void initViews(){
        refreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
        refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener(){
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				loadPrices();
			}        	
        });
        refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener(){
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadPrices();	
			}
        });
        refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        listView = (ListView)findViewById(R.id.mListView);
        prices = new ArrayList<RoamPrice>();
		// The adapter wraps the same prices list, which loadPrices changes in place.
		adapter = new CountryPriceAdapter(prices,this);
		listView.setAdapter(adapter);		
		//单击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,long id) {
				// The row's country name, price and unit are written to app.apiServer,
				// app.memberImgServer and app.appCountry respectively; code that reads the
				// selection must read those fields.
				RoamPrice price = prices.get(position);
				app.apiServer = price.getCountryName();
				app.memberImgServer = price.getPrice();
				app.appCountry = price.getUnit();
				Intent resultIntent = new Intent();
				// The result intent carries no extras.
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		});    
		//加载
		loadPrices();		
	}	
	
	@SuppressWarnings("unchecked")
	public void loadPrices(){
		// app.user must be set, because its user id is read before the request is sent.
		OrderApi.create(this).getDeviceRoamPrice(app.user.getUser_id(), new AbHttpListener(){
			@Override
			public void onSuccess(List<?> list) {
				// Cleared before the null check, so an empty reply shows an empty list; the
				// adapter is notified in either case.
				prices.clear();
				if (list != null&&list.size()>0){
					prices.addAll((List<RoamPrice>) list);
					list.clear();
				}
				adapter.notifyDataSetChanged();
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
			}
			@Override
			public void onFailure(String error) {
				// On failure the old rows stay shown; only the spinners are stopped.
				AbToastUtil.showToast(context, error);
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
			}
		});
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
	public void onHeaderRefresh(AbPullToRefreshView view) {
		loadPrices();		
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadPrices();		
	}
	
	/**
	 * 捕获返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
