package com.norvilin.m3456.util;

import com.norvilin.m3456.download.DownloadQueue;

/**
 * Bookkeeping around video downloads.
 */
public class DownloadHelper {

    /**
     * A finished download is no longer pending: its video leaves the download queue.
     */
    public static void removeVideoRecordOnDownloadFinished(int videoId) {
        DownloadQueue.getInstance().remove(videoId);
    }
}
