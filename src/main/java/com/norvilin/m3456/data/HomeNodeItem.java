package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * A card of the home feed that opens its router; tags are space-separated and price is a text
 * ("0" = free, empty = no price shown).
 */
public class HomeNodeItem implements Serializable {

    private String name;
    private String cover;
    private String router;
    private String tags;
    private String price;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getRouter() {
        return router;
    }

    public String getTags() {
        return tags;
    }

    public String getPrice() {
        return price;
    }
}
