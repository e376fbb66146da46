package com.norvilin.m3456.data;

import java.io.Serializable;
import java.util.List;

/**
 * Everything the home tab shows, as the home_feed config group answers it.
 */
public class HomeFeed implements Serializable {

    public List<Banner> banners;
    public List<AppCategory> categories;
    public List<HomeNode> nodes;
    public List<HomeNodeItem> album42;
    public List<HomeItem> items;
}
