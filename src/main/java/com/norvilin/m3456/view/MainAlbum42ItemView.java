package com.norvilin.m3456.view;

import android.content.Context;

import com.norvilin.m3456.data.HomeNodeItem;

/**
 * One cell of the home 4x2 album grid: cover and name; a tap opens the item's router, as a home
 * node item does.
 */
public class MainAlbum42ItemView extends AppCategoryItemView {

    public MainAlbum42ItemView(Context context) {
        super(context);
    }

    public void render(final HomeNodeItem item) {
        show("home_node", item.getName(), item.getCover(), item.getRouter());
    }
}
