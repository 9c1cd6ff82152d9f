package com.synono.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts used by the screens and the server calls. Days are "yyyy-MM-dd", months "yyyy-MM".
 */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Date parseDay(String date) {
        try {
            return new SimpleDateFormat(DAY, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /** The day {@code offset} days after {@code date}. */
    public static String getDayOffset(String date, int offset) {
        Calendar c = Calendar.getInstance();
        c.setTime(parseDay(date));
        c.add(Calendar.DAY_OF_MONTH, offset);
        return format(c.getTime(), DAY);
    }

    /** The day {@code offset} days after today. */
    public static String getDayOffset(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return format(c.getTime(), DAY);
    }

    public static String getDateByOffset(int offset) {
        return getDayOffset(offset);
    }

    public static String getDateOffset(int offset) {
        return getDayOffset(offset);
    }

    public static String getDateWithOffset(int offset) {
        return getDayOffset(offset);
    }

    public static String getDate(int offset) {
        return getDayOffset(offset);
    }

    public static String getActivityCount(int offset) {
        return getDayOffset(offset);
    }

    public static String getToday() {
        return getDayOffset(0);
    }

    public static String getTodayDate() {
        return getDayOffset(0);
    }

    public static String getTodayText() {
        return getDayOffset(0);
    }

    public static String getCurrentMonth() {
        return format(new Date(), "yyyy-MM");
    }

    public static String getCurrentDate() {
        return getCurrentMonth();
    }

    public static String getCurrentYear() {
        return format(new Date(), "yyyy");
    }

    /** "yyyy-w": the year and the week of the year. */
    public static String getCurrentWeek() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int week = c.get(Calendar.WEEK_OF_YEAR);
        if (week == 1 && c.get(Calendar.MONTH) == Calendar.DECEMBER) {
            year++;
        } else if (week >= 52 && c.get(Calendar.MONTH) == Calendar.JANUARY) {
            year--;
        }
        return year + "-" + week;
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getCurrentSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    /**
     * The month {@code offset} months before this one: "yyyy-MM" in English, "yyyy年MM" otherwise.
     */
    public static String formatMonth(int offset, String lang) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -offset);
        return format(c.getTime(), "en".equals(lang) ? "yyyy-MM" : "yyyy年MM");
    }

    /** Day of the week of "y-M-d": 1 Sunday .. 7 Saturday. */
    public static int formatWeek(String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(parseDay(date));
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /** Number of days from begin to end, both "yyyy-MM-dd", counting both days. */
    public static int getDayCount(String begin, String end) {
        long millis = parseDay(end).getTime() - parseDay(begin).getTime();
        return (int) Math.round(millis / 86400000.0) + 1;
    }

    /**
     * A server date ("yyyy-MM-ddTHH:mm:ss.fff" or "yyyy-MM-dd HH:mm:ss") as 1 "yyyy-MM-dd",
     * 2 "yyyy-MM-dd HH:mm", 3 "yyyy-MM-dd HH:mm:ss". A text that is no date comes back as it is.
     */
    public static String formatDate(String date, int mode) {
        if (date == null) {
            return null;
        }
        String pattern = mode == 1 ? DAY : mode == 2 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
        String text = date.replace('T', ' ');
        int dot = text.lastIndexOf('.');
        if (dot > 0) {
            text = text.substring(0, dot);
        }
        String[] tries = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", DAY};
        for (String p : tries) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(p, Locale.getDefault());
                in.setLenient(false);
                return format(in.parse(text), pattern);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return date;
    }

    /** A time stamp text, used as a unique file name. */
    public String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
