/*
 * Lists the payment orders of one device, page by page, with the device id read from the
 * "device_id" extra. loadOrders resets to page 1 and replaces the list, and loadNextPage appends
 * the following page. Both share page, orders and adapter, and each response clears the dialog and
 * ends both the header and the footer indicators. Tapping a row opens OrderDetails with that
 * order. onResume calls loadOrders again, so the first page is requested once from initViews and
 * again on every resume.
 */
package com.synono.member.servicefee;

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
import com.synono.member.roam.OrderDetails;
import com.synono.model.Orders;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

public class PayHistoryActivity extends AbActivity implements AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {

	@AbIocView(id = R.id.title_01)
	TextView serialTitleView;
	private MyApplication app;
	private Context context;
	private AbTitleBar titleBar;
	private AbPullToRefreshView refreshView = null;
	private ListView listView;
	private List<Orders> orders;
	/**
	 * The adapter wraps the same orders list that the callbacks change in place. Every change is
	 * followed by notifyDataSetChanged.
	 */
	private OrdersAdapter adapter;
	private TextView emptyView;
	/**
	 * This is the 1-based number of the last page requested. Only loadOrders resets it, and only
	 * loadNextPage moves it.
	 */
	private int page = 1;
	/**
	 * Each request asks for up to 30 orders.
	 */
	private int pageSize = 30;
	private String deviceId;

	private String titleText="缴费记录";
	private String serialPrefix="设备序列号：";
	private String noDataText="没有缴费记录";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*		 添加Activity布局 */
		setAbContentView(R.layout.member_device);
		app = (MyApplication) abApplication;
		context = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// This has to run before the title bar and serial label are set below, because those read
		// the fields it may replace.
		applyEnglishTexts();
		mInflater = LayoutInflater.from(this);
		// 标题栏
		titleBar = getTitleBar();
		titleBar.setTitleText(titleText);
		titleBar.setTitleBarBackground(R.drawable.top_bg);

		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);
		titleBar.setPadding(0, DensityUtil.dip2px(this, 30.0F), 0, 0);
		
		// The extras must exist and contain "device_id". getExtras() is used without a null check.
		deviceId = getIntent().getExtras().getString("device_id");
		serialTitleView.setText(serialPrefix + deviceId);
		initViews();
	}
	
	private void applyEnglishTexts() {
		if (app.language.equals("en")) {
			titleText="Renewal Records";
			serialPrefix="Serial #: ";
			noDataText="No Data!";
		}
	}

	private void initViews() {
		refreshView = (AbPullToRefreshView) this.findViewById(R.id.mPullRefreshView);
		// The header pull reloads from the first page; the footer pull loads the next page.
		refreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				loadOrders();
			}
		});
		refreshView.setOnFooterLoadListener(new OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadNextPage();
			}
		});
		refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

		// 初始化数据
		listView = (ListView) findViewById(R.id.mListView);
		// The list is created here and only ever cleared or extended afterwards, so the adapter
		// keeps pointing at the same object.
		orders = new ArrayList<Orders>();

		// 初始化Adapter
		adapter = new OrdersAdapter(orders, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes orders directly, which holds because the list view
				// has no header rows.
				Orders item = orders.get(position);
				Intent intent = new Intent(context, OrderDetails.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", item);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		this.emptyView = (TextView) this.findViewById(R.id.tv_nodata);
		// Tapping the "no data" text retries the first page.
		this.emptyView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				loadOrders();
			}
		});
		// The first load happens here, before onResume triggers a second one.
		loadOrders();
	}

	/** 加载数据 **/
	public void loadOrders() {
		this.page = 1;
		OrderApi.create(context).getOrderList(this.deviceId, 1, this.pageSize, this.page, new AbHttpListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List<?> list) {
				// The list is cleared before the result is checked, so a null or empty result
				// leaves it empty and the no-data text appears.
				orders.clear();
				adapter.notifyDataSetChanged();
				if (list != null && list.size() > 0) {
					orders.addAll((List<Orders>) list);
					adapter.notifyDataSetChanged();
					// The response list is emptied once its orders have been copied into orders.
					list.clear();
				}
				if (orders.size() == 0) {
					emptyView.setText(noDataText);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				// Both indicators are finished, because the same callback serves a header pull, a
				// footer pull, the empty-view tap and onResume.
				AbDialogUtil.removeDialog(context);
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(String error) {
				// On failure the current list is left as it is; only the error toast is shown.
				AbToastUtil.showToast(context, error);
				AbDialogUtil.removeDialog(context);
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
			}
		});
	}

	public void loadNextPage() {
		// page advances before the request and is rolled back after a failure, so the failed page
		// is asked for again on the next pull; an empty result keeps it.
		this.page = this.page + 1;
		OrderApi.create(context).getOrderList(this.deviceId, 1, this.pageSize, this.page, new AbHttpListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List<?> list) {

				if (list != null && list.size() > 0) {
					// A full page of 30 grows the list from, for example, 30 to 60 rows.
					orders.addAll((List<Orders>) list);
					adapter.notifyDataSetChanged();
					list.clear();
				}
				AbDialogUtil.removeDialog(context);
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(String error) {
				page = page - 1;
				AbToastUtil.showToast(context, error);
				AbDialogUtil.removeDialog(context);
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from OrderDetails reloads from page 1, dropping any later pages that had been
		// appended.
		loadOrders();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadNextPage();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		loadOrders();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		/** 后退键 **/
		if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
