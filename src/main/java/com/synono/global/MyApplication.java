package com.synono.global;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.synono.AppConfig;
import com.synono.model.User;
import com.synono.util.CrashHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import synono.com.andbase.ab.global.AbConstant;
import synono.com.andbase.ab.util.AbSharedUtil;

/**
 * The application: holds the logged-in user (kept in a file between runs), the app language and a
 * cache of values shared between screens and services (location, time zone).
 */
public class MyApplication extends Application {

    private static final String USER_FILE = "user.dat";

    /** The logged-in user; null when logged out. */
    public User user;
    /** "en" for English, "zh" for Chinese. */
    public String language = "zh";
    public Map<String, Object> cache = new HashMap<String, Object>();

    public String appVersion = "";
    public int launchCount;
    public int versionCode;
    public double latitude;
    public double longitude;
    public String district = "";
    public String apiServer = "";
    public String memberImgServer = "";
    public String appCountry = "";

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        initLanguage();
        user = loadUser();
        if (user != null && user.getUser_id() != null) {
            AbConstant.user_id = user.getUser_id();
            AppConstants.emptyToken = getDeviceUuid();
            AppConfig.getInstance().userId = user.getUser_id();
            try {
                AppConfig.getInstance().userIdNumber = Integer.parseInt(user.getUser_id());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Language from the setting "APP_CUR_LANG" ("zh", "en", "system"), else from the system locale.
     */
    private void initLanguage() {
        String lang = AbSharedUtil.getString(this, "APP_CUR_LANG");
        if ("en".equals(lang)) {
            language = "en";
        } else if ("zh".equals(lang)) {
            language = "zh";
        } else {
            language = "en".equals(Locale.getDefault().getLanguage()) ? "en" : "zh";
        }
        AbConstant.language = language;
    }

    /**
     * Keeps the user, in memory and in a file; its id also goes to the preference "user_id".
     */
    public void saveUser(User user) {
        this.user = user;
        AbSharedUtil.putString(this, "user_id", user.getUser_id());
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getFilesDir(), USER_FILE)));
            out.writeObject(user);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private User loadUser() {
        File file = new File(getFilesDir(), USER_FILE);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ObjectInputStream in = new ObjectInputStream(fis);
            User u = (User) in.readObject();
            in.close();
            return u;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Logs out: drops the user and its stored copy.
     */
    public void clearPreferences() {
        user = null;
        AppConstants.emptyToken = "";
        AbSharedUtil.putString(this, "user_id", "");
        new File(getFilesDir(), USER_FILE).delete();
    }

    /**
     * An id for this installation, made once and kept.
     */
    public String getDeviceUuid() {
        SharedPreferences sp = getSharedPreferences("device", MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public void putCache(String key, Object value) {
        cache.put(key, value);
        if (value instanceof Double && key.equals("getLatitude")) {
            latitude = (Double) value;
        } else if (value instanceof Double && key.equals("getLongitude")) {
            longitude = (Double) value;
        } else if (key.equals("getDistrict")) {
            district = value == null ? "" : value.toString();
        }
    }

    /**
     * The cached value, or "" when there is none.
     */
    public Object getCache(String key) {
        Object value = cache.get(key);
        return value == null ? "" : value;
    }
}
