package com.synono.model;

/**
 * A custom push message: type ("sos", "user-login", "elecwarning") and its text.
 */
public class JPushMessage {

    private String type;
    private String msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }
}
