/*
 * Data holder for a shop product: identity, images, prices, description, the resource it stands
 * for and how many videos are free. Only router can be changed after construction, through
 * setRouter.
 */
package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * A product of the shop: an album (resource_type 1) or a course (3) with its prices in cents.
 * unlock_by_default is how many of its videos play without buying; router is where it leads.
 */
public class Product implements Serializable {

    /**
     * Ids here are strings, unlike the int ids of albums and videos, so compare them with equals,
     * not ==.
     */
    private String id;
    private String name;
    private String banner_url;
    private String cover_url;
    /**
     * Stays null when absent; getCover_urls returns this array itself, so changing its entries
     * changes the product.
     */
    private String[] cover_urls;
    /**
     * Both prices are whole cents, so 1990 shows as 19.90.
     */
    private int price;
    private int original_price;
    private String tags;
    private String video_url;
    private String description_content;
    private int resource_type;
    private String resource_id;
    private int unlock_by_default;
    private int extra_package;
    private String router;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String[] getCover_urls() {
        return cover_urls;
    }

    public int getPrice() {
        return price;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public String getTags() {
        return tags;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getDescription_content() {
        return description_content;
    }

    public int getResource_type() {
        return resource_type;
    }

    public String getResource_id() {
        return resource_id;
    }

    public int getUnlock_by_default() {
        return unlock_by_default;
    }

    public int getExtra_package() {
        return extra_package;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }
}
