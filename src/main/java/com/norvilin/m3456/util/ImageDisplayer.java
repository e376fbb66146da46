package com.norvilin.m3456.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * Loads image URLs into ImageViews with Glide 3. An empty URL, a null view or a finishing
 * activity leaves the view as it is.
 */
public class ImageDisplayer {

    /**
     * Glide 3 sets itself up on first use; the view tag id is set by the Application.
     */
    public static void init() {
    }

    public static void displayImage(String url, ImageView view) {
        DrawableTypeRequest<String> request = load(url, view);
        if (request != null) {
            request.into(view);
        }
    }

    public static void displayImage(String url, ImageView view, ImageView.ScaleType scaleType) {
        if (view != null) {
            view.setScaleType(scaleType);
        }
        displayImage(url, view);
    }

    /**
     * Sizes come from layout params and may be MATCH_PARENT or WRAP_CONTENT: only positive sizes
     * are used.
     */
    public static void displayImage(String url, int width, int height, ImageView view) {
        DrawableTypeRequest<String> request = load(url, view);
        if (request == null) {
            return;
        }
        if (width > 0 && height > 0) {
            request.override(width, height);
        }
        request.into(view);
    }

    /**
     * With animate false an animated image shows its first frame only.
     */
    public static void displayImage(String url, boolean animate, ImageView view) {
        DrawableTypeRequest<String> request = load(url, view);
        if (request == null) {
            return;
        }
        if (animate) {
            request.into(view);
        } else {
            request.asBitmap().into(view);
        }
    }

    private static DrawableTypeRequest<String> load(String url, ImageView view) {
        if (TextUtils.isEmpty(url) || view == null) {
            return null;
        }
        Context context = view.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        return Glide.with(context).load(url);
    }
}
