package com.synono.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GetWarningFence (Gson): data is the id of the fence left, clock the alarms due.
 */
public class ServiceDataModel {

    private int result;
    private String data;
    private List<ClockBean> clock;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public List<ClockBean> getClock() {
        return clock;
    }

    public static class ClockBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private int clock_music;
        private String clock_name;
        private String clock_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getClock_music() {
            return clock_music;
        }

        public void setClock_music(int clock_music) {
            this.clock_music = clock_music;
        }

        public String getClock_name() {
            return clock_name;
        }

        public void setClock_name(String clock_name) {
            this.clock_name = clock_name;
        }

        public String getClock_time() {
            return clock_time;
        }

        public void setClock_time(String clock_time) {
            this.clock_time = clock_time;
        }
    }
}
