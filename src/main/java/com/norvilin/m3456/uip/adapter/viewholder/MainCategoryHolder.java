/*
 * Fills a row with one AppCategoryItemView per category, each with weight 1 so they share the
 * row's spare space equally. render casts itemView to LinearLayout, so the root of the item layout
 * must be a LinearLayout.
 */
package com.norvilin.m3456.uip.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.AppCategory;
import com.norvilin.m3456.view.AppCategoryItemView;

import java.util.List;

public class MainCategoryHolder extends VideoHolder {


    private static final float RATIO_IMG = 350.0f / 200;
    private float mItemHeight;
    private float mItemWidth;


    public MainCategoryHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_p_main_category, parent, false));

    }

    public MainCategoryHolder(View itemView) {
        super(itemView);
    }

    /**
     * Removing all children first makes each render rebuild the row from scratch; an empty list
     * leaves the row empty.
     */
    public void render(List<AppCategory> categories) {
        ((LinearLayout) itemView).removeAllViews();

        for(int i = 0; i < categories.size(); i++) {
            AppCategoryItemView categoryItemView = new AppCategoryItemView(itemView.getContext());
            categoryItemView.render(categories.get(i));

            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) params).weight = 1;

            ((LinearLayout) itemView).addView(categoryItemView, params);
        }
    }
}
