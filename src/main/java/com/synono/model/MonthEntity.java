package com.synono.model;

/**
 * One month of the wear-day month bar; current is 1 for the shown month.
 */
public class MonthEntity {

    private int current;
    private String month;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
