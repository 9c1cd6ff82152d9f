package com.synono.model;

import java.io.Serializable;

/**
 * An SOS case: who asked, where, its type and state, and who helps.
 */
public class SOS implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String userId;
    private int dataOrg;
    private int dataType;
    private String deviceId;
    private String userName;
    private String userMobile;
    private String userCountryCode;
    private String userAddress;
    private String userLongitude;
    private String userLatitude;
    private String userAddress2;
    private String userLongitude2;
    private String userLatitude2;
    private String helpUserId;
    private String helpUserName;
    private String helpUserMobile;
    private String helpUserCountryCode;
    private String helpUserAddress;
    private String helpUserLongitude;
    private String helpUserLatitude;
    private String helpUserAddress2;
    private String helpUserLongitude2;
    private String helpUserLatitude2;
    private String remarks;
    private String createDate;
    private int states;
    private String finishDate;
    private String helpDate;
    private String category;
    private int isRead;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDataOrg() {
        return dataOrg;
    }

    public void setDataOrg(int dataOrg) {
        this.dataOrg = dataOrg;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserCountryCode() {
        return userCountryCode;
    }

    public void setUserCountryCode(String userCountryCode) {
        this.userCountryCode = userCountryCode;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserLongitude() {
        return userLongitude;
    }

    public void setUserLongitude(String userLongitude) {
        this.userLongitude = userLongitude;
    }

    public String getUserLatitude() {
        return userLatitude;
    }

    public void setUserLatitude(String userLatitude) {
        this.userLatitude = userLatitude;
    }

    public String getUserAddress2() {
        return userAddress2;
    }

    public void setUserAddress2(String userAddress2) {
        this.userAddress2 = userAddress2;
    }

    public void setUserLongitude2(String userLongitude2) {
        this.userLongitude2 = userLongitude2;
    }

    public void setUserLatitude2(String userLatitude2) {
        this.userLatitude2 = userLatitude2;
    }

    public String getHelpUserId() {
        return helpUserId;
    }

    public void setHelpUserId(String helpUserId) {
        this.helpUserId = helpUserId;
    }

    public String getHelpUserName() {
        return helpUserName;
    }

    public void setHelpUserName(String helpUserName) {
        this.helpUserName = helpUserName;
    }

    public String getHelpUserMobile() {
        return helpUserMobile;
    }

    public void setHelpUserMobile(String helpUserMobile) {
        this.helpUserMobile = helpUserMobile;
    }

    public String getHelpUserCountryCode() {
        return helpUserCountryCode;
    }

    public void setHelpUserCountryCode(String helpUserCountryCode) {
        this.helpUserCountryCode = helpUserCountryCode;
    }

    public String getHelpUserAddress() {
        return helpUserAddress;
    }

    public void setHelpUserAddress(String helpUserAddress) {
        this.helpUserAddress = helpUserAddress;
    }

    public void setHelpUserLongitude(String helpUserLongitude) {
        this.helpUserLongitude = helpUserLongitude;
    }

    public void setHelpUserLatitude(String helpUserLatitude) {
        this.helpUserLatitude = helpUserLatitude;
    }

    public void setHelpUserAddress2(String helpUserAddress2) {
        this.helpUserAddress2 = helpUserAddress2;
    }

    public void setHelpUserLongitude2(String helpUserLongitude2) {
        this.helpUserLongitude2 = helpUserLongitude2;
    }

    public void setHelpUserLatitude2(String helpUserLatitude2) {
        this.helpUserLatitude2 = helpUserLatitude2;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getHelpDate() {
        return helpDate;
    }

    public void setHelpDate(String helpDate) {
        this.helpDate = helpDate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
