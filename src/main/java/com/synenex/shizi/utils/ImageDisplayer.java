/*
 * Loads an image into a Fresco SimpleDraweeView. Every overload fills in defaults and ends in the
 * eight-argument displayImage. That method turns the address into a request URL with formatUrl. It
 * skips the work for an empty URL, a null view, or a finishing or destroyed activity. Otherwise it
 * sets a controller with an auto-rotating request, resized when both sizes are positive.
 */
package com.synenex.shizi.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageDisplayer {
    public static void displayImage(String url, SimpleDraweeView view) {
        displayImage(url, view, ImageView.ScaleType.CENTER_CROP);
    }

    public static void displayImage(String url, SimpleDraweeView view, boolean autoPlay) {
        // Sizes of 0 and an empty format leave the URL without a size suffix; only the animation
        // flag differs from the default overload.
        displayImage(url, 0, 0, "", view, ImageView.ScaleType.CENTER_CROP, autoPlay, -1);
    }

    public static void displayImage(String url, int width, int height, SimpleDraweeView view) {
        // The format is webp from API 18 on and jpg below.
        String format = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "webp" : "jpg";
        displayImage(url, width, height, format, view, ImageView.ScaleType.CENTER_CROP);
    }

    public static void displayImage(String url, SimpleDraweeView view, ImageView.ScaleType scaleType) {
        // Sizes of 0 and an empty format mean no suffix and no resize.
        displayImage(url, 0, 0, "", view, scaleType);
    }

    public static void displayImage(String url, int width, int height, SimpleDraweeView view, ImageView.ScaleType scaleType) {
        String format = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "webp" : "jpg";
        displayImage(url, width, height, format, view, scaleType);
    }

    public static void displayImage(String url, int width, int height, String format, SimpleDraweeView view,
                                    ImageView.ScaleType scaleType
    ) {
        displayImage(url, width, height, format, view, scaleType, true, -1);
    }

    /**
     * 图片显示控制器
     */
    public static void displayImage(String url, int width, int height, String format, SimpleDraweeView view,
                                    ImageView.ScaleType scaleType, boolean autoPlayAnimations, int gifAnimationLoopCount
    ) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (view == null) {
            return;
        }
        String formatedUrl = formatUrl(url, width, height, format);

        // 以下状态不进行渲染
        Context context = view.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            // isDestroyed exists only from API 17, so older devices check only isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    return;
                }
            }
        }
        try {
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(formatedUrl))
                    .setAutoRotateEnabled(true);
            // Resizing is requested only when both dimensions are positive, so 0 for either leaves
            // the image unresized.
            if (width > 0 && height > 0) {
                requestBuilder.setResizeOptions(new ResizeOptions(width, height));
            }
            ImageRequest request = requestBuilder.build();

            view.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(autoPlayAnimations)
                    .build());
        } catch (Exception e) {
            // A failure while building the request or controller is printed, and the view gets no
            // new controller.
            e.printStackTrace();
        }
    }

    public static String formatUrl(String url, int width, int height) {
        // This public variant picks webp from API 17 on and jpeg below, then formats the URL the
        // way the private overload does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return formatUrl(url, width, height, "webp");
        } else {
            return formatUrl(url, width, height, "jpeg");
        }
    }


    private static String formatUrl(String url, int width, int height, String format) {
        if (url.startsWith("http") || url.startsWith("res") || url.startsWith("asset")) {
            if (width > 0 && height > 0 && !TextUtils.isEmpty(format)) {
                // Example: width 100, height 200 and format webp append
                // ?imageView2/1/w/100/h/200/webp.
                url = url + "?imageView2/1/w/" + width + "/h/" + height + "/" + format;
            }
        } else {
            url = "file://" + url;
        }
        return url;
    }

}
