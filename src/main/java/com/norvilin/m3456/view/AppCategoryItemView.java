package com.norvilin.m3456.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.AppCategory;
import com.norvilin.m3456.util.ImageDisplayer;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;

/**
 * One home category entry: its icon and name; a tap opens the category's router.
 */
public class AppCategoryItemView extends LinearLayout {

    private ImageView icon;
    private TextView name;

    public AppCategoryItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_home_cell, this);
        icon = findViewById(R.id.cell_image);
        name = findViewById(R.id.cell_name);
    }

    public void render(final AppCategory category) {
        show("home_category", category.getName(), category.getIcon_url(), category.getRouter());
    }

    /** Shows a name and an image; a tap tracks the click and opens the router. */
    protected void show(final String page, final String title, String imageUrl, final String router) {
        name.setText(title);
        ImageDisplayer.displayImage(imageUrl, icon);
        setOnClickListener(v -> {
            TrackUtil.trackEvent(page, "click", title, 1L);
            Utility.parseTargetUrl((Activity) getContext(), router);
        });
    }
}
