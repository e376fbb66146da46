package com.norvilin.m3456.util;

import android.content.Context;

/**
 * Screen height and dp conversion (the same measures as DeviceUtils and Utility).
 */
public class ScreenUtils {

    public static int getHeight(Context context) {
        return DeviceUtils.getScreenHeight(context);
    }

    public static int dp2px(int dp) {
        return Utility.dp2px(dp);
    }
}
