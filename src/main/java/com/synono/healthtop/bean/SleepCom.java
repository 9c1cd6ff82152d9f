/*
 * Holds one person's sleep ranking entry and fills it from a JSON object with the keys "name",
 * "head" and "val".
 */
package com.synono.healthtop.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class SleepCom implements Serializable {
    public String name = "";
    public String avatar = "";
    public Double sleepTime = 0.0;

    /**
     * optString yields "" for a missing key, and optDouble yields NaN for a missing or non-numeric
     * "val".
     */
    public void fromJson(JSONObject object) {
        name = object.optString("name");
        avatar = object.optString("head");
        sleepTime = object.optDouble("val");
    }
}
