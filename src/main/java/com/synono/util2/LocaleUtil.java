package com.synono.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's locale: read it, list the system's, change it.
 */
public class LocaleUtil {

    public static Locale getCurrentLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    public static List<Locale> getSystemLocales() {
        List<Locale> locales = new ArrayList<Locale>();
        Configuration config = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList list = config.getLocales();
            for (int i = 0; i < list.size(); i++) {
                locales.add(list.get(i));
            }
        } else {
            locales.add(config.locale);
        }
        return locales;
    }

    /**
     * Uses the given language and country; null language means the system's locale.
     */
    public static void setLocale(Context context, String lang, String country) {
        Locale locale = lang == null ? getSystemLocales().get(0)
                : new Locale(lang, country == null ? "" : country);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
