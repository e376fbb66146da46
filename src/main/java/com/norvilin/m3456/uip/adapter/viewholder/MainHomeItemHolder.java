/*
 * Wraps an itemView that must be a HomeNodeItemView: render casts it and hands over the HomeItem,
 * so the caller must create that view and pass it to the constructor.
 */
package com.norvilin.m3456.uip.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.data.HomeItem;
import com.norvilin.m3456.view.HomeNodeItemView;

public class MainHomeItemHolder extends RecyclerView.ViewHolder {


    private static final float RATIO_IMG = 350.0f / 200;
    private float mItemHeight;
    private float mItemWidth;


    public MainHomeItemHolder(View itemView) {
        super(itemView);
    }

    public void render(HomeItem item) {
        ((HomeNodeItemView)itemView).render(item);
    }


}
