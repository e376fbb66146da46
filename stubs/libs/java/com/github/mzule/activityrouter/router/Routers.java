/*
 * Stand-in for the ActivityRouter library's Routers (com.github.mzule.activityrouter, not served
 * by any Maven registry). Own code, written from the app's calls. The library builds its table
 * with an annotation processor; this stand-in reads the @Router annotations of the activities
 * that the app's manifest declares instead.
 */
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens an activity for a router URL such as {@code doremi://product/12?source=home}. The path
 * (host and path of the URL) is matched against the {@link Router} paths of the manifest's
 * activities, in manifest order; the first match wins. Path parameters ({@code :name} segments)
 * and query parameters arrive as String extras, the whole URL as {@link #KEY_RAW_URL}.
 */
public class Routers {

    /** Intent extra holding the URL that the activity was opened with. */
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    private static final String TAG = "Routers";

    /**
     * Starts the activity whose route matches {@code url}. Returns true when an activity was
     * started, false when no route matches or the start failed.
     */
    public static boolean open(Context context, String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        List<String> segments = segmentsOf(uri);
        for (Class<?> activity : manifestActivities(context)) {
            Router router = activity.getAnnotation(Router.class);
            if (router == null) {
                continue;
            }
            for (String route : router.value()) {
                Intent intent = new Intent(context, activity);
                if (match(route, segments, intent)) {
                    for (String name : uri.getQueryParameterNames()) {
                        intent.putExtra(name, uri.getQueryParameter(name));
                    }
                    intent.putExtra(KEY_RAW_URL, url);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    try {
                        context.startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        Log.w(TAG, "cannot start " + activity.getName(), e);
                        return false;
                    }
                }
            }
        }
        Log.w(TAG, "no route for " + url);
        return false;
    }

    /** The host and the path segments of the URL, decoded; empty for {@code doremi://}. */
    private static List<String> segmentsOf(Uri uri) {
        List<String> segments = new ArrayList<>();
        String host = uri.getHost();
        if (host != null && !host.isEmpty()) {
            segments.add(host);
        }
        segments.addAll(uri.getPathSegments());
        return segments;
    }

    /**
     * Whether {@code route} matches the URL's segments; on a match the route's {@code :name}
     * segments are put into {@code intent} as String extras.
     */
    private static boolean match(String route, List<String> segments, Intent intent) {
        List<String> parts = new ArrayList<>();
        for (String part : route.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        if (parts.size() != segments.size()) {
            return false;
        }
        for (int i = 0; i < parts.size(); i++) {
            String part = parts.get(i);
            if (!part.startsWith(":") && !part.equals(segments.get(i))) {
                return false;
            }
        }
        for (int i = 0; i < parts.size(); i++) {
            String part = parts.get(i);
            if (part.startsWith(":")) {
                intent.putExtra(part.substring(1), segments.get(i));
            }
        }
        return true;
    }

    /** The activity classes that the app's manifest declares, in manifest order. */
    private static List<Class<?>> manifestActivities(Context context) {
        List<Class<?>> classes = new ArrayList<>();
        PackageInfo info;
        try {
            info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "package not found", e);
            return classes;
        }
        if (info.activities == null) {
            return classes;
        }
        for (ActivityInfo activity : info.activities) {
            try {
                classes.add(Class.forName(activity.name, false, context.getClassLoader()));
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "activity class missing: " + activity.name);
            }
        }
        return classes;
    }
}
