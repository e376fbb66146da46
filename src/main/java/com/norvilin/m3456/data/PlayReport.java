package com.norvilin.m3456.data;

import java.io.Serializable;
import java.util.List;

/**
 * A record of one video play (seconds watched), uploaded on exit.
 */
public class PlayReport implements Serializable {

    private int video_id;
    private int album_id;
    private long duration;
    private long time;
    private String source;

    /**
     * False when a stored list holds anything but play reports, which makes it unusable.
     */
    public static boolean checkReports(List<PlayReport> reports) {
        if (reports == null) {
            return true;
        }
        for (Object report : reports) {
            if (!(report instanceof PlayReport)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the report names a video and a time watched, so it is worth uploading.
     */
    public boolean filter() {
        return video_id > 0 && duration > 0;
    }
}
