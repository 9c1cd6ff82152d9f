package synono.com.andbase.ab.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Replacement for the andbase library's AbSharedUtil: reads and writes single values in the app's
 * SharedPreferences.
 */
public class AbSharedUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ab_shared", Context.MODE_PRIVATE);
    }

    /** Returns null when the key was never written. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
