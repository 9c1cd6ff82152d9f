/*
 * Holds one medication reminder as Strings: the user, medicine, dosage and unit, remarks, ids and
 * dates. Every setter stores its argument unchanged, and no value is parsed here.
 */
package com.synono.model;

import java.io.Serializable;

/*UserId	string	用户ID
MedicineName	string	药名
Dosage	string	用量
Unit	string	单位
ValidDate	string	有效日期{"start":"20150630","rminfo":"3日","end":"20150703"}
RemindTime	string	提醒时间{0:"04:00",1:"09:00",2:"14:00",3:"19:00",4:""}
Remarks	string	备注
Id	string	id
CreateDate	string	添加时间
*/
public class MedicationRemind  implements Serializable {
  private String UserId;
  private String MedicineName;
  private String Dosage;
  private String Unit;
  /**
   * Holds the validity range as raw text; this class never reads the start and end inside it, so
   * callers parse it.
   */
  private String ValidDate;
  /**
   * Kept as one raw string; splitting it into separate times is left to the caller.
   */
  private String RemindTime;
  private String Remarks;
  private String Id;
  private String CreateDate;

public String getRemindTime() {
	return RemindTime;
}

public void setRemindTime(String remindTime) {
	// The bare assignment works because the parameter differs from the field only in letter case.
	RemindTime = remindTime;
}

public String getValidDate() {
	return ValidDate;
}

public void setValidDate(String validDate) {
	ValidDate = validDate;
}

public String getId() {
	return Id;
}

public void setId(String id) {
	Id = id;
}

public String getUserId() {
	return UserId;
}

public void setUserId(String userId) {
	UserId = userId;
}

public String getMedicineName() {
	return MedicineName;
}

public void setMedicineName(String medicineName) {
	MedicineName = medicineName;
}

public String getDosage() {
	return Dosage;
}

public void setDosage(String dosage) {
	Dosage = dosage;
}

public String getUnit() {
	return Unit;
}

public void setUnit(String unit) {
	Unit = unit;
}

public String getRemarks() {
	return Remarks;
}

public void setRemarks(String remarks) {
	Remarks = remarks;
}

public String getCreateDate() {
	return CreateDate;
}

public void setCreateDate(String createDate) {
	CreateDate = createDate;
}

  
}
