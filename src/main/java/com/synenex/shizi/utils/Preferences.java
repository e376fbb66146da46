/*
 * Wraps one private SharedPreferences file in a single lazily created instance, with a getter and
 * setter for each key. Setters write through apply, so the in-memory value changes at once and the
 * disk write happens in the background. Getters return a fixed default when a key was never
 * written.
 */
package com.synenex.shizi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvilin.m3456.AppCxt;

import org.jetbrains.annotations.Nullable;

/**
 * 保存用户信息
 */

public class Preferences {

    /**
     * Name of the SharedPreferences file that holds every key below.
     */
    public static final String PREFERENCES_FILE_USER = "babyin.user";

    public static final String DEVICE = "DEVICE";
    public static final String DEVICE_UPDATE_TIME = "DEVICE_UPDATE_TIME";

    public static final String UUID = "UUID";
    public static final String USER = "USER";
    public static final String REFERERKEY = "REFERERKEY";
    public static final String BABY = "BABY";

    public static final String NOTIFICATION_COUNT = "NOTIFICATION_COUNT";
    public static final String GETUI_CLIENT_ID = "GETUI_CLIENT_ID";

    public static final String LAST_PHOTO_DATE = "LAST_PHOTO_DATE";

    public static final String SHOW_GUIDE = "SHOW_GUIDE";
    public static final String NEW_USER = "NEW_USER";

    private final SharedPreferences mUserSharedPreferences;
    private static Preferences sPreferences;

    private Preferences(Context context) {
        mUserSharedPreferences = context.getSharedPreferences(
                PREFERENCES_FILE_USER, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, built on
     * AppCxt.getApplication().
     */
    public static synchronized Preferences getPreferences() {
        if (sPreferences == null) {
            sPreferences = new Preferences(AppCxt.getApplication());
        }
        return sPreferences;
    }

    public void saveDevice(@Nullable String device) {
        // Storing null through SharedPreferences removes the key, after which getDevice returns
        // the empty default.
        mUserSharedPreferences.edit().putString(DEVICE, device).apply();
    }

    public void saveDeviceUpdateTime(long updateTime) {
        mUserSharedPreferences.edit().putLong(DEVICE_UPDATE_TIME, updateTime).apply();
    }

    @Nullable
    public String getDevice() {
        // Returns an empty string, not null, when nothing is stored.
        return mUserSharedPreferences.getString(DEVICE, "");
    }


    public void setUUID(String uuid) {
        mUserSharedPreferences.edit().putString(UUID, uuid).apply();
    }

    public String getUUID() {
        return mUserSharedPreferences.getString(UUID, "");
    }

    public String getRefererkey() {
        // Returns a non-empty default when no referer was saved.
        return mUserSharedPreferences.getString(REFERERKEY, "babyin");
    }

    public void setRefererkey(String referer) {
        mUserSharedPreferences.edit().putString(REFERERKEY, referer).apply();
    }

    @Nullable
    public String getUser() {
        return mUserSharedPreferences.getString(USER, "");
    }

    @Nullable
    public void saveUser(String user) {
        mUserSharedPreferences.edit().putString(USER, user).apply();
    }

    @Nullable
    public String getBaby() {
        return mUserSharedPreferences.getString(BABY, "");
    }

    @Nullable
    public void saveBaby(String baby) {
        mUserSharedPreferences.edit().putString(BABY, baby).apply();
    }

    /**
     * 推送消息 数据 保存
     */
    @Nullable
    public int getNotificationCount(String userId) {
        // Each user has its own key: user id 42 reads NOTIFICATION_COUNT_42, and a null id gives
        // NOTIFICATION_COUNT_null.
        return mUserSharedPreferences.getInt(NOTIFICATION_COUNT + "_" + userId, 0);
    }

    @Nullable
    public void setNotificationCount(String userId, int count) {
        mUserSharedPreferences.edit().putInt(NOTIFICATION_COUNT + "_" + userId, count).apply();
    }

    @Nullable
    public String getGetuiClientId() {
        // Unlike the other string getters, this one defaults to null.
        return mUserSharedPreferences.getString(GETUI_CLIENT_ID, null);
    }

    @Nullable
    public void setGetuiClientId(String clientId) {
        mUserSharedPreferences.edit().putString(GETUI_CLIENT_ID, clientId).apply();
    }

    @Nullable
    public long getLastPhotoDate() {
        // A value of 0 means no date was stored.
        return mUserSharedPreferences.getLong(LAST_PHOTO_DATE, 0);
    }

    @Nullable
    public void setLastPhotoDate(long time) {
        mUserSharedPreferences.edit().putLong(LAST_PHOTO_DATE, time).apply();
    }

    @Nullable
    public int getShowGuide() {
        // Returns 0 until setShowGuide stores a value.
        return mUserSharedPreferences.getInt(SHOW_GUIDE, 0);
    }

    @Nullable
    public void setShowGuide(int version) {
        mUserSharedPreferences.edit().putInt(SHOW_GUIDE, version).apply();
    }

    @Nullable
    public void setNewUser(boolean newUser) {
        mUserSharedPreferences.edit().putBoolean(NEW_USER, newUser).apply();
    }

    @Nullable
    public boolean isNewUser() {
        // Defaults to true, so a user counts as new until setNewUser(false) is stored.
        return mUserSharedPreferences.getBoolean(NEW_USER, true);
    }
}
