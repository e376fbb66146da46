package com.norvilin.m3456.view;

import android.content.Context;
import android.widget.ImageView;

import com.norvilin.m3456.data.Banner;
import com.norvilin.m3456.util.ImageDisplayer;

/**
 * One page of the home banner carousel: the banner's image, cropped to fill. The holder that
 * creates it handles the click.
 */
public class BannerView extends ImageView {

    public BannerView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void render(Banner banner) {
        setContentDescription(banner.getName());
        ImageDisplayer.displayImage(banner.getImage_url(), this);
    }
}
