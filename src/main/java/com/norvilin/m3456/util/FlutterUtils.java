package com.norvilin.m3456.util;

import android.app.Activity;
import android.content.Intent;

import com.norvilin.m3456.uip.activity.CourseStructActivity;

/**
 * Course entry points that once went to a Flutter engine. There is no Flutter here: the course
 * opens as the native road map, CourseStructActivity, whose lessons lock as the server says.
 */
public class FlutterUtils {

    /**
     * Nothing to start.
     */
    public static void init() {
    }

    /**
     * Opens the road map of course courseId. unlocked tells whether the course was bought or
     * redeemed; the road map takes its locks from the server's lesson statuses either way.
     */
    public static void openCourse(Activity activity, String courseId, boolean unlocked) {
        Intent intent = new Intent(activity, CourseStructActivity.class);
        intent.putExtra("course_id", courseId);
        activity.startActivity(intent);
    }
}
