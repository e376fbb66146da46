package com.norvilin.m3456.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.github.mzule.activityrouter.router.Routers;
import com.norvilin.m3456.AppCxt;
import com.norvilin.m3456.BuildConfig;
import com.norvilin.m3456.Preferences;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.ui.phone.WebActivity;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Locale;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Shared helpers of the app: dp sizes, click debouncing, toasts, network state, the API cache,
 * router links and the app's identity checks.
 */
public class Utility {

    private static final String TAG = "Utility";
    private static final String COURSE_ROUTER = "doremi://shubao_course/";

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void disableFor1Second(View view) {
        disableFor(view, 1000);
    }

    public static void disableFor2Seconds(View view) {
        disableFor(view, 2000);
    }

    /**
     * Disables view and enables it again after millis, so quick repeated taps count once.
     */
    private static void disableFor(final View view, long millis) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), millis);
    }

    public static void showToast(Context context, String text, int duration) {
        ToastUtils.show(context, text, duration);
    }

    /**
     * "HH:mm" of a time given as milliseconds since midnight, to the nearest minute (the
     * settings store "24:00" as one millisecond before midnight).
     */
    public static String ConvertLongTimeToString(long millisOfDay) {
        long minutes = (millisOfDay + 30 * 1000) / (60 * 1000);
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * Empties the HTTP cache of the API client. Local data (settings, Hawk records) stays.
     */
    public static void cleanCache() {
        Cache cache = ((OkHttpClient) RetrofitAdapter.getInstance().callFactory()).cache();
        if (cache == null) {
            return;
        }
        try {
            cache.evictAll();
        } catch (IOException e) {
            Log.e(TAG, "cleanCache", e);
        }
    }

    /**
     * True when this copy runs under another package than the one it was built for, i.e. it was
     * repackaged and republished.
     */
    public static boolean isReplublish(Context context) {
        return !BuildConfig.APPLICATION_ID.equals(context.getPackageName());
    }

    /**
     * The SHA-1 of the app's signing certificate as "AA:BB:…", or "" when it cannot be read.
     */
    public static String getCertificateSHA1Fingerprint() {
        Context context = AppCxt.getApplication();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                if (hex.length() > 0) {
                    hex.append(':');
                }
                hex.append(String.format(Locale.US, "%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            Log.e(TAG, "getCertificateSHA1Fingerprint", e);
            return "";
        }
    }

    public static boolean isNetWorkError(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null || !info.isConnected();
    }

    public static boolean isWifiOk(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isCellOk(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * True when playing or downloading may start now: on Wi-Fi, or on mobile data when the
     * settings allow it.
     */
    public static boolean allowDownloadOrPlaySong(Context context) {
        return isWifiOk(context) || (isCellOk(context) && !Preferences.getPreferences(context).getWifiOnly());
    }

    /**
     * True when only mobile data is up and the settings allow Wi-Fi only: a parent must confirm.
     */
    public static boolean cellOkDisallowDownloadOrPlaySong(Context context) {
        return !isWifiOk(context) && isCellOk(context) && Preferences.getPreferences(context).getWifiOnly();
    }

    /**
     * Opens a link from server data: a course road map for doremi://shubao_course/&lt;id&gt;, a web
     * page for http(s), any other doremi:// link through the router.
     */
    public static void parseTargetUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(COURSE_ROUTER)) {
            String id = Uri.parse(url).getLastPathSegment();
            if (!TextUtils.isEmpty(id)) {
                FlutterUtils.openCourse(activity, id, false);
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            WebActivity.start(activity, url);
        } else if (!Routers.open(activity, url)) {
            Log.w(TAG, "no screen for " + url);
        }
    }

    private static boolean isConnected(Context context, int type) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == type;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
