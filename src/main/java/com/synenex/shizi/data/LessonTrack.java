package com.synenex.shizi.data;

import java.io.Serializable;

/**
 * A finished literacy lesson: its title, index and the time it was finished (ms).
 */
public class LessonTrack implements Serializable {

    private String title;
    private int index;
    private long date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
