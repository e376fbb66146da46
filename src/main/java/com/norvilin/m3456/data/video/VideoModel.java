/*
 * Data holder for one video whose identity is its id alone: two instances with the same id but
 * different names or urls are equal and count once in sets.
 */
package com.norvilin.m3456.data.video;

import java.io.Serializable;

/**
 * One video with its playable url. Two videos are equal when their ids are.
 */
public class VideoModel implements Serializable {

    private int id;
    private String name;
    private String image_url;
    private String url;
    /**
     * Starts true for every new instance; nothing in this class sets it false.
     */
    private boolean show = true;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShow() {
        return show;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoModel && ((VideoModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
