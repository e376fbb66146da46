package com.norvilin.m3456.event;

/**
 * Asks the open list screens to close, e.g. when a video can't play offline.
 */
public class SkipDownloadPageEvent {

    public String mType;

    public SkipDownloadPageEvent(String type) {
        mType = type;
    }
}
