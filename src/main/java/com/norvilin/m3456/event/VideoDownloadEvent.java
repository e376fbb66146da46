package com.norvilin.m3456.event;

/**
 * Download progress of one video, in bytes.
 */
public class VideoDownloadEvent {

    public int mVideoId;
    public long mCompleteFileSize;
    public long mFileSize;
}
