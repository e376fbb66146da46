package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * A banner of the home feed: an image that opens its router.
 */
public class Banner implements Serializable {

    private String name;
    private String image_url;
    private String router;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getRouter() {
        return router;
    }
}
