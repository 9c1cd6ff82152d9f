package com.synono.model;

import java.io.Serializable;

/*MedicineRemindId	string	药品提醒ID
Number	string	提醒次数
RemindDate	string	提醒日期
Disabled	string	停止原因  为空时表示 未删除  doctor 医生操作 ,user 用户操作 ,已删除 空""
Id	string	id
*/
public class MedicationRemindDate  implements Serializable {
  /**
   * RemindId corresponds to MedicineRemindId in the key list above.
   */
  private String RemindId;
  public String getRemindId() {
	return RemindId;
}
public void setRemindId(String remindId) {
	RemindId = remindId;
}

/**
 * Number is a count kept as a string; parse it before comparing or adding.
 */
private String Number;
  private String RemindDate;
  /**
   * An empty Disabled means the reminder is still active.
   */
  private String Disabled;
  private String Id;
public String getId() {
	return Id;
}
public void setId(String id) {
	Id = id;
}
public String getNumber() {
	return Number;
}
public void setNumber(String number) {
	Number = number;
}
public String getRemindDate() {
	return RemindDate;
}
public void setRemindDate(String remindDate) {
	RemindDate = remindDate;
}
public String getDisabled() {
	return Disabled;
}
public void setDisabled(String disabled) {
	Disabled = disabled;
}
  
}
