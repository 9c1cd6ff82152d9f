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

    /** One value of the item: the same fields as a value of the all-items reply. */
    public static class DataBean extends healthModel.DataBean.ItemBean {
    }
}
