package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement for the KLog logging library: logs a JSON text, indented, through android.util.Log.
 */
public class KLog {

    public static void json(String tag, String json) {
        String text = json;
        try {
            String s = json.trim();
            text = s.startsWith("[") ? new JSONArray(s).toString(4) : new JSONObject(s).toString(4);
        } catch (Exception e) {
            // not JSON: logged as given
        }
        Log.d(tag, text);
    }
}
