package com.synono.model;

/**
 * One step of an SOS case (Gson), type "101", "102", ...
 */
public class EventProcess {

    private String comments;
    private String time;
    private String type;

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
