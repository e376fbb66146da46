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
        name.setText(category.getName());
        ImageDisplayer.displayImage(category.getIcon_url(), icon);
        setOnClickListener(v -> {
            TrackUtil.trackEvent("home_category", "click", category.getName(), 1L);
            Utility.parseTargetUrl((Activity) getContext(), category.getRouter());
        });
    }
}
