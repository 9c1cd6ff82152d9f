package com.synono.util2;

import android.app.Activity;

import com.synono.util.AppManager;

/**
 * Common setup of a screen: it joins the app's activity stack.
 */
public class ActivityUtils {

    public static void setup(Activity activity) {
        AppManager.getInstance().addActivity(activity);
    }
}
