/*
 * Carries one device record and the user linked to it, with every value kept as a String and no
 * parsing or checks. Setters store their argument as given, null included, and getters return it
 * unchanged. Implementing Serializable lets a whole record be written out or passed on, which
 * works because every field is a String.
 */
package com.synono.model;

import java.io.Serializable;

/*
UserId	string	用户Id
UserName	string	用户名称
Mobile	string	手机号码
HeadImg	string	头像
Relation	string	关系
DeviceID	string	设备号
DeviceType	string	设备类型 N07
DeviceName	string	别名
HWTime	string	硬件验证时间yyyyMMdd
HVersion	string	硬件版本号
SWTime	string	软件验证时间yyyyMMdd
SVersion	string	软件版本
CCID	string	SIM卡CCID
*/
public class Device implements Serializable{
	 private String userId;
	 //用户id 家人
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * endDayCount, endDateStr and endDate are independent fields; setting one never updates the
	 * others, so callers must keep them consistent.
	 */
	private String endDayCount;
    public String getEndDayCount() {
		return endDayCount;
	}
	public void setEndDayCount(String endDayCount) {
		this.endDayCount = endDayCount;
	}
	private String endDateStr;
    public String getEndDateStr() {
		return endDateStr;
	}
	public void setEndDateStr(String endDateStr) {
		this.endDateStr = endDateStr;
	}

    private String userName;
    private String mobile;
    private String headImg;
    private String relation;
    private String DeviceID;
    private String DeviceType;
    private String DeviceName;
    /**
     * The header gives this and SWTime as yyyyMMdd text, but the setters accept any string, so
     * format checks belong to the caller.
     */
    private String HWTime;
    private String HVersion;
    private String SWTime;
    private String SVersion;
    /**
     * Stored as text like every other field; no length or digit check is applied.
     */
    private String CCID;
    private String LastFeeTime;
	private String endDate;
	
    public String getLastFeeTime() {
		return LastFeeTime;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so this bare
	 * assignment writes the field. Giving the parameter the field's exact name would turn it into
	 * a self-assignment and lose the value.
	 */
	public void setLastFeeTime(String lastFeeTime) {
		LastFeeTime = lastFeeTime;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String DeviceType) {
        this.DeviceType = DeviceType;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    public String getHWTime() {
        return HWTime;
    }

    public void setHWTime(String HWTime) {
        this.HWTime = HWTime;
    }

    public String getHVersion() {
        return HVersion;
    }

    public void setHVersion(String HVersion) {
        this.HVersion = HVersion;
    }

    public String getSWTime() {
        return SWTime;
    }

    public void setSWTime(String SWTime) {
        this.SWTime = SWTime;
    }

    public String getSVersion() {
        return SVersion;
    }

    public void setSVersion(String SVersion) {
        this.SVersion = SVersion;
    }

    public String getCCID() {
        return CCID;
    }

    public void setCCID(String CCID) {
        this.CCID = CCID;
    }
}
