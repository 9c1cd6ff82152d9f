/*
 * Renewal screen for one device: it shows the device serial, loads price plans into a grid through
 * PriceAdapter, and lets the user pick a plan and a pay type. Paying creates an order, and a
 * successful reply opens PaymentActivity with the new order id. The activity is also the adapter's
 * ViewChangeListener, so cell taps come back to onViewChanged, which moves the selected flag and
 * selectedPrice. Each price load clears the shared list, refills it and makes the first plan the
 * current one. Labels follow app.language.
 */
package com.synono.member.servicefee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.OrderApi;
import com.synono.listener.ViewChangeListener;
import com.synono.util.DensityUtil;
import com.synono.global.MyApplication;
import com.synono.member.payment.PaymentActivity;
import com.synono.model.Device;
import com.synono.model.OrderPrice;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbDialogUtil;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

import org.json.JSONObject;

public class RenewalPriceActivity extends AbActivity implements ViewChangeListener {
    @AbIocView(id = R.id.title_01)
    TextView serialText;

    @AbIocView(id = R.id.title_03)
    TextView payTypeLabel;

    /**
     * Each click value matches the name of a public method here that takes a View, so renaming one
     * side means renaming the other.
     */
    @AbIocView(click = "set_paytype_weixin", id = R.id.tv_weixin)
    TextView weixinTypeView;

    @AbIocView(click = "set_paytype_alipay", id = R.id.tv_alipay)
	TextView alipayTypeView;
    
    @AbIocView(click = "btnPay", id = R.id.tv_pay)
    TextView payButton;

	private GridView gridView;
	private List<OrderPrice> prices;
	private PriceAdapter priceAdapter;
	private Context context;
	private MyApplication app;
	private Device device;
	/**
	 * Null until a non-empty price load, and again after an empty one. btnPay does nothing while it is null.
	 */
	private OrderPrice selectedPrice;
	/**
	 * These defaults are the Chinese texts; initTexts replaces them when the language is "en".
	 */
	private String titleText = "续费";
	private AbTitleBar titleBar;
	private int payType=1;//1:微信支付，2：支付宝
	private String payPrefix="立即支付 ";
	private String currencySymbol="￥";
	private String payName = "服务费续费";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.member_addfee);
		app = (MyApplication) abApplication;
		context = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// initTexts reads device straight away, so the starting intent must supply the "model"
		// extra.
		device = (Device) getIntent().getSerializableExtra("model");
		// Must run before setTitleText because it may change titleText, and after setAbContentView
		// so the injected views exist.
		initTexts();
		mInflater = LayoutInflater.from(this);
		titleBar = getTitleBar();
        titleBar.setTitleText(titleText);
        titleBar.setTitleBarBackground(R.drawable.top_bg);
        titleBar.setLogo(R.drawable.button_selector_back);
        titleBar.setTitleBarGravity(Gravity.LEFT,Gravity.LEFT);
        // The top padding pushes the title bar below the status bar, which the translucent flag
        // lets the layout draw under.
        titleBar.setPadding(0,DensityUtil.dpToPx(this,30.0F),0,0);
		initViews();
	}

	private void initTexts(){
		if (app.language.equals("en")){
			titleText="Renewal";
			serialText.setText("Serial #："+device.getDeviceID());
			payPrefix = "Payment ";
			payName = "Renewal-Service ";
			payTypeLabel.setText("Payment Type:");
			currencySymbol="$";
		}else {
			serialText.setText("设备序列号："+device.getDeviceID());
		}
	}
	private void initViews() {
		gridView = (GridView)findViewById(R.id.mListView);
		prices = new ArrayList<OrderPrice>();
		// The adapter shares this list, so loadPrices can change it and call notifyDataSetChanged
		// to redraw the grid.
		priceAdapter = new PriceAdapter(prices,this,this,app.language);
		gridView.setAdapter(priceAdapter);
		// onResume also calls loadPrices, and it follows onCreate, so a fresh start sends two
		// requests, each clearing and refilling the list.
		loadPrices();

	}
    /**
     * Marks pay type 1 and gives this option the green style while the other turns white and grey.
     */
    public void set_paytype_weixin(View view) {
    	payType=1;
    	weixinTypeView.setBackgroundResource(R.drawable.button_green);
		weixinTypeView.setTextColor(Color.rgb(255, 255, 255));
		alipayTypeView.setBackgroundResource(R.drawable.button_white);
		alipayTypeView.setTextColor(Color.rgb(124, 124, 124));
	}

    public void set_paytype_alipay(View view) {
    	payType=2;
    	alipayTypeView.setBackgroundResource(R.drawable.button_green);
		alipayTypeView.setTextColor(Color.rgb(255, 255, 255));
    	weixinTypeView.setBackgroundResource(R.drawable.button_white);
		weixinTypeView.setTextColor(Color.rgb(124, 124, 124));
	}
	public void loadPrices(){
		OrderApi.create(context).getOrderPriceList(1, app.user.getCountrayId(), new AbHttpListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List<?> result) {
				// Clearing and nulling before the size check means an empty result leaves no stale
				// plan to pay for.
				RenewalPriceActivity.this.prices.clear();
				selectedPrice=null;
				RenewalPriceActivity.this.priceAdapter.notifyDataSetChanged();
				if (result!=null&&result.size()>0){
					RenewalPriceActivity.this.prices.addAll((List<OrderPrice>) result);
					RenewalPriceActivity.this.priceAdapter.notifyDataSetChanged();
					// addAll copied the elements, so clearing the result list does not empty
					// prices.
					result.clear();
					if(RenewalPriceActivity.this.prices.size()>0){
						selectedPrice=RenewalPriceActivity.this.prices.get(0);
						// Example: first plan money 99 gives "Payment ($99)" in English and "立即支付
						// (￥99)" otherwise.
						payButton.setText(payPrefix+"("+currencySymbol+RenewalPriceActivity.this.prices.get(0).getMoney()+")");
					}
				}
			}

			@Override
			public void onFailure(String error) {
				AbToastUtil.showToast(context, error);
				AbDialogUtil.removeDialog(context);
			}
		});
	}

	@Override
    protected void onResume() {
        super.onResume();
		loadPrices();
    }
	@Override
	protected void onStart() {
		super.onStart();
	}

	public void btnPay(View v){
		// nothing to pay for until a price has been loaded
		if (selectedPrice == null) {
			return;
		}
		// Kept so both callbacks can put the price label back after "Loading...".
		final CharSequence priceText = payButton.getText();
		payButton.setText("Loading...");
        // Example: English payName "Renewal-Service ", plan "Basic", money 99 gives
        // "Renewal-Service  Basic($99)", with two spaces because payName already ends in one.
        final String orderPayName = payName+" "+selectedPrice.getName()+"("+currencySymbol+selectedPrice.getMoney()+")";
        AbRequestParams params=new AbRequestParams();
        params.put("user_id", app.user.getUser_id());
        params.put("user_name",app.user.getFirst_name()+" "+app.user.getFamily_name());
        params.put("device_id", device.getDeviceID());
        params.put("PayId", selectedPrice.getId());
        params.put("order_type", "1");
        params.put("begin_date", "");
        params.put("end_date", "");
        params.put("country","");
        params.put("pay_name", orderPayName);
        OrderApi.create(this).addOrder(params, new AbHttpListener() {
            @Override
            public void onSuccess(String result) {
                payButton.setText(priceText);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code=jsonObject.getInt("result");
                    jsonObject.getString("msg");
                    // Only a result code of 1 opens the payment screen; other codes just restore
                    // the button, and JSON errors are printed and dropped.
                    if(code==1){
                        String order_id=jsonObject.getString("order_id");
                        Intent intent = new Intent(context, PaymentActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("pay_name", orderPayName);
                        intent.putExtra("pay_money", selectedPrice.getMoney());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                payButton.setText(priceText);
                AbToastUtil.showToast(context, error);
            }
        });
	}
	@Override
	public void onViewChanged(View SenderView, View TargetView, int group, int id, int index) {
		// Only taps from a price cell's layout count; group is the adapter position. Clearing
		// every flag before setting one leaves one plan selected.
		if (id==R.id.llt_item){
			for(int i =0;i<prices.size();i++){
				prices.get(i).setSelected(0);
			}
			selectedPrice=prices.get(group);
			prices.get(group).setSelected(1);
			priceAdapter.notifyDataSetChanged();
			payButton.setText(payPrefix+"("+currencySymbol+selectedPrice.getMoney()+")");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press finishes the activity, and the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
