package com.norvilin.m3456.event;

/**
 * The audio player's state: 1 playing, 2 paused, 3 reset.
 */
public class AudioPlayerStatusSyncEvent {

    private final int status;

    public AudioPlayerStatusSyncEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
