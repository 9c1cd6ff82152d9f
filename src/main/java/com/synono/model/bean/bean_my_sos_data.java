package com.synono.model.bean;

/**
 * Reply of my_sos_data (Gson): counts of sent (1) and received (2) SOS cases.
 */
public class bean_my_sos_data {

    private int total_1;
    private int unread_1;
    private int total_2;

    public int getTotal_1() {
        return total_1;
    }

    public int getUnread_1() {
        return unread_1;
    }

    public int getTotal_2() {
        return total_2;
    }
}
