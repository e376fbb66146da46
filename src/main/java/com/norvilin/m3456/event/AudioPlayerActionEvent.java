package com.norvilin.m3456.event;

import android.graphics.Bitmap;

/**
 * A command to the audio player, or its report of one: 1 play, 2 pause, 3 previous, 4 next, 6 play
 * track index, 7 stopped. The cover event carries the album cover for the player's notification;
 * its action is ACTION_COVER, none of the above.
 */
public class AudioPlayerActionEvent {

    public static final int ACTION_COVER = 0;

    public int action;
    public int index;
    public int arg1;
    public int arg2;
    public Bitmap cover;

    public AudioPlayerActionEvent(int action) {
        this.action = action;
    }

    public AudioPlayerActionEvent(int action, int index, int arg1, int arg2) {
        this.action = action;
        this.index = index;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public AudioPlayerActionEvent(Bitmap cover) {
        this.action = ACTION_COVER;
        this.cover = cover;
    }
}
