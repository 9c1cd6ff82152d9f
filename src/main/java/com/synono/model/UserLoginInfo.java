package com.synono.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * The login of a user, kept in the local database (one row per user, id = user id). Login fills
 * the shared instance and saves it; the SOS screen keeps the time of the last warning here.
 */
@Table("userlogininfo")
public class UserLoginInfo {

    private static UserLoginInfo instance;

    @PrimaryKey(AssignType.BY_MYSELF)
    private int id;
    @Column("userId")
    private String user_id;
    @Column("phoneNumber")
    private String phoneNumber;
    @Column("deviceId")
    private String deviceID;
    @Column("locationTracking")
    private boolean locationTracking;
    @Column("warningTime")
    private long warningTime;

    public static UserLoginInfo getInstance() {
        if (instance == null) {
            instance = new UserLoginInfo();
        }
        return instance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setLocationTracking(boolean locationTracking) {
        this.locationTracking = locationTracking;
    }

    public long getWarningTime() {
        return warningTime;
    }

    public void setWarningTime(long warningTime) {
        this.warningTime = warningTime;
    }
}
