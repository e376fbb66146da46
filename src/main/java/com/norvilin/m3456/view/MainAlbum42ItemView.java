package com.norvilin.m3456.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.HomeNodeItem;
import com.norvilin.m3456.util.ImageDisplayer;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;

/**
 * One cell of the home 4x2 album grid: cover and name; a tap opens the item's router, as a home
 * node item does.
 */
public class MainAlbum42ItemView extends LinearLayout {

    private ImageView cover;
    private TextView name;

    public MainAlbum42ItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_home_cell, this);
        cover = findViewById(R.id.cell_image);
        name = findViewById(R.id.cell_name);
    }

    public void render(final HomeNodeItem item) {
        name.setText(item.getName());
        ImageDisplayer.displayImage(item.getCover(), cover);
        setOnClickListener(v -> {
            TrackUtil.trackEvent("home_node", "click", item.getName(), 1L);
            Utility.parseTargetUrl((Activity) getContext(), item.getRouter());
        });
    }
}
