package com.synono.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

/**
 * Turns a JSON text into an object of the given class.
 */
public class JsonParser {

    public static <T> T parse(String json, Class<T> cls) throws JSONException {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
