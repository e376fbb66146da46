package com.norvilin.m3456.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.synenex.shizi.utils.Preferences;

import java.util.UUID;

/**
 * Device id and screen measures.
 */
public class DeviceUtils {

    /**
     * A random id made on first use and kept in the UUID slot of the user preferences, so it stays
     * the same across launches. Safe to call from any thread.
     */
    public static synchronized String getDeviceId(Context context) {
        Preferences preferences = Preferences.getPreferences();
        String id = preferences.getUUID();
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            preferences.setUUID(id);
        }
        return id;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int dipToPX(Context context, float dip) {
        return (int) (dip * metrics(context).density + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
