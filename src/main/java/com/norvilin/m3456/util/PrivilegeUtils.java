package com.norvilin.m3456.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvilin.m3456.AppCxt;
import com.norvilin.m3456.data.PrivilegeObj;

/**
 * Local record of the user's privileges: which privileges exist (with their duration in days) and
 * when each was granted.
 */
public class PrivilegeUtils {

    private static final String FILE_NAME = "m3456.privileges";
    private static final String DURATION = "duration_";
    private static final String GRANTED = "granted_";

    private static final PrivilegeUtils INSTANCE = new PrivilegeUtils();

    public static PrivilegeUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Records that privilege key was granted at timeMillis.
     */
    public void grantPrivilege(String key, long timeMillis) {
        prefs().edit().putLong(GRANTED + key, timeMillis).apply();
    }

    /**
     * Records a known privilege; with grant true it is also granted now.
     */
    public void addPrivilege(PrivilegeObj privilege, boolean grant) {
        prefs().edit().putInt(DURATION + privilege.getKey(), privilege.getDuration()).apply();
        if (grant) {
            grantPrivilege(privilege.getKey(), System.currentTimeMillis());
        }
    }

    private SharedPreferences prefs() {
        return AppCxt.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
