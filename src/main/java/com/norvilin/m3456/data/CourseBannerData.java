package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * The banner of the course tab and the product it offers.
 */
public class CourseBannerData implements Serializable {

    private String cover;
    private String title;
    private String sub_title;
    private Product product;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public Product getProduct() {
        return product;
    }
}
