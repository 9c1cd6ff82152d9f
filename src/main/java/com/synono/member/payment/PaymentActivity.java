/*
 * Payment screen that shows an order's name and amount, lets the user choose a payment type, and
 * on confirmation runs the chosen payment. onCreate reads order_id, pay_money and pay_name from
 * the Intent and converts the stored score into money; the set_* methods change payType and the
 * check icons. With payType 2, btnPay asks OrderApi for a signed Alipay order string,
 * startAlipayTask hands it to PayTask on a worker thread, and payHandler receives the result on
 * the main thread. With payType 3 it calls paymentByScore and saves the returned score; both
 * successful paths open PaymentResultActivity.
 */
package com.synono.member.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.synono.R;
import com.synono.api.OrderApi;
import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.model.User;

import java.util.Map;

import synono.com.andbase.ab.activity.AbActivity;
import synono.com.andbase.ab.global.AbConstant;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.util.AbToastUtil;
import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

import org.json.JSONObject;

/**
 * @类描述：支付页面
 */
public class PaymentActivity extends AbActivity {

	@AbIocView(id = R.id.iv_checked_weixinpay)
    ImageView weixinCheck;

	@AbIocView(id = R.id.iv_checked_alipay)
    ImageView alipayCheck;

	@AbIocView(id = R.id.tv_myscore)
    TextView myScoreText;

	@AbIocView(id = R.id.iv_checked_scorepay)
    ImageView scorePayCheck;
	
	@AbIocView(id = R.id.tv_payname)
    TextView payNameText;
	
	@AbIocView(id = R.id.tv_money)
    TextView moneyText;
	
	@AbIocView(id = R.id.btn_pay,click="btnPay")
    TextView payButton;

	@AbIocView(id = R.id.title_01)
	TextView title01;

	@AbIocView(id = R.id.title_02)
	TextView title02;

	@AbIocView(id = R.id.title_03)
	TextView title03;

	@AbIocView(id = R.id.title_pay_alipay)
	TextView alipayTitle;

	@AbIocView(id = R.id.title_pay_weixin)
	TextView weixinTitle;

	@AbIocView(id = R.id.title_pay_reward)
	TextView rewardTitle;

	private Context context;
	private MyApplication app;

	private String orderId;
	private AbTitleBar titleBar;
	private String titleText="支付";
	/**
	 * payType codes: 1 WeChat, 2 Alipay, 3 reward points; Alipay is preselected.
	 */
	private int payType=2;
	private String payMoney="";
	private String payName="";
	private String confirmText="确认支付";
	private String noScoreMessage="对不起，您当前积分不够支付本次交易";
	private String failMessage="支付失败";

	/**
	 * Score value in money, computed once in onCreate and compared with the order amount in
	 * set_scorepay.
	 */
	private float myScoreMoney=0f;

	private String payResultText="";

	/**
	 * 用于Alipay返回支付结果在主线程处理
	 */
	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// what 1 is the only code startAlipayTask sends; obj is the map returned by payV2.
				case 1: {
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);

					payResult.getResultInfo();
					String resultStatus = payResult.getResultStatus();

					// Only status "9000" opens the result screen; any other status shows
					// failMessage and leaves the user on this page.
					if (TextUtils.equals(resultStatus, "9000")) {

						//跳转到支付结果界面
						Intent intent = new Intent(context, PaymentResultActivity.class);
						startActivity(intent);

					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						Toast.makeText(context, failMessage, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				default:
					break;
			}
		}
	};



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.member_payment);

		this.app=(MyApplication)this.abApplication;
		this.context=this;
		
		//本地化界面文字
		this.localizeTexts();

		mInflater = LayoutInflater.from(this);
		titleBar=getTitleBar();
		// titleText is read here, so localizeTexts has to run before this line for the English
		// title to show.
		titleBar.setTitleText(titleText);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarGravity(Gravity.LEFT, Gravity.LEFT);

		//获取Intent传递过来的数据
		Bundle bundle = getIntent().getExtras();
		// The starting Intent must carry these extras; without a Bundle, getExtras returns null
		// and this line throws.
		orderId = bundle.getString("order_id");
		payMoney=bundle.getString("pay_money");
		payName=bundle.getString("pay_name");
		
		payNameText.setText(payName);
		moneyText.setText(payMoney);
        //积分换算成金额
		myScoreMoney=Float.parseFloat(app.user.getScore());
		myScoreMoney=myScoreMoney/ (float) AppConstants.typeFirst;

		if(AbConstant.language.equals("en")){
			myScoreText.setText("Reward: "+app.user.getScore()+", $"+myScoreMoney);
		}else{
			myScoreText.setText("我的积分:"+app.user.getScore()+", 可抵"+myScoreMoney+"元");
		}

		this.initPayViews();

	}

	/**
	 * 界面标题本地化
	 */
	private void localizeTexts(){

		// Only "en" changes anything; otherwise the Chinese defaults from the field initializers
		// stay.
		if(app.language.equals("en")){
			this.titleText="Payment";
			this.payButton.setText("Confirm Payment");
			this.title01.setText("Pay Fee：");
			this.title02.setText("Pay Money: ");
			this.title03.setText("Pay Type:");
			this.alipayTitle.setText("Alipay");
			this.weixinTitle.setText("WeChat");
			this.rewardTitle.setText("Reward");
			this.noScoreMessage="Sorry, you don't have enough points to pay for this transaction.";
			this.failMessage="Failue Pay!";
		}
	}

	/**
	 * 支付方式：微信
	 * @param view
     */
	public void set_paytype_weixin(View view){
		this.payType=1;
		weixinCheck.setImageResource(R.mipmap.btn_check_box_on);
		alipayCheck.setImageResource(R.mipmap.btn_check_box_off);
		scorePayCheck.setImageResource(R.mipmap.btn_check_box_off);

	}

	/**
	 * 支付方式：支付宝
	 * @param view
     */
	public void set_paytype_alipay(View view){
		this.payType=2;
		weixinCheck.setImageResource(R.mipmap.btn_check_box_off);
		alipayCheck.setImageResource(R.mipmap.btn_check_box_on);
		scorePayCheck.setImageResource(R.mipmap.btn_check_box_off);
	}

	/**
	 * 支付方式：积分支付
	 * @param view
     */
	public void set_scorepay(View view){
		// Score payment is offered only when the amount has no '$'; otherwise the tap does
		// nothing, not even a toast.
		if(!payMoney.contains("$")){

			Log.e("xxx","myscore_money="+this.myScoreMoney+"，pay_money="+this.payMoney);

			payMoney=payMoney.replace("$","");
			// Strips the fullwidth yen sign so the amount parses, e.g. "￥12.50" becomes "12.50",
			// read as 12.5; payMoney keeps the stripped text for later taps.
			payMoney=payMoney.replace("\uffe5","");

			float mPaymoney=Float.parseFloat(payMoney);

			// Equal amounts pass: with 12.5 in score money and an order of 12.5, payType becomes
			// 3; below that only the toast shows and payType stays unchanged.
			if(this.myScoreMoney>=mPaymoney){
				this.payType=3;

				weixinCheck.setImageResource(R.mipmap.btn_check_box_off);
				alipayCheck.setImageResource(R.mipmap.btn_check_box_off);
				scorePayCheck.setImageResource(R.mipmap.btn_check_box_on);
			}else{
				AbToastUtil.showToast(PaymentActivity.this,this.noScoreMessage);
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

	/**
	 * 初始化支付相关控件和事件 
	 */
	private void initPayViews(){


	}

	/**
	 * 支付
	 * @param view
	 */
	public void btnPay(View view){

		//微信支付
		if(payType==1){

		}
		//支付宝支付
		else if(payType==2){
			// The server supplies the signed order string, so startAlipayTask can only run inside
			// onSuccess, once it has arrived.
			OrderApi.create(this).getSignOrderAlipay(orderId,new AbHttpListener(){
				@Override
				public void onSuccess(String content) {
					payResultText =content;

					startAlipayTask();
				}

				@Override
				public void onFailure(String content) {

					AbToastUtil.showToast(context, content);
				}
			});
		}
		//积分支付
		else if(payType==3){

			// The button text goes back to confirmText only when the server answers with a result
			// other than 1.
			payButton.setText("Loading...");

			AbRequestParams params = new AbRequestParams();
			params.put("user_id", app.user.getUser_id());
			params.put("order_id", orderId);
			OrderApi.create(this).paymentByScore(params,new AbHttpListener(){
				@Override
				public void onSuccess(String content) {

					try{
						JSONObject jsonObject = new JSONObject(content);

						// result 1 means paid; cur_score then replaces the account's score and is
						// passed to app.saveUser before the result screen opens.
						int result=jsonObject.getInt("result");
						if(result==1){

							User user=app.user;
							user.setScore(jsonObject.getString("cur_score"));

							//保存
							app.saveUser(user);

							//跳转到支付结果界面
							Intent intent=new Intent(context, PaymentResultActivity.class);
							startActivity(intent);

							// Finishing removes the payment page from the back stack; the Alipay
							// success path in payHandler does not finish.
							finish();

						}else{
							AbToastUtil.showToast(context, jsonObject.getString("msg"));
							payButton.setText(confirmText);
						}


					}catch(Exception e){
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(String content) {

					AbToastUtil.showToast(context, content);
				}
			});


		}


	}

	/**
	 * 开启支付任务
	 */
	public void  startAlipayTask(){
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// payV2 blocks until the Alipay flow ends, so it runs on this worker thread rather
				// than the main thread.
				PayTask alipay = new PayTask(PaymentActivity.this);
				Map<String, String> result = alipay.payV2(payResultText, true);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				// payHandler was created on the main thread with the activity, so handleMessage
				// runs there and may touch views.
				payHandler.sendMessage(msg);
			}
		};
		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

}
