package com.norvilin.m3456.data;

import java.util.List;

/**
 * The block of four by two album cards in the home list.
 */
public class MainAlbum42Data {

    public List<HomeNodeItem> items;

    public MainAlbum42Data(List<HomeNodeItem> items) {
        this.items = items;
    }
}
