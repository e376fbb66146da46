/*
 * Settings and small local records live in one private SharedPreferences file, each value under a
 * fixed string key. getPreferences hands out a shared instance bound to the application context,
 * and every getter and setter goes straight to that file. Getters return a built-in default until
 * a setter has stored a value. Play reports and stay durations are stored as JSON lists and read
 * back through readList, and the clear methods remove them.
 */
package com.norvilin.m3456;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norvilin.m3456.data.PlayReport;
import com.norvilin.m3456.data.StayDuration;
import com.norvilin.m3456.util.JSONUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings and small local records, kept in one private SharedPreferences file. A few
 * values are written and read under two names (setUseFristTime / getUserFristTime, setStartSound /
 * isEnableStartSound, setSchemeChange / isSchemeChanged); each pair shares one key.
 */
public class Preferences {

    /**
     * The name of the settings file on disk; changing it starts every setting over from its
     * default, because the old file is no longer read.
     */
    private static final String FILE_NAME = "m3456.settings";

    /**
     * These strings are the stored keys, not only constant names: renaming one makes an existing
     * install read the default again and leaves the old value unread in the file.
     */
    private static final String VIDEO_PLAY_MODE_OPTION = "video_play_mode_option";
    private static final String AUDIO_PLAY_CONTROLL_STRATEGY = "audio_play_controll_strategy";
    private static final String WIFI_ONLY = "wifi_only";
    private static final String CACHE_CONTROL = "cache_control";
    private static final String FORCE_USE_ORIGINAL_PLAYER = "force_use_original_player";
    private static final String LATEST_LOGIN_CHANNEL = "latest_login_channel";
    private static final String SLEEP_CONTROL = "sleep_control";
    private static final String DOWNLOAD_TO_SDCARD = "download_to_sdcard";
    private static final String START_SOUND = "start_sound";
    private static final String INSTALL_PATCH_ID = "install_patch_id";
    private static final String REST_TIME = "rest_time";
    private static final String LAST_REVIEWED_VERSION_CODE = "last_reviewed_version_code";
    private static final String LAST_REVIEWED_TIME_STAMP = "last_reviewed_time_stamp";
    private static final String FORCE_UNLOCK_ALL_COURSE = "force_unlock_all_course";
    private static final String GET_UP_TIME = "get_up_time";
    private static final String SLEEP_TIME = "sleep_time";
    private static final String LOCAL_VIDEO_PLAY_COUNT = "local_video_play_count";
    private static final String LOCAL_VIDEO_SEARCH_HISTORY = "local_video_search_history";
    private static final String LAST_USING_TAB = "last_using_tab";
    private static final String AGREEMENT = "agreement";
    private static final String PLAY_REPORT = "play_report";
    private static final String STAY_DURATION = "stay_duration";
    private static final String USER_FIRST_TIME = "user_first_time";
    private static final String SCHEME_CHANGED = "scheme_changed";

    /**
     * The one shared instance; getPreferences replaces it when the application context it holds
     * changes.
     */
    private static Preferences sPreferences;

    private final Context mContext;
    private final SharedPreferences mSp;

    private Preferences(Context context) {
        mContext = context;
        mSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application; it is rebuilt when a new Application replaces the old one.
     */
    public static synchronized Preferences getPreferences(Context context) {
        // The instance holds the application context rather than the caller's Activity, so it does
        // not keep a finished screen alive; the caller's own context is used only when it has no
        // application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Contexts are compared by identity, so a second Application object yields a fresh
        // instance even if the old one is still referenced.
        if (sPreferences == null || sPreferences.mContext != app) {
            sPreferences = new Preferences(app);
        }
        return sPreferences;
    }

    public void setVideoPlayModeOption(int option) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after a set already sees the new value.
        mSp.edit().putInt(VIDEO_PLAY_MODE_OPTION, option).apply();
    }

    public void setAudioPlayControllStrategy(int strategy) {
        mSp.edit().putInt(AUDIO_PLAY_CONTROLL_STRATEGY, strategy).apply();
    }

    /**
     * True (the default) while videos and audio may play on Wi-Fi only.
     */
    public boolean getWifiOnly() {
        return mSp.getBoolean(WIFI_ONLY, true);
    }

    public void setWifiOnly(boolean wifiOnly) {
        mSp.edit().putBoolean(WIFI_ONLY, wifiOnly).apply();
    }

    public boolean getCacheControl() {
        // Caching is on until it is turned off.
        return mSp.getBoolean(CACHE_CONTROL, true);
    }

    public void setCacheControl(boolean cache) {
        mSp.edit().putBoolean(CACHE_CONTROL, cache).apply();
    }

    /**
     * Stored as the forced player's name; an empty or missing name reads as false.
     */
    public boolean isForceUseOriginalPlayer() {
        // Any non-empty stored string reads as true.
        return !TextUtils.isEmpty(mSp.getString(FORCE_USE_ORIGINAL_PLAYER, ""));
    }

    public void setForceUseOriginalPlayer(String player) {
        // The value is a player's name, such as a VideoPlayerStrategy.Player constant's name;
        // passing "" or null turns the flag off again.
        mSp.edit().putString(FORCE_USE_ORIGINAL_PLAYER, player).apply();
    }

    public void saveLatestLoginChannel(String channel) {
        mSp.edit().putString(LATEST_LOGIN_CHANNEL, channel).apply();
    }

    public boolean getSleepControl() {
        return mSp.getBoolean(SLEEP_CONTROL, false);
    }

    public void setSleepControl(boolean on) {
        mSp.edit().putBoolean(SLEEP_CONTROL, on).apply();
    }

    public boolean isDownloadToSdcard() {
        return mSp.getBoolean(DOWNLOAD_TO_SDCARD, false);
    }

    public void setDownloadToSdcard(boolean toSdcard) {
        mSp.edit().putBoolean(DOWNLOAD_TO_SDCARD, toSdcard).apply();
    }

    public boolean isEnableStartSound() {
        return mSp.getBoolean(START_SOUND, true);
    }

    public void setStartSound(boolean enable) {
        mSp.edit().putBoolean(START_SOUND, enable).apply();
    }

    public String getInstallPatchId() {
        // The empty string stands for no patch id stored yet.
        return mSp.getString(INSTALL_PATCH_ID, "");
    }

    /**
     * Milliseconds between rest reminders; 0 means no rest.
     */
    public long getRestTime() {
        return mSp.getLong(REST_TIME, 0L);
    }

    public void setRestTime(long millis) {
        mSp.edit().putLong(REST_TIME, millis).apply();
    }

    public void setLastReviewedVersionCode(int versionCode) {
        mSp.edit().putInt(LAST_REVIEWED_VERSION_CODE, versionCode).apply();
    }

    public void setLastReviewedTimeStamp(long timeStamp) {
        // Constants.REVIEW_STATUS_REVIEWED (-1) is stored here once the user has gone to rate the
        // app, in place of a real time stamp.
        mSp.edit().putLong(LAST_REVIEWED_TIME_STAMP, timeStamp).apply();
    }

    /**
     * Only stored and toggled by the settings screen; nothing unlocks a course from it.
     */
    public boolean isForceUnlockAllCourse() {
        return mSp.getBoolean(FORCE_UNLOCK_ALL_COURSE, false);
    }

    public void setForceUnlockAllCourse(boolean force) {
        mSp.edit().putBoolean(FORCE_UNLOCK_ALL_COURSE, force).apply();
    }

    /**
     * Milliseconds since midnight; 07:00 until set.
     */
    public long getGetUpTime() {
        // The default is 7 × 60 × 60 × 1000 = 25,200,000 ms; the L suffix makes the product a
        // long.
        return mSp.getLong(GET_UP_TIME, 7 * 60 * 60 * 1000L);
    }

    public void setGetUpTime(long millisOfDay) {
        mSp.edit().putLong(GET_UP_TIME, millisOfDay).apply();
    }

    /**
     * Milliseconds since midnight; 21:00 until set.
     */
    public long getSleepTime() {
        // The default is 21 × 60 × 60 × 1000 = 75,600,000 ms.
        return mSp.getLong(SLEEP_TIME, 21 * 60 * 60 * 1000L);
    }

    public void setSleepTime(long millisOfDay) {
        mSp.edit().putLong(SLEEP_TIME, millisOfDay).apply();
    }

    public long getLocalVideoPlayCount() {
        return mSp.getLong(LOCAL_VIDEO_PLAY_COUNT, 0L);
    }

    public void setLocalVideoPlayCount(long count) {
        mSp.edit().putLong(LOCAL_VIDEO_PLAY_COUNT, count).apply();
    }

    /**
     * The "--"-joined keywords, newest first, or null when there are none.
     */
    public String getLocalVideoSearchHistory() {
        return mSp.getString(LOCAL_VIDEO_SEARCH_HISTORY, null);
    }

    public void setLocalVideoSearchHistory(String history) {
        // Stored as given; the caller builds the "--"-joined string, and passing null removes the
        // entry.
        mSp.edit().putString(LOCAL_VIDEO_SEARCH_HISTORY, history).apply();
    }

    /**
     * 0 home, 1 course, other values mine. The course tab until a tab is stored.
     */
    public int getLastUsingTab() {
        return mSp.getInt(LAST_USING_TAB, 1);
    }

    public void setLastUsingTab(int tab) {
        mSp.edit().putInt(LAST_USING_TAB, tab).apply();
    }

    public boolean getAgreement() {
        return mSp.getBoolean(AGREEMENT, false);
    }

    public void setAgreement(boolean agreed) {
        mSp.edit().putBoolean(AGREEMENT, agreed).apply();
    }

    public List<PlayReport> getPlayReport() {
        return readList(PLAY_REPORT, new TypeToken<List<PlayReport>>() {
        }.getType());
    }

    public void clearPlayReport() {
        // Removing the key makes the next getPlayReport return an empty list rather than null.
        mSp.edit().remove(PLAY_REPORT).apply();
    }

    public List<StayDuration> getStayDuration() {
        return readList(STAY_DURATION, new TypeToken<List<StayDuration>>() {
        }.getType());
    }

    public void clearStayDuration() {
        mSp.edit().remove(STAY_DURATION).apply();
    }

    /**
     * -1 until the first launch stores its time.
     */
    public long getUserFristTime() {
        return mSp.getLong(USER_FIRST_TIME, -1L);
    }

    public void setUseFristTime(long time) {
        mSp.edit().putLong(USER_FIRST_TIME, time).apply();
    }

    public boolean isSchemeChanged() {
        return mSp.getBoolean(SCHEME_CHANGED, false);
    }

    /**
     * Nothing in this class sets the flag back to false.
     */
    public void setSchemeChange() {
        mSp.edit().putBoolean(SCHEME_CHANGED, true).apply();
    }

    /**
     * A JSON list stored under key, or an empty list when none is stored.
     */
    private <T> List<T> readList(String key, java.lang.reflect.Type type) {
        // A missing key gives null, and a stored empty string is treated the same way.
        String json = mSp.getString(key, null);
        List<T> list = TextUtils.isEmpty(json) ? null : JSONUtil.<List<T>>toObject(json, type);
        // A null from the JSON conversion also gives a new empty list, so callers never receive
        // null.
        return list == null ? new ArrayList<T>() : list;
    }
}
