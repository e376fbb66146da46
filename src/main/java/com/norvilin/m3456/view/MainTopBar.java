/*
 * Builds a single text button in code and adds it to this horizontal bar; a tap finishes the
 * Activity that the view's context is.
 */
package com.norvilin.m3456.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.util.Utility;

/**
 * Top bar of the tabbed content screens: a back button that closes the hosting activity.
 */
public class MainTopBar extends LinearLayout {

    public MainTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText(R.string.views_back);
        back.setTextColor(getResources().getColor(R.color.FONT_DARK));
        back.setTextSize(16);
        // The 12dp padding on every side widens the tap area beyond the text.
        int padding = Utility.dp2px(12);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(v -> {
            // The check keeps a bar created with a non-Activity context from crashing; there a tap
            // does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        addView(back);
    }
}
