package com.synono.model.bean;

/**
 * A place in the order of the emergency contacts.
 */
public class EmergencyContactSort {

    private int sort;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
