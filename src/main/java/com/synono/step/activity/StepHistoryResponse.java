package com.synono.step.activity;

import java.util.List;

/**
 * Reply of the step history (Gson): steps and goal per day.
 */
public class StepHistoryResponse {

    private List<StepHistoryRecord> records;

    public List<StepHistoryRecord> getRecords() {
        return records;
    }

    public static class StepHistoryRecord {

        private String date;
        private String value;
        private String target;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }
    }
}
