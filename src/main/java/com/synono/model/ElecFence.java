/*
 * Describes one electronic fence: its centre coordinates, radius, address, on or off state and
 * warning settings, plus the position and details of the user the fence watches. The setters store
 * values as given, with no validation; int fields start at 0 and doubles at 0.0 until set. equals
 * treats two fences as the same when they share a non-null fence user, so List lookups and
 * removals match by that user rather than by Id or position.
 */
package com.synono.model;

import java.io.Serializable;

/**
 * 电子围栏包括本人围栏和家人围栏
 *
 */
public class ElecFence implements Serializable {

    private String Id;
    private String userId;
    private String deviceId;
    private String address;
    private String city;
    /**
     * These hold the fence centre. fenceUserLongitude and fenceUserLatitude further down hold the
     * watched user's position, and the class never compares the two itself.
     */
    private double Longitude;// 经度
    private double latitude; // 纬度
    private int enabled;  // 1 电子围栏已开启 0电子围栏已关闭
    private int Radius;   //: 范围 米

    private String CreateDate;
    private int WarningType; // : -1 手动设定  0  正常移动提醒 1低电量提醒

    private String relation;
    /**
     * Has no accessor, so callers use the field directly; it starts false for every new instance.
     */
    public boolean isOpenedFence=false;//true 代表已添加了该围栏

    /**
     * A plain counter with no increment method; callers set the whole value through
     * setWarningCount.
     */
    private int warningCount;//预警次数
    private String fenceUser;
    private String fenceUserId;
    private double fenceUserLongitude;//围栏用户的经纬度，用于计算是否有预警
    private double fenceUserLatitude;//只使用家人的围栏
    private String fenceUserImg;
    //0--围栏，1--预警,(有围栏，然后在围栏范围内为围栏；如果在围栏范围外则处于预警状态. 没有围栏为默认)
    private int isWarning;

    public int getIsWarning() {
        return isWarning;
    }

    public void setIsWarning(int isWarning) {
        this.isWarning = isWarning;
    }

    public String getFenceUserImg() {
        return fenceUserImg;
    }

    public void setFenceUserImg(String fenceUserImg) {
        this.fenceUserImg = fenceUserImg;
    }

    public double getFenceUserLongitude() {
        return fenceUserLongitude;
    }

    public void setFenceUserLongitude(double fenceUserLongitude) {
        this.fenceUserLongitude = fenceUserLongitude;
    }

    public double getFenceUserLatitude() {
        return fenceUserLatitude;
    }

    public void setFenceUserLatitude(double fenceUserLatitude) {
        this.fenceUserLatitude = fenceUserLatitude;
    }

    public String getFenceUserId() {
        return fenceUserId;
    }

    public void setFenceUserId(String fenceUserId) {
        this.fenceUserId = fenceUserId;
    }

    public String getFenceUser() {
        return fenceUser;
    }

    public void setFenceUser(String fenceUser) {
        this.fenceUser = fenceUser;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    public int getWarningType() {
        return WarningType;
    }

    public void setWarningType(int warningType) {
        WarningType = warningType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getRadius() {
        return Radius;
    }

    public void setRadius(int radius) {
        Radius = radius;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * Precondition: the argument must be an ElecFence; the cast below is not guarded. A fence
     * whose fenceUser was never set is equal only to itself.
     */
    @Override
    public boolean equals(Object o) {
        ElecFence other = (ElecFence) o;
        // Example: fences with Ids 1 and 2 and the same fenceUser compare equal even with
        // different centres or radii. If only the other fence has a fenceUser, this falls through
        // to identity.
        if (this.getFenceUser() != null && this.getFenceUser().equals(other.getFenceUser())) {
            return true;
        }
        // Object.equals compares references, so fences without a shared fence user match only the
        // same instance.
        return super.equals(o);
    }
}
