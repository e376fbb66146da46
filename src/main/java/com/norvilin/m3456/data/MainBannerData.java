package com.norvilin.m3456.data;

import java.util.List;

/**
 * The banner row of the home list.
 */
public class MainBannerData {

    public List<Banner> bannerList;

    public MainBannerData(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }
}
