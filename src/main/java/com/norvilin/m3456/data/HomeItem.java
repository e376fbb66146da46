package com.norvilin.m3456.data;

import com.norvilin.m3456.data.video.VideoModel;

import java.io.Serializable;

/**
 * A single row of the home feed; item_type "videos" carries a video.
 */
public class HomeItem implements Serializable {

    private String item_type;
    private VideoModel video;

    public String getItem_type() {
        return item_type;
    }

    public VideoModel getVideo() {
        return video;
    }
}
