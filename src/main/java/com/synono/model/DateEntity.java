package com.synono.model;

/**
 * One cell of the wear-day calendar: day of month (0 = blank cell), worn state, day of week, lunar text.
 */
public class DateEntity {

    private int date;
    private int state;
    private int week;
    private String desc;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
