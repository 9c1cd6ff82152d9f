package com.synono.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. Request 5 asks for storage, 6 for location. The callback is told each
 * permission granted: 6 location, 7 read storage, 8 write storage (other requests: the request
 * code).
 */
public class PermissionHelper {

    private static final int REQUEST_STORAGE = 5;
    private static final int REQUEST_LOCATION = 6;

    /**
     * Told of a granted permission. The screens name the method differently, so every name is
     * called.
     */
    public static abstract class PermissionCallback {
        public void onPermissionResult(int type) {
        }

        public void onPermissionGranted(int type) {
        }

        public void onResult(int type) {
        }

        void granted(int type) {
            onPermissionResult(type);
            onPermissionGranted(type);
            onResult(type);
        }
    }

    private static String[] permissionsOf(int requestCode) {
        if (requestCode == REQUEST_STORAGE) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        if (requestCode == REQUEST_LOCATION) {
            return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        }
        return new String[0];
    }

    private static int typeOf(int requestCode, String permission) {
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return 7;
        }
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return 8;
        }
        return requestCode;
    }

    /**
     * Asks for the permissions of the request; if all are already held they are reported at once.
     */
    public static void requestPermissions(Activity activity, int requestCode, PermissionCallback callback) {
        String[] all = permissionsOf(requestCode);
        List<String> missing = new ArrayList<String>();
        List<Integer> told = new ArrayList<Integer>();
        for (String p : all) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                int type = typeOf(requestCode, p);
                if (!told.contains(type)) {
                    told.add(type);
                }
            } else {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            for (int type : told) {
                callback.granted(type);
            }
        } else {
            ActivityCompat.requestPermissions(activity, all, requestCode);
        }
    }

    public static void requestPermission(Activity activity, int requestCode, PermissionCallback callback) {
        requestPermissions(activity, requestCode, callback);
    }

    public static void checkPermission(Activity activity, int requestCode, PermissionCallback callback) {
        requestPermissions(activity, requestCode, callback);
    }

    public static void checkPermissions(Activity activity, int requestCode, PermissionCallback callback) {
        requestPermissions(activity, requestCode, callback);
    }

    /**
     * Hands the answer of a request to the callback, once for each kind of permission granted.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionCallback callback) {
        List<Integer> told = new ArrayList<Integer>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                int type = typeOf(requestCode, permissions[i]);
                if (!told.contains(type)) {
                    told.add(type);
                    callback.granted(type);
                }
            }
        }
    }

    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions,
                                              int[] grantResults, PermissionCallback callback) {
        onRequestPermissionsResult(activity, requestCode, permissions, grantResults, callback);
    }

    public static void handlePermissionsResult(Activity activity, int requestCode, String[] permissions,
                                               int[] grantResults, PermissionCallback callback) {
        onRequestPermissionsResult(activity, requestCode, permissions, grantResults, callback);
    }

    public static void onRequestResult(Activity activity, int requestCode, String[] permissions,
                                       int[] grantResults, PermissionCallback callback) {
        onRequestPermissionsResult(activity, requestCode, permissions, grantResults, callback);
    }
}
