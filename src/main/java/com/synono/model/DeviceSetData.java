/*
 * Holds one device's health settings as Strings, keyed by DeviceId. These include paired low and
 * high limits for active heart rate, blood pressure, breathing rate and after-meal blood glucose.
 * Setters store values as given; nothing checks that a value is numeric or that a low limit is
 * below its high one.
 */
package com.synono.model;

import java.io.Serializable;

public class DeviceSetData implements Serializable {
	/**
	 * Fixed at 1 so the serialized form keeps the same version identifier across builds; Java
	 * rejects stream data whose identifier differs from the class's.
	 */
	private static final long serialVersionUID = 1L;
	private String DeviceId;
	private String ActiveHRL;// 运动心率过低（次/分钟）
	private String ActiveHRH;// 运动心率过高（次/分钟）
	private String BloodGlucose;// 血糖值 毫摩尔/升
	private String BodyTemp;// 体温值 摄氏
	private String SPO2;
	private String BloodGlucose2;

	/**
	 * Each L field pairs with the H field below it, and the two are set independently.
	 */
	private String BPAlarmL;// 血压过低 （收缩更）
	private String BPAlarmH;// 血压过高（收缩更）
	private String BreathingL;// 呼吸率过低 （次/分钟）
	private String BreathingH;// 呼吸率过高 （次/分钟）
	private String BloodGlucoseAfterL; // 餐后血糖过低
	private String BloodGlucoseAfterH; // 餐后血糖过高.

	/**
	 * @return the sPO2
	 */
	public String getSPO2() {
		return SPO2;
	}

	/**
	 * @param sPO2
	 *            the sPO2 to set
	 */
	public void setSPO2(String sPO2) {
		// The parameter differs from the field only in letter case, so this unqualified assignment
		// writes the field; the other setters here rely on the same difference.
		SPO2 = sPO2;
	}

	public String getDeviceId() {
		return DeviceId;
	}

	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}

	public String getActiveHRL() {
		return ActiveHRL;
	}

	public void setActiveHRL(String activeHRL) {
		ActiveHRL = activeHRL;
	}

	public String getActiveHRH() {
		return ActiveHRH;
	}

	public void setActiveHRH(String activeHRH) {
		ActiveHRH = activeHRH;
	}

	public String getBloodGlucose() {
		return BloodGlucose;
	}

	public void setBloodGlucose(String bloodGlucose) {
		BloodGlucose = bloodGlucose;
	}

	public String getBodyTemp() {
		return BodyTemp;
	}

	public void setBodyTemp(String bodyTemp) {
		BodyTemp = bodyTemp;
	}

	public String getBPAlarmL() {
		return BPAlarmL;
	}

	public void setBPAlarmL(String bPAlarmL) {
		BPAlarmL = bPAlarmL;
	}

	public String getBPAlarmH() {
		return BPAlarmH;
	}

	public void setBPAlarmH(String bPAlarmH) {
		BPAlarmH = bPAlarmH;
	}

	public String getBreathingL() {
		return BreathingL;
	}

	public void setBreathingL(String breathingL) {
		BreathingL = breathingL;
	}

	public String getBreathingH() {
		return BreathingH;
	}

	public void setBreathingH(String breathingH) {
		BreathingH = breathingH;
	}

	public String getBloodGlucoseAfterL() {
		return BloodGlucoseAfterL;
	}

	public void setBloodGlucoseAfterL(String bloodGlucoseAfterL) {
		BloodGlucoseAfterL = bloodGlucoseAfterL;
	}

	public String getBloodGlucoseAfterH() {
		return BloodGlucoseAfterH;
	}

	public void setBloodGlucoseAfterH(String bloodGlucoseAfterH) {
		BloodGlucoseAfterH = bloodGlucoseAfterH;
	}

	public String getBloodGlucose2() {
		return BloodGlucose2;
	}

	public void setBloodGlucose2(String bloodGlucose2) {
		BloodGlucose2 = bloodGlucose2;
	}

	/**
	 * Static accessor that returns the constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
