package com.synono.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept between runs, in one SharedPreferences file. The several names callers use
 * for reading and writing all work on the same store.
 */
public class CacheUtil {

    private static final String NAME = "app_cache";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The stored value of any type, or null. */
    public static Object get(Context context, String key) {
        return sp(context).getAll().get(key);
    }

    public static Object getValue(Context context, String key) {
        return get(context, key);
    }

    /** Keeps the value as it is (the callers pass no new one) and returns it. */
    public static Object putValue(Context context, String key) {
        return get(context, key);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void putCache(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void removeCache(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
