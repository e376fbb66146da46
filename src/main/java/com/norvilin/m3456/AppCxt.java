/*
 * Static holder for the Application instance, null until setApplication runs, which
 * AppLike.onCreate does first.
 */
package com.norvilin.m3456;

import android.app.Application;

public class AppCxt {

    private static Application mApplication;

    public static Application getApplication() {
        return mApplication;
    }

    public static void setApplication(Application application) {
        mApplication = application;
    }
}
