/*
 * Sends every toast through show, which shows nothing for a null context or empty text. The
 * showShort and showLong helpers pass the application context, and the resource variant resolves
 * its string first.
 */
package com.norvilin.m3456.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.norvilin.m3456.AppCxt;

/**
 * Toasts shown through the application context, so they need no screen at hand.
 */
public class ToastUtils {

    public static void showShort(String text) {
        show(AppCxt.getApplication(), text, Toast.LENGTH_SHORT);
    }

    public static void showShort(@StringRes int resId) {
        // The resource is resolved to text here, so it goes through the same empty-text check in
        // show.
        showShort(AppCxt.getApplication().getString(resId));
    }

    public static void showLong(String text) {
        show(AppCxt.getApplication(), text, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String text, int duration) {
        // Returns quietly instead of showing a blank toast or failing on a missing context.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}
