/*
 * Holds a result code, a message string and a DataBean of sos, help, system and fee groups, each
 * an int count plus two strings. The nested fields and accessors mirror MessageBean.DataBean
 * except that id and user_id are absent, so the two classes cannot be swapped where those ids are
 * read. Everything is a plain mutable bean with no validation: unset ints read 0 and unset strings
 * or data read null.
 */
package com.synono.model.bean;

public class user_message {

    private int result;
    private String msg;
    /**
     * Null until setData is called, so check it before reading any counter.
     */
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it holds no reference to the enclosing user_message and cannot see its
     * result or msg.
     */
    public static class DataBean {

        /**
         * Counts are int, so reading one that was never set gives 0, the same as a real zero
         * count.
         */
        private int sos_count;
        private String last_sos;
        private String sos_time;
        private int help_count;
        private String last_help;
        private String help_time;
        private int system_count;
        private String system_info;
        private String system_time;
        private int fee_count;
        private String fee_info;
        private String fee_time;

        public int getSos_count() {
            return sos_count;
        }

        public void setSos_count(int sos_count) {
            this.sos_count = sos_count;
        }

        public String getLast_sos() {
            return last_sos;
        }

        public void setLast_sos(String last_sos) {
            this.last_sos = last_sos;
        }

        public String getSos_time() {
            return sos_time;
        }

        public void setSos_time(String sos_time) {
            this.sos_time = sos_time;
        }

        public int getHelp_count() {
            return help_count;
        }

        public void setHelp_count(int help_count) {
            this.help_count = help_count;
        }

        public String getLast_help() {
            return last_help;
        }

        public void setLast_help(String last_help) {
            this.last_help = last_help;
        }

        public String getHelp_time() {
            return help_time;
        }

        public void setHelp_time(String help_time) {
            this.help_time = help_time;
        }

        public int getSystem_count() {
            return system_count;
        }

        public void setSystem_count(int system_count) {
            this.system_count = system_count;
        }

        public String getSystem_info() {
            return system_info;
        }

        public void setSystem_info(String system_info) {
            this.system_info = system_info;
        }

        public String getSystem_time() {
            return system_time;
        }

        public void setSystem_time(String system_time) {
            this.system_time = system_time;
        }

        public int getFee_count() {
            return fee_count;
        }

        public void setFee_count(int fee_count) {
            this.fee_count = fee_count;
        }

        public String getFee_info() {
            return fee_info;
        }

        public void setFee_info(String fee_info) {
            this.fee_info = fee_info;
        }

        public String getFee_time() {
            return fee_time;
        }

        public void setFee_time(String fee_time) {
            this.fee_time = fee_time;
        }
    }
}
