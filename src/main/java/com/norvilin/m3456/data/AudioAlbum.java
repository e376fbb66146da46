/*
 * Read-only holder for one audio album's id, names, thumbnail link and track count; no setter
 * exists, so an instance keeps the values it was built or deserialized with.
 */
package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * An album of audio tracks.
 */
public class AudioAlbum implements Serializable {

    private int id;
    private String name;
    private String sub_name;
    private String thumbnail_url;
    private int audio_count;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public int getAudio_count() {
        return audio_count;
    }
}
