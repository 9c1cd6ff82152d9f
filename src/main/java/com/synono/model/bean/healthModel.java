/*
 * Holds one result code plus two independent parts: a DataBean with one list of ItemBean readings
 * per health series, and a SleepBean with two float totals. DataBean's eleven list fields have the
 * same names, in the same order, as the HealthDataModel constants, so a constant's name() equals
 * the matching field name. Every type is a plain mutable bean that returns exactly what was set;
 * lists are stored by reference without copying, and nothing converts the string readings.
 */
package com.synono.model.bean;

import java.util.List;

public class healthModel {

    private int result;
    private DataBean data;
    /**
     * Sits beside data rather than inside it, so these sleep totals and the sleep reading list in
     * DataBean are separate values that can be set independently.
     */
    private SleepBean sleep;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public SleepBean getSleep() {
        return sleep;
    }

    public void setSleep(SleepBean sleep) {
        this.sleep = sleep;
    }

    public static class DataBean {
        /**
         * Each list is null until its setter runs, and an empty list and a null list are different
         * states, so callers should null-check before iterating.
         */
        private List<ItemBean> sleep;
        private List<ItemBean> qingxu;
        private List<ItemBean> step;
        private List<ItemBean> xueya;
        private List<ItemBean> xinlv;
        private List<ItemBean> huxi;
        private List<ItemBean> wendu;
        private List<ItemBean> xueyang;
        private List<ItemBean> pidian;
        private List<ItemBean> xindian;
        private List<ItemBean> xuetang;

        public List<ItemBean> getSleep() {
            return sleep;
        }

        public void setSleep(List<ItemBean> sleep) {
            this.sleep = sleep;
        }

        public List<ItemBean> getQingxu() {
            return qingxu;
        }

        public void setQingxu(List<ItemBean> qingxu) {
            this.qingxu = qingxu;
        }

        public List<ItemBean> getStep() {
            return step;
        }

        public void setStep(List<ItemBean> step) {
            this.step = step;
        }

        public List<ItemBean> getXueya() {
            return xueya;
        }

        public void setXueya(List<ItemBean> xueya) {
            this.xueya = xueya;
        }

        public List<ItemBean> getXinlv() {
            return xinlv;
        }

        public void setXinlv(List<ItemBean> xinlv) {
            this.xinlv = xinlv;
        }

        public List<ItemBean> getHuxi() {
            return huxi;
        }

        public void setHuxi(List<ItemBean> huxi) {
            this.huxi = huxi;
        }

        public List<ItemBean> getWendu() {
            return wendu;
        }

        public void setWendu(List<ItemBean> wendu) {
            this.wendu = wendu;
        }

        public List<ItemBean> getXueyang() {
            return xueyang;
        }

        public void setXueyang(List<ItemBean> xueyang) {
            this.xueyang = xueyang;
        }

        public List<ItemBean> getPidian() {
            return pidian;
        }

        public void setPidian(List<ItemBean> pidian) {
            this.pidian = pidian;
        }

        public List<ItemBean> getXindian() {
            return xindian;
        }

        public void setXindian(List<ItemBean> xindian) {
            this.xindian = xindian;
        }

        public List<ItemBean> getXuetang() {
            return xuetang;
        }

        public void setXuetang(List<ItemBean> xuetang) {
            this.xuetang = xuetang;
        }

        /**
         * One reading, in which val and val2 are kept as raw strings, so any numeric use needs
         * parsing by the caller, and a null val2 simply means it was never set.
         */
        public static class ItemBean {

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

    public static class SleepBean {

        /**
         * Primitive floats read 0.0 when unset, so a zero total cannot be told apart from a
         * missing one here.
         */
        private float totaltime;
        private float validtime;

        public float getTotaltime() {
            return totaltime;
        }

        public void setTotaltime(float totaltime) {
            this.totaltime = totaltime;
        }

        public float getValidtime() {
            return validtime;
        }

        public void setValidtime(float validtime) {
            this.validtime = validtime;
        }
    }
}
