/*
 * Holds one order record: user, device, payment type, amount, state and dates, plus service
 * details such as country, price, unit, count and subtotal. Only OrderType is an int; every other
 * value is a String stored as given, so amounts and dates are never parsed or checked here. The
 * class is Serializable, so a whole order can be written out or passed on.
 */
package com.synono.model;

import java.io.Serializable;

/*UserId	string	用户编号
DeviceID	string	设备ID
OrderType	int	1:购买流量卡  2:延期流量卡   3:购买设备
PayType	string	支付方式 1:微信 2:支付宝
OrderName	string	订单名称
Country	string	(延期服务信息) 1:中国  2:美国 3:印度 4:香港
PriceUnit	string	(延期服务信息) 单位 (1个月、2个月、1年、2年)
PriceId	string	(延期服务信息) 价格Id
BeginDate	string	开始时间
EndDate	string	结束时间
Price	int	(延期服务) 服务单价
ProductCount	int	(延期服务) 服务数
Subtotal	int	(延期服务) 服务数总费用
PayMoney	int	(设备购买) 总共支付费用*/
public class Orders  implements Serializable {
  private String UserId;
  private String UserName;
  private String PayType;
  //订单id
  private String order_Id;
  private String PayMoney;
  private String PayDate;
  private String BeginDate;
  /**
   * Starts at 0 until set, and 0 is not among the types listed in the header.
   */
  private int OrderType;
  public int getOrderType() {
	return OrderType;
}
/**
 * The parameter differs from the field only in letter case, so the bare assignment writes the
 * field; the same holds for the other capitalised fields.
 */
public void setOrderType(int orderType) {
	OrderType = orderType;
}
private String EndDate;
  private String CreateDate;
  private String Id;
  public String getId() {
	return Id;
}
public void setId(String id) {
	Id = id;
}

/**
 * price, productCount and subtotal are separate text fields. Nothing here computes subtotal from
 * price times count, so callers keep them consistent.
 */
public String getPrice() {
	return price;
}
public void setPrice(String price) {
	this.price = price;
}
public String getPriceUnit() {
	return priceUnit;
}
public void setPriceUnit(String priceUnit) {
	this.priceUnit = priceUnit;
}
public String getProductCount() {
	return productCount;
}
public void setProductCount(String productCount) {
	this.productCount = productCount;
}
public String getSubtotal() {
	return subtotal;
}
public void setSubtotal(String subtotal) {
	this.subtotal = subtotal;
}
private String deviceId;
private String country;
private String price;
private String priceUnit;
private String productCount;
private String subtotal;
private String orderName;

public String getOrderName() {
	return orderName;
}
public void setOrderName(String orderName) {
	this.orderName = orderName;
}
public String getOrder_Id() {
	return order_Id;
}
public void setOrder_Id(String order_Id) {
	this.order_Id = order_Id;
}

public String getDeviceId() {
	return deviceId;
}
 
public void setDeviceId(String deviceId) {
	this.deviceId = deviceId;
}
 
public String getCountry() {
	return country;
}
public void setCountry(String country) {
	this.country = country;
}
public String getPayState() {
	return PayState;
}
public void setPayState(String payState) {
	PayState = payState;
}
/**
 * Declared after its accessors; Java resolves fields by name regardless of where they sit in the
 * class.
 */
private String PayState;
public String getUserId() {
	return UserId;
}
public void setUserId(String userId) {
	UserId = userId;
}
public String getUserName() {
	return UserName;
}
public void setUserName(String userName) {
	UserName = userName;
}
public String getPayType() {
	return PayType;
}
public void setPayType(String payType) {
	PayType = payType;
}
public String getPayMoney() {
	return PayMoney;
}
public void setPayMoney(String payMoney) {
	PayMoney = payMoney;
}
public String getPayDate() {
	return PayDate;
}
public void setPayDate(String payDate) {
	PayDate = payDate;
}
public String getBeginDate() {
	return BeginDate;
}
public void setBeginDate(String beginDate) {
	BeginDate = beginDate;
}
public String getEndDate() {
	return EndDate;
}
public void setEndDate(String endDate) {
	EndDate = endDate;
}
public String getCreateDate() {
	return CreateDate;
}
public void setCreateDate(String createDate) {
	CreateDate = createDate;
}
  
}
