/*
 * Screen for opening roaming service on one device, whose ID comes from the launching intent.
 * Editing either date field runs refreshDayCount, which asks OrderApi for the fee once both dates,
 * a positive day count and a country are set. The country and its price arrive through
 * onActivityResult or through two MyApplication fields read in onResume. btnSave checks the
 * inputs, submits the order and, on success, opens PaymentActivity with the order ID, a display
 * name and the shown amount. English texts replace the Chinese defaults when the language is "en".
 */
package com.synono.member.roam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.synono.R;
import com.synono.api.OrderApi;
import com.synono.util.DateUtil;
import com.synono.util.DensityUtil;
import com.synono.global.MyApplication;
import com.synono.member.payment.PaymentActivity;
import com.synono.view.BirthdayDialog;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.global.AbConstant;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

import org.json.JSONObject;

public class AddOrder extends AbActivity{
    private MyApplication app;
	private Context context;
	private AbTitleBar titleBar;
	/**
	 * Title bar text. localizeEnglish replaces it, so it must run before onCreate passes title to
	 * setTitleText.
	 */
	private String title = "漫游开通";
	
	@AbIocView(id = R.id.title_deviceid)
	TextView devicdIdTitleView;
	@AbIocView(id = R.id.title_country)
	TextView countryTitleView;
	@AbIocView(id = R.id.title_date)
	TextView dateTitleView;
	@AbIocView(id = R.id.title_day)
	TextView dayTitleView;
	@AbIocView(id = R.id.title_days_unit)
	TextView daysTitleView;
	@AbIocView(id = R.id.title_yuan)
	TextView yuanTitleView;
	@AbIocView(id = R.id.title_paymoney)
	TextView paymoneyTitleView;
	@AbIocView(id = R.id.tv_weixin,click = "set_paytype_weixin")
	TextView weixinView;
	@AbIocView(id = R.id.tv_alipay,click = "set_paytype_alipay")
	TextView alipayView;
	
	@AbIocView(id = R.id.et_begindate,click = "OpenWin_begindate")
	EditText beginDateView;
	@AbIocView(id = R.id.et_enddate,click = "OpenWin_enddate")
	EditText endDateView;
	@AbIocView(id = R.id.tv_daycount)
	TextView daycountView;
	/**
	 * Days from beginDate to endDate as computed by DateUtil.getDayCount. refreshDayCount and
	 * btnSave both recompute it from the date fields.
	 */
	public int dayCount;
	@AbIocView(id = R.id.tv_paymoney)
	TextView paymoneyView;
	private int payType = 1;
	@AbIocView(id = R.id.tv_country)
	TextView countryView;
	/**
	 * Stays empty until a country is chosen. Both the fee request and btnSave require it to be
	 * non-empty.
	 */
	private String country = "";
	/**
	 * Per-day price of the chosen country. It is sent with the order and shown beside the country
	 * name.
	 */
	private String price = "";
	@AbIocView(id = R.id.tv_deviceid)
	TextView deviceIdView;
	private String deviceId;
	private String beginDate;
	private String endDate;
	/**
	 * Holds the server's fee after refreshDayCount. btnSave overwrites it with the shown fee text,
	 * symbol included.
	 */
	private String money;
	@AbIocView(id = R.id.btn_save,click = "btnSave")
	TextView btnSaveView;
	/**
	 * Chosen on each successful fee response: "$" unless the language is "cn" or the country is
	 * "China", in which case "￥".
	 */
	private String currencySymbol = "￥"; 
	/**
	 * These user-facing strings start in Chinese, and localizeEnglish swaps them for English.
	 */
	private String payButtonText = "立即开通"; 
	private String deviceIdError = "请选择设备序列号！"; 
	private String countryError = "请选择地区！"; 
	private String dateError = "请选择正确的开通时间！"; 
	private String payNamePrefix = "漫游开通-"; 


    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setAbContentView(R.layout.member_order_add);
        
		    // abApplication is cast to MyApplication. The screen reads the language, the user and
		    // the country hand-off fields from it.
		    app = (MyApplication) abApplication;
            context = this;
            
            //StatusBar状态栏此属性只能针对4.4以上的，
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            
         // Runs before the title bar is set up, so the English title is the one shown.
         if(app.language.equals("en")){
        	 localizeEnglish();
         }
         
         setupListeners();
   		 
            mInflater = LayoutInflater.from(AddOrder.this);

            //获取标题操作栏
            titleBar = this.getTitleBar();
            titleBar.setTitleText(title);
    		titleBar.setTitleBarBackground(R.drawable.top_bg);
    		//设置返回图标
    		titleBar.setLogo(R.drawable.button_selector_back);
    		//设置标题栏布局
    		titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);

    		// The title bar is pushed down by 30dp, converted to pixels, to clear the translucent
    		// status bar drawn over it.
    		double heightStatus = DensityUtil.dip2px(this, 30);
    		titleBar.setPadding(0, (int)heightStatus, 0, 0);
    		
    		Intent intent = this.getIntent();
    		// The launching intent must carry extras with "device_id"; without extras, getExtras()
    		// returns null and this line throws.
    		deviceId = intent.getExtras().getString("device_id");
    		deviceIdView.setText(deviceId);
    }
    
    private void localizeEnglish(){
   	     title = "Roaming";
		 devicdIdTitleView.setText("Serial #: ");
		 countryTitleView.setText("Country: ");
		 dateTitleView.setText("Roaming Time: ");
		 dayTitleView.setText("Days: ");
		 daysTitleView.setText("days");
		 paymoneyTitleView.setText("Amount Paid:");
		 yuanTitleView.setText("");
		
		 deviceIdError = "Please Enter Serial #"; 
		 countryError = "Please Enter Country"; 
		 dateError = "Please Enter Right Time"; 
		 payNamePrefix = "Roaming-"; 
		 payButtonText = "Payment";
		 btnSaveView.setText("Submit");
    }
    
    private void setupListeners(){

		//'关闭键盘录入
	    beginDateView.setInputType(InputType.TYPE_NULL);
	    // TYPE_NULL on both date fields keeps the keyboard from opening, so dates come only from
	    // the dialogs opened by clicks.
	    endDateView.setInputType(InputType.TYPE_NULL);		
		
		// Set before the watchers are attached, so filling in today's date does not trigger
		// refreshDayCount.
		beginDateView.setText(DateUtil.getTodayDate());
		if (AbConstant.language.equals("en")) {//'英文环境
			countryView.setText("Please Select Country");
        }else{
			countryView.setText("请选择国家");
        }
	    // Every change to the begin date, including setText from the date dialog, recomputes the
	    // day count and the fee.
	    beginDateView.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				refreshDayCount();
			}

	       public  void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
	       
			public  void onTextChanged(CharSequence s, int start, int before, int count) {          

				refreshDayCount();
			}
        });
	    endDateView.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				refreshDayCount();
			}

	       public  void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
	       
			public  void onTextChanged(CharSequence s, int start, int before, int count) {          

				refreshDayCount();
			}
        });
    }
    
    private void refreshDayCount(){
		beginDate = beginDateView.getText().toString();
		endDate = endDateView.getText().toString();
		// Nothing happens until both fields hold text. The end field starts empty, so the first
		// fee request waits for an end date.
		if(beginDate != null && !beginDate.equals("") && endDate != null && !endDate.equals("")){

			dayCount = DateUtil.getDayCount(beginDate,endDate);

			// A zero or negative count, such as an end date before the begin date, turns the count
			// and the fee red and resets the fee to "￥0".
			if(dayCount <= 0){
				daycountView.setTextColor(Color.rgb(252,20,20));
				paymoneyView.setTextColor(Color.rgb(252,20,20));
				paymoneyView.setText("￥0");
			}else{
				daycountView.setTextColor(Color.rgb(0, 102, 102));
			}
			daycountView.setText(dayCount + "");

			// The fee request goes out only for a positive count and a chosen country. A
			// non-positive count shows dateError instead.
			if(dayCount > 0){
			    if(country != null && !country.equals("")){
			    	AbRequestParams params = new AbRequestParams();  
			    	params.put("user_id", app.user.getUser_id());
			    	params.put("begin_date", beginDate);
			    	params.put("end_date", endDate);
			    	params.put("country", country);
			    	params.put("day_count", dayCount + "");
			    	
			    	Log.e("4444", "country="+country);
			    	
			    	// The response is JSON with result, msg and, when result is 1, money. msg is
			    	// toasted in every case.
			    	OrderApi.create(AddOrder.this).manyouFee(params, new AbHttpListener() {
	   				 @Override
	   				 public void onSuccess(String content) {

	   					try{
	   			    		 JSONObject jObject = new JSONObject(content);
	   			    		 int result = jObject.getInt("result");
	   			    		 String msg = jObject.getString("msg");
	   			    		 AbToastUtil.showToast(context, msg);
	   			    		 if(result == 1){
	   			    	    	    money = jObject.getString("money"); 
	   	   	                		// For example, language "en" with country "Japan" gives "$",
	   	   	                		// so a fee of 120 shows as "$120". Language "cn" or country
	   	   	                		// "China" gives "￥".
	   	   	                		if (!AbConstant.language.equals("cn") && !country.equals("China")) {
	   	   	                			currencySymbol = "$";
	   	    	    	        }else{
	   	    	    	        		currencySymbol = "￥"; 
	   	    	    	        }
	   			    		 }else{
	   			    			 paymoneyView.setText("0");
	   			    		 }
	   						 paymoneyView.setText(currencySymbol + money);
	   			    	 }catch (Exception e) {
	   			    		e.printStackTrace();
	   			    	 }
	   				 }
	   				 @Override
	   	    		 public void onFailure(String content) {    
	   	    			 AbToastUtil.showToast(context, content);
	   	    		 }
	   	    	 });
			    }
			}else{
				AbToastUtil.showToast(context, dateError);
			}
		}
    }
    
     /**
      * Highlights the chosen payment button green with white text and greys out the other. payType
      * records the choice as 1 or 2.
      */
     public void set_paytype_weixin(View v){
		payType = 1;
		weixinView.setBackgroundResource(R.drawable.button_green);
		weixinView.setTextColor(Color.rgb(255, 255, 255));
		alipayView.setBackgroundResource(R.drawable.button_white);
		alipayView.setTextColor(Color.rgb(124, 124, 124));
    }
	
    public void set_paytype_alipay(View v){
		payType = 2;
		alipayView.setBackgroundResource(R.drawable.button_green);
		alipayView.setTextColor(Color.rgb(255, 255, 255));
		weixinView.setBackgroundResource(R.drawable.button_white);
		weixinView.setTextColor(Color.rgb(124, 124, 124));
    }
    
	//选择开始日期
	public void OpenWin_begindate(View v) {
		// The dialog starts at the field's date, or at today's date when the field is empty.
		// Either string is split on "-" into year, month and day, so it needs three dash-separated
		// parts.
		String begindatevalue = beginDateView.getText().toString();
		String year = "";
		String month = "";
		String day = "";
		if(begindatevalue==null || begindatevalue.equals("")){
			String nowdate = DateUtil.getTodayDate();
			year = nowdate.split("-")[0];
			month = nowdate.split("-")[1];
			day = nowdate.split("-")[2];
		}else{
			year = begindatevalue.split("-")[0];
			month = begindatevalue.split("-")[1];
			day = begindatevalue.split("-")[2];
		}

		final BirthdayDialog chooseBirth = new BirthdayDialog(this, year, month, day,app.language);
		chooseBirth.showAtLocation(beginDateView,
				4, 0, 0);
		
		chooseBirth.setBirthdayListener(new BirthdayDialog.DateSelectListener() {

			@Override
			public void onDateSelected(String year, String month, String day) {
				
				// The dialog may return parts with 年, 月 and 日 suffixes. They are stripped so the
				// field holds a plain dashed date that the split above and DateUtil can read.
				beginDateView.setText(year.replace("年","") + "-"
						+ month.replace("月", "") + "-" + day.replace("日",""));
			}

		});
	}
	
	//选择结束日期
	public void OpenWin_enddate(View v) {
		
		String enddatevalue = endDateView.getText().toString();

		// With no end date yet, the dialog starts at the begin date, and at today's date if that
		// is empty too.
		if(enddatevalue==null || enddatevalue.equals("")){
			enddatevalue = beginDateView.getText().toString();
		}
		
    	if(enddatevalue==null || enddatevalue.equals("")){
    		enddatevalue = DateUtil.getTodayDate();
    	}
		
		String year = enddatevalue.split("-")[0];
		String month = enddatevalue.split("-")[1];
		String day = enddatevalue.split("-")[2];
		
		final BirthdayDialog chooseBirth = new BirthdayDialog(this, year, month, day,app.language);
		chooseBirth.showAtLocation(endDateView,
				Gravity.BOTTOM, 0, 0);
		chooseBirth.setBirthdayListener(new BirthdayDialog.DateSelectListener() {

			@Override
			public void onDateSelected(String year, String month, String day) {

				endDateView.setText(year.replace("年","") + "-"
						+ month.replace("月", "") + "-" + day.replace("日",""));
			}

		});
	}
	
	public void SelectCountry(View v) {
		Intent intent = new Intent(this,SelectCountry.class);
		startActivityForResult(intent, Activity.RESULT_OK);
		
	}
	
	public void btnSave(View v) {
		
	   // Every check runs even after one fails, so several error toasts can appear together; isok
	   // collects the outcome.
	   boolean isok = true;
	   deviceId = deviceIdView.getText().toString();
	   beginDate = beginDateView.getText().toString();
	   endDate = endDateView.getText().toString();
	   // The fee is read from the shown text, so it carries the currency symbol, for example
	   // "$120", and is passed on as pay_money.
	   money = paymoneyView.getText().toString();
		
	   if (deviceId.equals("")) {
			AbToastUtil.showToast(AddOrder.this, deviceIdError);
			isok = false;
	   }
	   if (country.equals("")) {
			AbToastUtil.showToast(AddOrder.this, countryError);
			isok = false;
	   }
	   
	   if (beginDate.equals("") || endDate.equals("")) {
			AbToastUtil.showToast(AddOrder.this, dateError);
			isok = false;
	    }
	   // Recomputed from the current fields; a count of zero or less blocks the order.
	   dayCount = DateUtil.getDayCount(beginDate,endDate);
	   if(dayCount <= 0){
			AbToastUtil.showToast(context, dateError);
			isok = false;
	   }
	   
	   if(isok){
	   	   // The button stays unclickable while the request runs. A rejected or failed request,
	   	   // or onResume, makes it clickable again.
	   	   btnSaveView.setText("Loading...");
	   	   btnSaveView.setClickable(false);
		   
		   // 提交订单
	    	AbRequestParams params = new AbRequestParams();  
	    	params.put("user_id", app.user.getUser_id());
	    	params.put("device_id", deviceId);
	    	// The user name is sent as the family name, a space, then the first name.
	    	params.put("user_name", app.user.getFamily_name() + " " + app.user.getFirst_name());
	    	params.put("country", country);
	    	params.put("begin_date", beginDate);
	    	params.put("end_date", endDate);
	    	params.put("PayId", "");
	    	params.put("order_type", "2");
	    	params.put("price", price);
            // The price unit label follows app.language: "/days" for "en", otherwise 元/天.
            if (app.language.equals("en")) {//'英文环境
	    		params.put("price_unit","/days");
            }else{
	    		params.put("price_unit","元/天");
            }
	    	params.put("product_count", "1");
	    	
	    	OrderApi.create(AddOrder.this).addOrder(params, new AbHttpListener() {
				 @Override
				 public void onSuccess(String content) {

					try{
			    		 JSONObject jObject = new JSONObject(content);
			    		 int result = jObject.getInt("result");
			    		 String msg = jObject.getString("msg");
	   	   	             btnSaveView.setText(payButtonText);
			    		 // On result 1, the server's order_id goes to PaymentActivity together
			    		 // with the shown fee and a pay_name such as "Roaming-Japan(begin - end)"
			    		 // in English. Otherwise msg is toasted and the button becomes clickable
			    		 // again.
			    		 if(result == 1){
				    	     String order_id = jObject.getString("order_id"); 

			    				Intent intent = new Intent(context,PaymentActivity.class);
			    				intent.putExtra("order_id",order_id);
			    				intent.putExtra("pay_name",payNamePrefix + country + "(" + beginDate + " - " + endDate + ")");
			    				intent.putExtra("pay_money", money);
			    			    startActivity(intent);
			    		 }else{
			    			 AbToastUtil.showToast(context, msg);
			    			 btnSaveView.setClickable(true);
			    		 }
			    	 }catch (Exception e) {
			    		e.printStackTrace();
	   	   	             btnSaveView.setText(payButtonText);
	   	   	             btnSaveView.setClickable(true);
			    	 }
				 }
				 @Override
	    		 public void onFailure(String content) {    
	    			 AbToastUtil.showToast(context, content);
	    			 btnSaveView.setText(payButtonText);
	    			 btnSaveView.setClickable(true);
	    		 }
	    	 });
	   }
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Country and per-day price come from the returned extras. In English the price is
	    // labelled ￥ only when the country string is "RMB" and $ otherwise; in Chinese it is
	    // labelled 元/天.
	    if(resultCode == Activity.RESULT_OK){
	    	country = data.getExtras().getString("SelectCountry");
	    	price = data.getExtras().getString("SelectCountryPrice");    	    	
	    	if (AbConstant.language.equals("en")) {//'英文环境
	    		if (country.equals("RMB")) {
	    			countryView.setText(country + "(Price: ￥" + price + "/days)");  	
			    }else{
			    	countryView.setText(country + "(Price: $" + price + "/days)");
			    }
	        }else{
	        	countryView.setText(country + "(单价: " + price + "元/天)");
	        }
	    }
	}
  
    @Override
	protected void onResume() {
         super.onResume();
         
         // A non-empty app.apiServer carries a country handed over by another screen, with its
         // price in app.memberImgServer. The label follows the same rules as onActivityResult,
         // except that the ￥ case depends on app.appCountry.
         if (!app.apiServer.equals("")) {
	        country = app.apiServer;
	    	price = app.memberImgServer;
	    	
	    	Log.e("222222222", "country="+country);
	    	if (AbConstant.language.equals("en")) {//'英文环境
	    		if (app.appCountry.equals("RMB")) {
	    			countryView.setText(country + "(Price: ￥" + price + "/days)");  	
		    	}else{
		    		countryView.setText(country + "(Price: $" + price + "/days)");
		    	}
		    }else{
		    	countryView.setText(country + "(单价: " + price + "元/天)");
		    }
	    	// Recomputes the fee with the new country, then clears both fields so the hand-off
	    	// applies only once.
	    	refreshDayCount();
	    	app.apiServer = "";
	    	app.memberImgServer = "";
	    	Log.e("333333", "country="+country);
            
         }
         
         btnSaveView.setClickable(true);
    }
    
	@Override
    protected void onStart() {
        super.onStart();

    }
  
}
