package com.synono.model.bean;

import java.util.List;

/**
 * Reply of one health item (Gson): the values, and the sleep summary.
 */
public class healthModelItem {

    private List<DataBean> data;
    private healthModel.SleepBean sleep;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public healthModel.SleepBean getSleep() {
        return sleep;
    }

    public static class DataBean {

        private int id;
        private String val;
        private String val2;
        private String time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getVal2() {
            return val2;
        }

        public void setVal2(String val2) {
            this.val2 = val2;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
