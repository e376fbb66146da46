package com.norvilin.m3456.event;

/**
 * Playback progress of the current track, in milliseconds.
 */
public class AudioPlayStatusEvent {

    public long currentSongLengthMilliseconds;
    public long currentSongTimeMilliseconds;
    public String currentSongName;
}
