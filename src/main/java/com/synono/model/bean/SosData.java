package com.synono.model.bean;

import java.util.List;

/**
 * Reply of the SOS detail (Gson): the steps of the case.
 */
public class SosData {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String comments;
        private String time;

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
    }
}
