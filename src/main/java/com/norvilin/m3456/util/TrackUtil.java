package com.norvilin.m3456.util;

import android.util.Log;

import com.norvilin.m3456.data.Page;

/**
 * Analytics events. There is no analytics service here: each event is written to the Android log
 * (tag "TrackUtil") and nothing is queued for upload.
 */
public class TrackUtil {

    private static final String TAG = "TrackUtil";

    public static void trackEvent(String category, String action) {
        log(category, action, null, 0L, null);
    }

    public static void trackEvent(String category, String action, Page.Extra extra) {
        log(category, action, null, 0L, extra);
    }

    public static void trackEvent(String category, String action, String label, long value) {
        log(category, action, label, value, null);
    }

    public static void trackEvent(String category, String action, String label, long value, Page.Extra extra) {
        log(category, action, label, value, extra);
    }

    /**
     * Whether events are waiting to be uploaded: never, as they are only logged.
     */
    public static boolean upload() {
        return false;
    }

    private static void log(String category, String action, String label, long value, Page.Extra extra) {
        StringBuilder line = new StringBuilder().append(category).append('/').append(action);
        if (label != null) {
            line.append(" label=").append(label).append(" value=").append(value);
        }
        if (extra != null) {
            line.append(" album=").append(extra.getAlbum_id()).append(' ').append(extra.getAlbum_name());
        }
        Log.i(TAG, line.toString());
    }
}
