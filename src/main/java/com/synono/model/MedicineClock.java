package com.synono.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the medicine clock list (Gson). clock_time is "HH:mm", week1..week7 are 1 on the days
 * the clock rings, clock_user is "id|name".
 */
public class MedicineClock {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private int user_id;
        private int state;
        private String clock_name;
        private String clock_time;
        private int clock_music;
        private int week1;
        private int week2;
        private int week3;
        private int week4;
        private int week5;
        private int week6;
        private int week7;
        private String clock_user;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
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

        public int getClock_music() {
            return clock_music;
        }

        public void setClock_music(int clock_music) {
            this.clock_music = clock_music;
        }

        public int getWeek1() {
            return week1;
        }

        public void setWeek1(int week1) {
            this.week1 = week1;
        }

        public int getWeek2() {
            return week2;
        }

        public void setWeek2(int week2) {
            this.week2 = week2;
        }

        public int getWeek3() {
            return week3;
        }

        public void setWeek3(int week3) {
            this.week3 = week3;
        }

        public int getWeek4() {
            return week4;
        }

        public void setWeek4(int week4) {
            this.week4 = week4;
        }

        public int getWeek5() {
            return week5;
        }

        public void setWeek5(int week5) {
            this.week5 = week5;
        }

        public int getWeek6() {
            return week6;
        }

        public void setWeek6(int week6) {
            this.week6 = week6;
        }

        public int getWeek7() {
            return week7;
        }

        public void setWeek7(int week7) {
            this.week7 = week7;
        }

        public String getClock_user() {
            return clock_user;
        }
    }
}
