package com.norvilin.m3456.event;

/**
 * A step of editing the downloads list (enter/leave edit, select, delete), with the number of
 * selected items and whether it concerns "DOWNLOAD" videos or audio.
 */
public class ProfileDownloadDeleteEvent {

    public String mAction;
    public int mSelectedCounts;
    public String mAudidoOrVideo;

    public ProfileDownloadDeleteEvent(String action, int selectedCounts, String audioOrVideo) {
        mAction = action;
        mSelectedCounts = selectedCounts;
        mAudidoOrVideo = audioOrVideo;
    }
}
