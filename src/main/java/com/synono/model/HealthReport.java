package com.synono.model;

/**
 * One line of a health report: warning counts or measured values with reference range;
 * state 1 above, -1 below.
 */
public class HealthReport {

    private String name;
    private String appCount;
    private String deviceCount;
    private String totalCount;
    private String minValue;
    private String maxValue;
    private String avgValue;
    private String cankao_min;
    private String cankao_max;
    private String unit;
    private int state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppCount() {
        return appCount;
    }

    public void setAppCount(String appCount) {
        this.appCount = appCount;
    }

    public String getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(String deviceCount) {
        this.deviceCount = deviceCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(String avgValue) {
        this.avgValue = avgValue;
    }

    public String getCankao_min() {
        return cankao_min;
    }

    public void setCankao_min(String cankao_min) {
        this.cankao_min = cankao_min;
    }

    public String getCankao_max() {
        return cankao_max;
    }

    public void setCankao_max(String cankao_max) {
        this.cankao_max = cankao_max;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
