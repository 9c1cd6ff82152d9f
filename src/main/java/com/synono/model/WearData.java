package com.synono.model;

import java.util.List;

/**
 * Reply of GetDeviceWearData (Gson): one row per worn day, date "yyyy-MM-dd".
 */
public class WearData {

    private int result;
    private List<RowsBean> rows;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String date;
        private int state;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
