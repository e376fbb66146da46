package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * Page context of tracking events.
 */
public class Page {

    /**
     * The album an event is about.
     */
    public static class Extra implements Serializable {

        private int album_id;
        private String album_name;

        public Extra(Album album) {
            this.album_id = album.getId();
            this.album_name = album.getName();
        }

        public int getAlbum_id() {
            return album_id;
        }

        public String getAlbum_name() {
            return album_name;
        }
    }
}
