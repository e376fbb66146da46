package com.synenex.shizi.utils;

import android.view.View;

import com.norvilin.m3456.util.Utility;

/**
 * Click debouncing for the literacy and course screens; the same as Utility's. A null view is
 * ignored.
 */
public class ViewUtils {

    public static void disableFor1Second(View view) {
        Utility.disableFor1Second(view);
    }

    public static void disableFor2Seconds(View view) {
        Utility.disableFor2Seconds(view);
    }
}
