package com.norvilin.m3456.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvilin.m3456.AppCxt;

/**
 * Gradual-rollout ("灰度") switches. No rollout server is here, so a key is in no test unless the
 * debug console forces a value for it.
 */
public class TestUtil {

    public static final String KEY_ALBUM_CATEGORY = "album_category";
    public static final String KEY_HOME_RECOMMEND_ALBUM = "home_recommend_album";
    public static final String KEY_HOME_BANNER = "home_banner";
    public static final String KEY_MULTIPLY_PLAYER_TEST = "multiply_player_test";
    public static final String KEY_DEFAULT_PLAYER = "default_player";
    public static final String KEY_GDT = "gdt";
    public static final String KEY_DSP_SPLASH = "dsp_splash";
    public static final String KEY_PRE_VIDEO_AD = "pre_video_ad";
    public static final String KEY_VIDEO_PLAYER_LIST_AD = "video_player_list_ad";

    private static final String FILE_NAME = "m3456.test_force";

    private static final TestUtil INSTANCE = new TestUtil();

    public static TestUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The forced value of key, or "" when none is forced.
     */
    public String getForce(String key) {
        return prefs().getString(key, "");
    }

    /**
     * Forces key to value; a null value removes the force.
     */
    public void setForce(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }

    public void clearForce() {
        prefs().edit().clear().apply();
    }

    /**
     * True when key is in the test: its value is "A".
     */
    public boolean isTest(String key) {
        return isTest(key, "A");
    }

    /**
     * True when key is forced to value.
     */
    public boolean isTest(String key, String value) {
        return value.equals(getForce(key));
    }

    /**
     * The bucket of key to ask the server for: "A" or "B".
     */
    public String getChannel(String key) {
        return isTest(key) ? "A" : "B";
    }

    private SharedPreferences prefs() {
        return AppCxt.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
