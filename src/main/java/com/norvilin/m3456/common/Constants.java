package com.norvilin.m3456.common;

/**
 * App-wide constants.
 */
public class Constants {

    /** The feedback page opened from the settings screen. */
    public static final String FEEDBACK_URL = "http://www.app.example/feedback.html";

    /** Stored as the last review time once the user has gone to rate the app. */
    public static final long REVIEW_STATUS_REVIEWED = -1L;
}
