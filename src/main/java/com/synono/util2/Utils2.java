/*
 * Static helpers that turn a step count into distance and energy strings and convert a coordinate
 * pair with the formula in toBaiduCoordinate.
 */
package com.synono.util2;

import java.util.Locale;
import java.util.regex.Pattern;

public class Utils2 {
	public static final char[] NULL_CHARS = new char[]{'n', 'u', 'l', 'l'};
	public static final String[] EMPTY_STRINGS = new String[0];
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    private static final Locale DEFAULT_LOCALE = Locale.getDefault();

    /**
     * stepsToKm 将步数转换成公里
     * @param steps 步数
     * @return 公里
     */
    public static String stepsToKm(long steps) {
        // Each step counts as 0.6 m, so 5000 steps give 3000 m, formatted to two decimals as 3.00.
        // The decimal mark follows the default locale.
        float m = steps * 0.6f;
        float km = m / 1000.0f;
        return String.format("%.2f",km);
    }

    /**
     * stepsToKcal 将步数转换成消耗卡路里的大卡
     * @param steps 步数
     * @return 大卡
     */
    public static String stepsToKcal(long steps) {
        // For 5000 steps: 3000 m × 60 = 180000, × 1.036 = 186480, then ÷ 1000 = 186.48, formatted
        // as 186.5.
        float m = steps * 0.6f;
        float hour = m * 60;
        float calory = hour * 1.036f;
        calory = calory/1000;
        return String.format("%.1f",calory);
    }

    public static String toBaiduCoordinate(double latitude, double longitude) {
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        // 52.35987755982988 = π * 3000 / 180
        double z = Math.sqrt(x * x + y * y) - Math.sin(y * 52.35987755982988) * 0.00002;
        double theta = Math.atan2(y, x) - Math.cos(x * 52.35987755982988) * 0.000003;
        double tempLongitude = z * Math.cos(theta);
        double tempLatitude = z * Math.sin(theta);
        // Longitude comes first, then latitude, joined by |, which is the reverse of the parameter
        // order. Both are plain double text with no rounding.
        return tempLongitude + "|" + tempLatitude;
    }
}
