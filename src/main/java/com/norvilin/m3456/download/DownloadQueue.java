package com.norvilin.m3456.download;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The ids of the videos waiting to be downloaded, in order. Nothing in this version starts a
 * download, so the queue stays empty; a finished download leaves it through remove().
 */
public class DownloadQueue {

    private static final DownloadQueue INSTANCE = new DownloadQueue();

    private final Set<Integer> mVideoIds = new LinkedHashSet<>();

    public static DownloadQueue getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isEmpty() {
        return mVideoIds.isEmpty();
    }

    public synchronized void remove(int videoId) {
        mVideoIds.remove(videoId);
    }
}
