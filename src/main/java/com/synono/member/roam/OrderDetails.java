/*
 * Shows one roaming order that the caller passes in as a serialized Orders extra under "model",
 * and switches the labels to English when the app language is "en". onCreate reads the order, then
 * initLabels rewrites the captions and the state strings, and only then does bindOrder copy the
 * order fields into the injected TextViews, so the paid/unpaid text is already localized when it
 * is used. The pay button sends the order id, a built description and the amount to
 * PaymentActivity. The delete button posts the id through OrderApi and closes the screen when the
 * reply's result is 1.
 */
package com.synono.member.roam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.OrderApi;
import com.synono.util.DensityUtil;
import com.synono.global.MyApplication;
import com.synono.member.payment.PaymentActivity;
import com.synono.model.Orders;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetails extends AbActivity {
	private Context context;
	private MyApplication app;
	//标题栏
	private AbTitleBar titleBar;
	private Orders order;
	
	//多语
	private String titleName = "详细信息";
	private String unpaidText = "未支付";
	private String paidText = "已支付";
	
	/**
	 * The click attribute names the handler method by string, so btnPayment and btnDelete must
	 * keep these exact names and their View parameter for the taps to reach them.
	 */
	@AbIocView(id = R.id.tv_paytype)
	TextView payType;
	@AbIocView(id = R.id.tv_paytime)
	TextView payTime;
	@AbIocView(id = R.id.tv_date)
	TextView date;		
	@AbIocView(id = R.id.tv_watchuser)
	TextView watchUser;	
	@AbIocView(id = R.id.tv_paymoney)
	TextView payMoney;
	
	@AbIocView(id = R.id.tv_country)
	TextView country;
	@AbIocView(id = R.id.tv_deviceid)
	TextView deviceId;	
	@AbIocView(id = R.id.tv_price)
	TextView price;	
	@AbIocView(id = R.id.tv_productcount)
	TextView productCount;	
	@AbIocView(id = R.id.tv_subtotal)
	TextView subtotal;
	@AbIocView(id = R.id.tv_sate)
	TextView payState;
	@AbIocView(id = R.id.tv_user)
	TextView user;	
	
	//标题
	@AbIocView(id = R.id.title_date)
	TextView titleDate;		
	@AbIocView(id = R.id.title_serial)
	TextView titleSerial;
	@AbIocView(id = R.id.title_country)
	TextView titleCountry;	
	@AbIocView(id = R.id.title_price)
	TextView titlePrice;
	@AbIocView(id = R.id.title_productcount)
	TextView titleProductCount;
	@AbIocView(id = R.id.title_subtotal)
	TextView titleSubtotal;
	@AbIocView(id = R.id.title_money)
	TextView titleMoney;
	@AbIocView(id = R.id.title_paytype)
	TextView titlePayType;
	@AbIocView(id = R.id.title_paytime)
	TextView titlePayTime;
	
	@AbIocView(id = R.id.btn_payment, click = "btnPayment")
	TextView paymentButton;	
	@AbIocView(id = R.id.btn_delete, click = "btnDelete")
	TextView deleteButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.member_order_details);
		app = (MyApplication)abApplication;
		context = OrderDetails.this;	
		//透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Null when the extra is missing, in which case bindOrder leaves the layout's text
		// untouched.
		order = (Orders)getIntent().getSerializableExtra("model");
		
		// Must run before bindOrder, because bindOrder writes unpaidText/paidText, which
		// initLabels swaps to English; it also sets titleName before the title bar reads it below.
		initLabels();
		
		bindOrder();
		
        mInflater = LayoutInflater.from(this);
        //初始化头部按钮
		titleBar = getTitleBar();
		titleBar.setTitleText(titleName);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.LEFT,Gravity.LEFT);		
		//设置距离
		titleBar.setPadding(0,DensityUtil.dip2px(this, 30.0F),0,0);		
	}
	
	/**
	 * Only "en" changes anything; for any other language the layout's captions and the Chinese
	 * defaults stay.
	 */
	private void initLabels(){
		if (app.language.equals("en")) { 
			titleName = "Payment";
			unpaidText = "Unpaid";
			paidText = "Paid";
			
			user.setText("User Name: ");
			
			titleSerial.setText("Serial #: ");
			titleCountry.setText("Country: ");
			titleDate.setText("Valid Time: ");
			titlePrice.setText("Price: ");
			titleProductCount.setText("Count: ");
			titleSubtotal.setText("Sub Total: ");		
			titleMoney.setText("Total:  ￥");
			titlePayType.setText("Pay Type: ");
			titlePayTime.setText("Pay Time: ");
			
			paymentButton.setText("Payment");
			deleteButton.setText("Delete");
		}		
	}
	
	private void bindOrder(){
		if (order!=null){
			// Order type 1 hides both the country value and its caption.
			if (order.getOrderType()==1){
				country.setVisibility(View.GONE);
				titleCountry.setVisibility(View.GONE);
			}
			// The literal string "null" is treated like a missing value and leaves the watcher
			// field as the layout had it.
			if (order.getUserName()!=null&&!order.getUserName().equals("null"))
				watchUser.setText(order.getUserName());
			deviceId.setText(order.getDeviceId());
			country.setText(order.getCountry());
			date.setText(order.getBeginDate() + " - " + order.getEndDate());
			price.setText(order.getPrice()+" "+order.getPriceUnit());				
			productCount.setText(order.getProductCount());				
			subtotal.setText(order.getSubtotal());
			payMoney.setText(order.getPayMoney());
			if (order.getPayDate()!=null&&!order.getPayDate().equals("null"))
				payTime.setText(order.getPayDate());
			// Pay type codes "1", "2" and "3" map to Weixin, Alipay and points payment; any other
			// code leaves the field unchanged.
			if (app.language.equals("en")) { 
				if (order.getPayType().equals("1"))
					payType.setText("Weixin Pay");
				else if (order.getPayType().equals("2"))
					payType.setText("Alipay");
				else if (order.getPayType().equals("3"))
					payType.setText("Score Pay");
			}else{
				if (order.getPayType().equals("1"))
					payType.setText("微信支付");
				else if (order.getPayType().equals("2"))
					payType.setText("支付宝支付");
				else if (order.getPayType().equals("3"))
					payType.setText("积分支付");
			}
			// Worked states: "0" sets the unpaid text and shows both buttons, then the "2" test
			// fails and the else shows Payment again; "2" sets the paid text and hides both
			// buttons; any other value sets no state text, shows Payment and leaves Delete as the
			// layout had it.
			if (order.getPayState().equals("0")){
				payState.setText(unpaidText);
				paymentButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
			}	
			if (order.getPayState().equals("2")){
				payState.setText(paidText);
				paymentButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
			}else{
				paymentButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 缴费
	 * @param v
	 */
	public void btnPayment(View v){
		// PaymentActivity receives the order id, a display name built from the country and date
		// range, and the amount; this screen stays open underneath it.
		Intent mStartActivity = new Intent(context, PaymentActivity.class); 
		mStartActivity.putExtra("order_id", order.getId());
		mStartActivity.putExtra("pay_name", "漫游开通-" + order.getCountry() + "(" + order.getBeginDate() + " - " + order.getEndDate() + ")");
		mStartActivity.putExtra("pay_money", order.getPayMoney());
		startActivity(mStartActivity);
	}
	
	/**
	 * 删除订单
	 * @param v
	 */
	public void btnDelete(View v){	
		// The label is kept so it can be restored, and the button is made unclickable while the
		// request runs so a second tap cannot send a second delete.
		final CharSequence deleteLabel = deleteButton.getText();
		deleteButton.setText("Loading...");
		deleteButton.setClickable(false);
		AbRequestParams params = new AbRequestParams();
		params.put("order_id", order.getId());
		OrderApi.create(this).deleteOrder(params, new AbHttpListener(){
			@Override
			public void onSuccess(String result) {
				try{
					JSONObject resultObj = new JSONObject(result);			
					int resultCode = resultObj.getInt("result");
					String resultMsg = resultObj.getString("msg");
					AbToastUtil.showToast(context, resultMsg);
					// Result code 1 means the delete was accepted, so the screen closes; any other
					// code shows the server's msg and re-enables the button.
					if (resultCode == 1)
						OrderDetails.this.finish();
					else {
						deleteButton.setText(deleteLabel);
						deleteButton.setClickable(true);
					}
				}catch (Exception ex) {
					// A reply that is not valid JSON, or lacks "result" or "msg", is logged, a
					// failure message is shown and the button is restored.
					ex.printStackTrace();		
					AbToastUtil.showToast(context, app.language.equals("en") ? "Delete failed" : "删除失败");
					deleteButton.setText(deleteLabel);
					deleteButton.setClickable(true);
				}
			}
			@Override
			public void onFailure(String error) {
				// On a transport failure the error text is shown and the button is restored, the
				// same as for a rejected reply.
				AbToastUtil.showToast(context, error);
				deleteButton.setText(deleteLabel);
				deleteButton.setClickable(true);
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
}
