package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * A category of video albums, such as "故事" or "儿歌".
 */
public class AlbumCategory implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
