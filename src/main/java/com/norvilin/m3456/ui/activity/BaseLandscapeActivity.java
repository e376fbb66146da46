/*
 * Requests landscape orientation right after the base onCreate has run, so the screen keeps the
 * base set-up (mActivity, EventBus registration).
 */
package com.norvilin.m3456.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.norvilin.m3456.ui.base.UIBaseActivity;

/**
 * A UIBaseActivity shown in landscape.
 */
public class BaseLandscapeActivity extends UIBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
