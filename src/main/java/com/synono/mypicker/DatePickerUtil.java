package com.synono.mypicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates for the birthday picker, as "yyyy-MM-dd" text or [year, month, day] numbers.
 */
public class DatePickerUtil {

	/** First year the picker offers. */
	private static final int START_YEAR = 1900;

	/** The year, month (1-12) and day of a "yyyy-MM-dd" date; today for empty or bad text. */
	public static List<Integer> parseDate(String date) {
		List<Integer> ymd = new ArrayList<Integer>();
		try {
			String[] parts = date.trim().split("-");
			for (int i = 0; i < 3; i++) {
				ymd.add(Integer.parseInt(parts[i].trim()));
			}
		} catch (Exception e) {
			return parseDate(getCurrentDate());
		}
		return ymd;
	}

	/** The years from START_YEAR to this year, as text. */
	public static List<String> getYearRange() {
		List<String> years = new ArrayList<String>();
		int last = Calendar.getInstance().get(Calendar.YEAR);
		for (int year = START_YEAR; year <= last; year++) {
			years.add(String.valueOf(year));
		}
		return years;
	}

	/** Today as "yyyy-MM-dd". */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
