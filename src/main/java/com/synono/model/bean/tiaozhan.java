package com.synono.model.bean;

/**
 * Reply of the challenge data (Gson): step goal, best day and sleep goal.
 */
public class tiaozhan {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int step;
        private int max_step;
        private String sleep;

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public int getMax_step() {
            return max_step;
        }

        public String getSleep() {
            return sleep;
        }
    }
}
