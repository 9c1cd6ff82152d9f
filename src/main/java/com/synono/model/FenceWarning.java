/*
 * Maps one fence warning record to the fencewarning table through LiteOrm annotations. It stores
 * the fence centre, radius, type and enable state alongside the watched user's last position,
 * warning status and last warning time. Several field names differ from their column names, such
 * as curFenceId stored as fenceId and centerLatitu as centerLati. The string in each @Column fixes
 * the stored name, so renaming a field does not change the table.
 */
package com.synono.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("fencewarning")
public class FenceWarning {

    /**
     * Assigned BY_MYSELF, so the library does not generate the id; the caller must set a unique id
     * before saving, and it is 0 otherwise.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private int id;


    @Column("fenceId")
    private String curFenceId;
    @Column("userId")
    private String curUserId;
    /**
     * Stored in the fenceUserName column and reached through two accessor pairs, getCurFenceName
     * and getCurFenceUserName, which read and write this same field.
     */
    @Column("fenceUserName")
    private String curFenceName;

    @Column("warningStatus")
    private int warningStatus;

    /**
     * Starts at 0 until set; nothing in this class fills it from the clock.
     */
    @Column("lastWarnTime")
    private long lastWarnTime;

    @Column("latitude")
    private double curLatitude;
    @Column("longitude")
    private double curLongitude;

    @Column("fenceAddress")
    private String fenceAddress;

    @Column("centerLati")
    private double centerLatitu;

	/**
	 * Pairs with centerLatitu as the fence centre, while curLatitude and curLongitude hold the
	 * watched position.
	 */
	@Column("centerLongi")
	private double centerLongitu;

    public double getCenterLongitu() {
        return centerLongitu;
    }

    public void setCenterLongitu(double centerLongitu) {
        this.centerLongitu = centerLongitu;
    }

    /**
     * Declared between accessors, but a field's position does not matter in Java; the column name
     * comes only from the annotation.
     */
    @Column("radius")
    private int fenRadius;

    @Column("fenceType")
    private int fenceType;

    public void setFenRadius(int fenRadius) {
        this.fenRadius = fenRadius;
    }

    @Column("enableStatus")
    private int enableStatus;

    public int getFenceType() {
        return fenceType;
    }

    public void setFenceType(int fenceType) {
        this.fenceType = fenceType;
    }

    public int getEnableStatus() {
        return enableStatus;
    }

    public void setEnableStatus(int enableStatus) {
        this.enableStatus = enableStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCurFenceId() {
        return curFenceId;
    }

    public void setCurFenceId(String curFenceId) {
        this.curFenceId = curFenceId;
    }

    public String getCurUserId() {
        return curUserId;
    }

    public void setCurUserId(String curUserId) {
        this.curUserId = curUserId;
    }

    public int getWarningStatus() {
        return warningStatus;
    }

    public void setWarningStatus(int warningStatus) {
        this.warningStatus = warningStatus;
    }

    public long getLastWarnTime() {
        return lastWarnTime;
    }

    public void setLastWarnTime(long lastWarnTime) {
        this.lastWarnTime = lastWarnTime;
    }

    public double getCurLatitude() {
        return curLatitude;
    }

    public void setCurLatitude(double curLatitude) {
        this.curLatitude = curLatitude;
    }

    public double getCurLongitude() {
        return curLongitude;
    }

    public void setCurLongitude(double curLongitude) {
        this.curLongitude = curLongitude;
    }

    public String getCurFenceUserName() {
        return curFenceName;
    }

    public void setCurFenceUserName(String curFenceName) {
        this.curFenceName = curFenceName;
    }

    public String getCurFenceName() {
        return curFenceName;
    }

    public void setCurFenceName(String curFenceName) {
        this.curFenceName = curFenceName;
    }

    public String getFenceAddress() {
        return fenceAddress;
    }

    public void setFenceAddress(String fenceAddress) {
        this.fenceAddress = fenceAddress;
    }

    public double getCenterLatitu() {
        return centerLatitu;
    }

    public void setCenterLatitu(double centerLatitu) {
        this.centerLatitu = centerLatitu;
    }

    public int getFenRadius() {
        return fenRadius;
    }

    @Column("createData")
    private String createData;

    public String getCreateData() {
        return createData;
    }

    public void setCreateData(String createData) {
        this.createData = createData;
    }

    /**
     * An int flag column like enableStatus and fenceType; the class gives its values no meaning
     * and applies no range check.
     */
    @Column("isFenceMe")
    private int isFenceMe;

    public int getIsFenceMe() {
        return isFenceMe;
    }

    public void setIsFenceMe(int isFenceMe) {
        this.isFenceMe = isFenceMe;
    }
}
