/*
 * Holds one person's step ranking entry and fills it from a JSON object with the keys "name",
 * "head" and "val".
 */
package com.synono.healthtop.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class SportCom implements Serializable {
    public String name = "";
    public String avatar = "";
    public int step = 0;

    /**
     * A missing or non-numeric "val" gives a step count of 0 through optInt, and missing strings
     * become "".
     */
    public void fromJson(JSONObject object) {
        name = object.optString("name");
        avatar = object.optString("head");
        step = object.optInt("val");
    }
}
