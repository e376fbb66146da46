package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * One audio track: its playable url and its duration in seconds.
 */
public class AudioModel implements Serializable {

    private String name;
    private int duration;
    private String url;

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }
}
