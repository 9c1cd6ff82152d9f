/*
 * Roaming overview for one device, passed in as a Serializable "model" extra. It shows the device
 * serial with today's date, loads the device's orders from OrderApi into a RoamOrderAdapter list,
 * and shows the first order's pay date as the last fee time. Tapping a row opens OrderDetails with
 * that order. Kaitongmanyou opens AddOrder and OrderList opens OrderListActivity, each with the
 * device ID. After each non-empty load, setListViewHeight stretches the list to its full content
 * height.
 */
package com.synono.member.roam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.OrderApi;
import com.synono.util.DateUtil;
import com.synono.util.DensityUtil;
import com.synono.global.MyApplication;
import com.synono.model.Device;
import com.synono.model.Orders;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

public class MainActivity extends AbActivity{
    private MyApplication app;
	private Context context;
	private AbTitleBar titleBar;
	private ListView listView;
	private RoamOrderAdapter adapter;
	private List<Orders> orders;
	private Device device;
	@AbIocView(id = R.id.tv_lastfeetime)
	TextView lastfeetimeTextView;
	@AbIocView(id = R.id.tv_today)
	TextView todayTextView;
	@AbIocView(id = R.id.tv_addfee,click = "Kaitongmanyou")
	TextView addfeeBtn;
	@AbIocView(id = R.id.tv_nonedata)
	TextView nonedataTextView;
	private String title = "漫游开通";
	private String subtitle = "开通漫游";
    private String lastPayDate = "";
	
	@AbIocView(id = R.id.title_country)
	TextView countryTitleView;
	@AbIocView(id = R.id.title_begin_date)
	TextView beginDateTitleView;
	@AbIocView(id = R.id.title_end_date)
	TextView endDateTitleView;
	@AbIocView(id = R.id.title_01)
	TextView title01View;
	@AbIocView(id = R.id.title_02)
	TextView title02View;
	@AbIocView(id = R.id.title_03)
	TextView title03View;
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setAbContentView(R.layout.member_roam);
        
		    app = (MyApplication) abApplication;
            context = this;
            
            //StatusBar状态栏此属性只能针对4.4以上的，
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         
         Intent intent = this.getIntent();
         // The intent must carry a Device under "model"; otherwise device is null and the lines
         // below throw when they use it.
         device = (Device)intent.getSerializableExtra("model");
         
         // English texts, title included, must be set before setTitleText reads title below.
         if(app.language.equals("en")){
        	 localizeTexts();
         }else{
        	 todayTextView.setText("序列号：" + device.getDeviceID() + "  " + DateUtil.getTodayText());
         }
    		 
            mInflater = LayoutInflater.from(MainActivity.this);

            //获取标题操作栏
            titleBar = this.getTitleBar();
            titleBar.setTitleText(title);
    		titleBar.setTitleBarBackground(R.drawable.top_bg);
    		//设置返回图标
    		titleBar.setLogo(R.drawable.button_selector_back);
    		//设置标题栏布局
    		titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);

    		double heightStatus = DensityUtil.dip2px(this, 30);
    		titleBar.setPadding(0, (int)heightStatus, 0, 0);
    		
    		// Shows the device's last fee time, but setupListView blanks it and loadOrders later
    		// fills it with an order's pay date.
    		lastfeetimeTextView.setText(device.getLastFeeTime());
            // The request is asynchronous. Its callback fills orders and notifies adapter, which
            // setupListView creates on the next line, so the response must arrive after that.
            loadOrders();
            setupListView();
    }
    
    private void localizeTexts(){
   	     title = "Roaming";
		 subtitle = "Roaming";
		 todayTextView.setText("Serial #：" + device.getDeviceID() + "  " + DateUtil.getTodayText());
		 countryTitleView.setText("Country");
		 beginDateTitleView.setText("BeginDate");
		 endDateTitleView.setText("EndDate");
		 title01View.setText("Roaming");
		 title02View.setText("Last Renewal Time: ");
		 title03View.setText("Roam Records");
		 nonedataTextView.setText("No Data");
    }
    
    private void setupListView(){
    	
	    lastfeetimeTextView.setText("");
	    addfeeBtn.setText(subtitle);
		listView = (ListView)findViewById(R.id.mListView);
		// The adapter draws from this list, and loadOrders fills it in place and notifies the
		// adapter, so the list must not be replaced.
		orders = new ArrayList<Orders>();
		adapter = new RoamOrderAdapter(orders,MainActivity.this); 
		listView.setAdapter(adapter);  
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  @Override
			  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				  
				    // position indexes orders directly because the adapter is built on that same
				    // list.
				    Orders order = orders.get(position);
				    
	    			Intent intent = new Intent(context,OrderDetails.class);
	                Bundle bundle = new Bundle();               
	                bundle.putSerializable("model", order);
	                intent.putExtras(bundle);
	    			startActivity(intent);
			    
			  }
		});
	}

	public void OrderList(View v) {
    
			Intent intent = new Intent(context,OrderListActivity.class);
			intent.putExtra("device_id",device.getDeviceID());
			
			startActivity(intent);
	}
	
	public void Kaitongmanyou(View v) {
    
		    Intent intent = new Intent(context,AddOrder.class);
		    intent.putExtra("device_id",device.getDeviceID());
		    startActivity(intent);
	}
	
    private void loadOrders(){
    	
	    OrderApi.create(MainActivity.this).getRightOrderList(device.getDeviceID(), new AbHttpListener() {
			 @Override
			 public void onSuccess(List<?> datas) {
				 
				 orders.clear();
                 
				 // Only a non-empty result updates the list, the no-data label and the last fee
				 // time. The orders are copied in before the received list is cleared.
				 if(datas != null && datas.size() > 0){                     

					orders.addAll((List<Orders>) datas);
    				//刷新adapter
	           	    adapter.notifyDataSetChanged();
                    datas.clear();
	    			if(orders.size() > 0){
	    				// The first order in the server's order supplies lastPayDate; this code
	    				// does no sorting of its own.
	    				Orders order = orders.get(0);
	    				lastPayDate = order.getPayDate();
	    				nonedataTextView.setVisibility(View.GONE);
	    			}else{
	    				nonedataTextView.setVisibility(View.VISIBLE);
	    			}
	    			
    	            lastfeetimeTextView.setText(lastPayDate);
    	            setListViewHeight(listView);
				 }
			 }
			 @Override
    		 public void onFailure(String content) {    
                 
    			 AbToastUtil.showToast(context, content);
    		 }
    	 });
    }
    
    /**
     * 动态设置ListView的高度
     * 
     * @param listView
     */
    public static void setListViewHeight(ListView listView) {
        if (listView == null)
            return;
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Each row is built and measured with an unspecified size, so the sum is the rows' natural
        // heights.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
 
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 60px with 2px dividers give 180 +
        // 2×2 = 184px, and an empty adapter gives 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
	protected void onResume() {
         super.onResume();
    }
    
	@Override
    protected void onStart() {
        super.onStart();

    }
  
}
