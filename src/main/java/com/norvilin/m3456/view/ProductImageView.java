package com.norvilin.m3456.view;

import android.content.Context;
import android.widget.ImageView;

import com.norvilin.m3456.util.ImageDisplayer;

/**
 * One cover image page of the product screen's pager.
 */
public class ProductImageView extends ImageView {

    public ProductImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void render(String url) {
        ImageDisplayer.displayImage(url, this);
    }
}
