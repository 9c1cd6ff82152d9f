/*
 * Wraps the order endpoints of one server service. Each method builds a URL from
 * AppConstants.serverBaseUrl plus a method name, sends a GET or POST through the shared httpUtil,
 * and reports the outcome only through the caller's AbHttpListener. The list queries parse a JSON
 * reply of the form {result, rows, msg} into model lists. The POST actions hand the raw reply body
 * back unparsed. Every handler leaves onStart and onFinish empty, so callers get no progress
 * callbacks.
 */
package com.synono.api;

import android.content.Context;

import com.synono.global.AppConstants;
import com.synono.model.OrderPrice;
import com.synono.model.Orders;
import com.synono.model.RoamPrice;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbHttpUtil;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.http.AbStringHttpResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderApi {
	/**
	 * HTTP helper that every request method sends through. It is obtained once per instance in the
	 * constructor.
	 */
	private AbHttpUtil httpUtil = null;
	private Context context = null;

	/**
	 * Looks up the AbHttpUtil for this context, so an instance is ready to send requests as soon
	 * as it is built.
	 */
	public OrderApi(Context context) {
		this.context = context;
		this.httpUtil = AbHttpUtil.getInstance(context);
	}

	/**
	 * Factory that does exactly what the constructor does, for call sites that prefer a static
	 * creator.
	 */
	public static OrderApi create(Context context) {
		OrderApi orderApi = new OrderApi(context);
		return orderApi;
	}

	/**
	 * 获取订单列表
	 * 
	 * @param deviceId
	 * @param order_type
	 * @param page_index
	 * @param page_size
	 * @param listener
	 */
	public void getOrderList(String deviceId, int order_type, int page_size,
			int page_index, final AbHttpListener listener) {
		// The query string is assembled by plain concatenation. For example, deviceId "abc",
		// order_type 2, page_size 10 and page_index 1 give
		// "...GetOrderList&device_id=abc&order_type=2&page_size=10&page_index=1".
		String url = AppConstants.serverBaseUrl
				+ "/APPService/order.ashx?method=GetOrderList";
		url += "&device_id=" + deviceId + "&order_type=" + order_type;
		url += "&page_size=" + page_size + "&page_index=" + page_index;

		this.httpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					List<Orders> models = new ArrayList<Orders>();
					try {
						JSONObject json = new JSONObject(content);
						// Only result 1 is treated as success; any other value sends the server's
						// msg to onFailure. A reply with no integer result throws and also ends in
						// onFailure.
						int result = json.getInt("result");
						if (result == 1) {
							JSONArray array = json.getJSONArray("rows");
							// Each row must carry every key read below. One missing key throws,
							// drops the rows parsed so far, and turns the whole call into
							// onFailure.
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								Orders model = new Orders();
								model.setId(obj.getString("Id"));
								model.setOrderType(obj.getInt("OrderType"));
								model.setOrder_Id(obj.getString("OrderId"));
								model.setDeviceId(obj.getString("DeviceId"));
								model.setUserName(obj.getString("UserName"));
								model.setPayType(obj.getString("PayType"));
								model.setPayMoney(obj.getString("PayMoney"));
								model.setPayState(obj.getString("PayState"));
								model.setPayDate(obj.getString("PayDate"));
								model.setCountry(obj.getString("Country"));
								model.setOrderName(obj.getString("OrderName"));
								model.setEndDate(obj.getString("EndDate"));
								model.setBeginDate(obj.getString("BeginDate"));
								model.setCreateDate(obj.getString("CreateDate"));
								model.setPrice(obj.getString("Price"));
								model.setPriceUnit(obj.getString("PriceUnit"));
								model.setProductCount(obj
										.getString("ProductCount"));
								model.setSubtotal(obj.getString("Subtotal"));

								models.add(model);
							}
							// An empty rows array still counts as success and yields an empty
							// list. Because this call is inside the try, an exception thrown by
							// the listener's own onSuccess is also caught and reported to
							// onFailure.
							listener.onSuccess(models);
						} else {
							String msg = json.getString("msg");
							listener.onFailure(msg);
						}

					} catch (Exception e) {
						// A parse error is logged and its exception message becomes the failure
						// text.
						e.printStackTrace();
						listener.onFailure(e.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					listener.onFailure(e.getMessage());
				}

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Transport or HTTP errors pass on only the response body. The status code and the
				// Throwable are not forwarded.
				listener.onFailure(content);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * 获取订单价格列表
	 * 
	 * @param data_type
	 *            价格类型
	 * @param countryId
	 * @param listener
	 */
	public void getOrderPriceList(int data_type, String countryId,
			final AbHttpListener listener) {
		String url = AppConstants.serverBaseUrl
				+ "/APPService/order.ashx?method=OrderPriceList";
		// countryId is appended as given, after the numeric data_type.
		url += "&data_type=" + data_type + "&countryId=" + countryId;

		this.httpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Same result/rows/msg contract as the order list, except that each price row is
				// mapped to an OrderPrice.
				List<OrderPrice> models = new ArrayList<OrderPrice>();
				try {
					JSONObject json = new JSONObject(content);
					int result = json.getInt("result");
					if (result == 1) {
						JSONArray array = json.getJSONArray("rows");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							OrderPrice model = new OrderPrice();
							model.setId(obj.getString("Id"));
							model.setName(obj.getString("Name"));
							model.setDayCount(obj.getString("DayCount"));
							// The server's "Price" field is stored as the model's money value.
							model.setMoney(obj.getString("Price"));
							model.setSort(obj.getInt("Sort"));
							// Marks the first row as the default choice. Three rows come out with
							// selected values 1, 0, 0, and an empty array marks nothing.
							if (i == 0) {
								model.setSelected(1);
							} else {
								model.setSelected(0);
							}
							models.add(model);
						}
						listener.onSuccess(models);
					} else {
						String msg = json.getString("msg");
						listener.onFailure(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					listener.onFailure(e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * 漫游费用
	 */
	public void manyouFee(AbRequestParams params, final AbHttpListener listener) {
		String url = AppConstants.serverBaseUrl
				+ "/APPService/order.ashx?method=ManyouFee";
		// POST with caller-supplied form parameters. The reply is not parsed here, so the listener
		// must read result and msg from the raw text itself.
		this.httpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// On HTTP success the whole body string reaches onSuccess, even when the server
				// reports a logical failure inside it.
				listener.onSuccess(content);
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * 积分支付
	 * 
	 * @param params
	 * @param listener
	 */
	public void paymentByScore(AbRequestParams params,
			final AbHttpListener listener) {
		String url = AppConstants.serverBaseUrl
				+ "/APPService/order.ashx?method=PaymentByScore";
		// Same raw pass-through as the fee request. Only the server method name differs, and the
		// listener interprets the reply body.
		this.httpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				listener.onSuccess(content);
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * 获取权益订单列表
	 * 
	 * @param deviceId
	 * @param listener
	 */
	public void getRightOrderList(String deviceId,
			final AbHttpListener listener) {
		String url = AppConstants.serverBaseUrl
				+ "/APPService/order.ashx?method=GetRightOrderList";
		// Only the device id is sent; no type or paging parameters are used for this listing.
		url += "&device_id=" + deviceId;

		this.httpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					List<Orders> models = new ArrayList<Orders>();
					try {
						// Parses with exactly the same field mapping and failure rules as
						// getOrderList, so a change to the Orders fields must be made in both
						// places.
						JSONObject json = new JSONObject(content);
						int result = json.getInt("result");
						if (result == 1) {
							JSONArray array = json.getJSONArray("rows");
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								Orders model = new Orders();
								model.setId(obj.getString("Id"));
								model.setOrderType(obj.getInt("OrderType"));
								model.setOrder_Id(obj.getString("OrderId"));
								model.setDeviceId(obj.getString("DeviceId"));
								model.setUserName(obj.getString("UserName"));
								model.setPayType(obj.getString("PayType"));
								model.setPayMoney(obj.getString("PayMoney"));
								model.setPayState(obj.getString("PayState"));
								model.setPayDate(obj.getString("PayDate"));
								model.setCountry(obj.getString("Country"));
								model.setOrderName(obj.getString("OrderName"));
								model.setEndDate(obj.getString("EndDate"));
								model.setBeginDate(obj.getString("BeginDate"));
								model.setCreateDate(obj.getString("CreateDate"));
								model.setPrice(obj.getString("Price"));
								model.setPriceUnit(obj.getString("PriceUnit"));
								model.setProductCount(obj
										.getString("ProductCount"));
								model.setSubtotal(obj.getString("Subtotal"));

								models.add(model);
							}
							listener.onSuccess(models);
						} else {
							String msg = json.getString("msg");
							listener.onFailure(msg);
						}

					} catch (Exception e) {
						e.printStackTrace();
						listener.onFailure(e.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					listener.onFailure(e.getMessage());
				}

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * 获取设备的漫游价格
	 * 
	 * @param userId
	 * @param listener
	 */
	public void getDeviceRoamPrice(String userId, final AbHttpListener listener) {
		String url = AppConstants.serverBaseUrl
				+ "/APPService/order.ashx?method=GetDeviceRoamPrice";
		// The roam price query is keyed by user id, not by device id.
		url += "&user_id=" + userId;

		this.httpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				List<RoamPrice> models = new ArrayList<RoamPrice>();
				try {
					JSONObject json = new JSONObject(content);
					int result = json.getInt("result");
					if (result == 1) {
						JSONArray array = json.getJSONArray("rows");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							RoamPrice model = new RoamPrice();
							model.setCountryId(obj.getString("CountryId"));
							// The row's "Name" key holds the country name.
							model.setCountryName(obj.getString("Name"));
							model.setUnit(obj.getString("Unit"));
							model.setPrice(obj.getString("Price"));
							models.add(model);
						}
						// Delivers a List of RoamPrice. An empty rows array gives an empty list,
						// not a failure.
						listener.onSuccess(models);
					} else {
						String msg = json.getString("msg");
						listener.onFailure(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					listener.onFailure(e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * 获取支付宝签名支付订单信息
	 * 
	 * @param order_Id
	 * @param listener
	 */
	public void getSignOrderAlipay(String order_Id,
			final AbHttpListener listener) {
		String url = AppConstants.serverBaseUrl
				+ "/APPService/order.ashx?method=GetSignOrderAlipay";
		// The order id goes into the query string as is. The server returns the signed payment
		// string in msg.
		url += "&order_id=" + order_Id;

		this.httpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject json = new JSONObject(content);
					// Only result 1 delivers msg through onSuccess. Any other result reports msg
					// through onFailure, and a reply without an integer result falls into onFailure.
					int result = json.getInt("result");
					// msg is read before result is checked. For example, {"result":1} without msg
					// throws here and ends in onFailure rather than onSuccess.
					String msg = json.getString("msg");
					if (result == 1) {
						listener.onSuccess(msg);
					} else {
						listener.onFailure(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					listener.onFailure(e.getMessage());
				}

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * 新增订单
	 * 
	 * @param params
	 * @param listener
	 */
	public void addOrder(AbRequestParams params, final AbHttpListener listener) {
		String url = AppConstants.serverBaseUrl
				+ "/APPService/order.ashx?method=AddOrder";
		// Creates an order from the caller's parameters. Like the other POST actions, it returns
		// the unparsed body, so the caller pulls any new order id or status out of the text.
		this.httpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// The body is forwarded without checking its result field.
				listener.onSuccess(content);
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * 彻底删除订单
	 * 
	 * @param params
	 * @param listener
	 */
	public void deleteOrder(AbRequestParams params,
			final AbHttpListener listener) {
		String url = AppConstants.serverBaseUrl
				+ "/APPService/order.ashx?method=DeleteOrder";
		// The delete request uses the same raw-body contract. The outcome must be judged by the
		// listener from the returned content.
		this.httpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				listener.onSuccess(content);
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Failure forwards only the body text, consistent with every other request here.
				listener.onFailure(content);
			}

			@Override
			public void onFinish() {

			}
		});

	}

}
