/*
 * Lists orders for the logged-in user's id, using the same layout, adapter, page size and detail
 * screen as the order list. It only ever loads the first page: the footer listener just stops the
 * footer spinner, and every other reload path calls loadFirstPage. A text button on the right of
 * the title bar opens AddOrder. onResume reloads, so the list is refetched each time the screen
 * comes back to the front.
 */
package com.synono.member.roam;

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
import com.synono.listener.ViewChangeListener;
import com.synono.util.DensityUtil;
import com.synono.global.MyApplication;
import com.synono.model.Orders;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.pullview.AbPullToRefreshView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

/**
 * 订单列表
 */
public class SelectDevice extends AbActivity implements  ViewChangeListener,AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener {
	private Context context;
	private MyApplication app;
	private ListView listView;
	//标题栏
	private AbTitleBar titleBar;
	//空数据显示
	private TextView emptyView; 
    //PullToRefreshView
    private AbPullToRefreshView refreshView = null;
	//页码
    private int pageIndex = 1;
    /**
     * Sent with each request; pageIndex is reset to 1 and never advanced in this class.
     */
    private int pageSize = 30;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private List<Orders> orders;
	//适配器
	private OrderItemAdapter adapter;
	
	//多语
	private String title = "费用";
	private String payText = "缴费";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.member_order);
		app = (MyApplication)abApplication;
		context = SelectDevice.this;	
		//透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
		//多语
		initTitle();
        mInflater = LayoutInflater.from(this);
        //初始化头部按钮
		titleBar = getTitleBar();
		titleBar.setTitleText(title);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.LEFT,Gravity.LEFT);		
		//设置距离
		titleBar.setPadding(0,DensityUtil.dip2px(this, 30.0F),0,0);	
		initViews();
		// Needs titleBar and mInflater, both set above, so this call must stay after them.
		addRightButton();	
	}

	private void initTitle() {
		if (app.language.equals("en")){		
			title = "Cost";
			payText = "payment";
		}		
	}

	//初始化视图
	private void initViews(){
        refreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
        refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener(){
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				loadFirstPage();
			}        	
        });
        refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener(){
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loadNextPage();	
			}
        });
        refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        listView = (ListView)findViewById(R.id.mListView);
        orders = new ArrayList<Orders>();
		adapter = new OrderItemAdapter(orders,this,app.language);
		listView.setAdapter(adapter);		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,long id) {	
				Orders order = (Orders) SelectDevice.this.orders.get(position);
				Intent mStartActivity = new Intent(context, OrderDetails.class);  
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", order);
				mStartActivity.putExtras(bundle);
				startActivity(mStartActivity);
			}
		});    
		//加载
        emptyView = (TextView)findViewById(R.id.tv_nodata);
		emptyView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				loadFirstPage();
			}
		});
		loadFirstPage();
	}	

	/**
	 * 加载第一页
	 */
	@SuppressWarnings("unchecked")
	public void loadFirstPage(){
		pageIndex = 1;
		// Keyed by the user id from app.user, which must be non-null, instead of by a device id.
		OrderApi.create(context).getOrderList(app.user.getUser_id(), 2, pageSize, pageIndex, new AbHttpListener(){
			@Override
			public void onSuccess(List<?> list) {
				// Worked case: a reply of 0 rows clears the list, the adapter is notified once,
				// and the empty view appears; tapping the empty view repeats this call.
				orders.clear();
				if (list != null&&list.size()>0){
					orders.addAll((List<Orders>) list);
					list.clear();
				}
				adapter.notifyDataSetChanged();
				if (orders.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
			    }else{
					emptyView.setVisibility(View.GONE);
				}
				AbDialogUtil.removeDialog(context);
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
			}
			@Override
			public void onFailure(String error) {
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
		loadFirstPage();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		loadFirstPage();		
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadFirstPage();		
	}
	
	@Override
	public void onViewChanged(View arg0, View arg1, int arg2, int arg3,int arg4) {}	

	/**
	 * Fetches nothing; it only ends the footer animation so the pull gesture does not stay in its
	 * loading state.
	 */
	public void loadNextPage(){
		refreshView.onFooterLoadFinish();
	}
	
	private void addRightButton()
	{
		// Inflated with a null parent and then handed to the title bar, which places it.
		View rightViewTwo = mInflater.inflate(R.layout.top_right_text_button, null);
		titleBar.addRightView(rightViewTwo);
		TextView textView = (TextView)rightViewTwo.findViewById(R.id.tv_name);
		textView.setText(payText);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AddOrder is started without extras.
				Intent mStartActivity = new Intent(context, AddOrder.class);  
				startActivity(mStartActivity);
			}
		});		
	}
	
	/**
	 * 捕获返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back press finishes the activity and is then still passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
