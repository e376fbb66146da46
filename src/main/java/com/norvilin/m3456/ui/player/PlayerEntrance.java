package com.norvilin.m3456.ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.video.VideoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The one way into {@link VideoPlayerActivity}: a single video, a list with the index to start
 * at, or an album (whose videos the player loads). It plays what it is given: the network gate
 * ("Wi-Fi only" on mobile data) is the callers', which ask a parent first (UnlockDialog) where they
 * check, while album cards and album links go straight to the player.
 */
public class PlayerEntrance {

    /**
     * Called by the callers once a parent has allowed playing on mobile data, just before start.
     * The consent is already given then and the entrance gates nothing, so it holds nothing.
     */
    public static void forcePlayOnce() {
    }

    /** Plays the album's videos from the first. */
    public static void start(Context context, String source, Album album) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.EXTRA_ALBUM, album);
        open(context, intent, source);
    }

    /** Plays one video. */
    public static void start(Context context, String source, VideoModel video) {
        start(context, Collections.singletonList(video), 0, source);
    }

    /** Plays videos[index], with the whole list as the playlist. */
    public static void start(Context context, List<VideoModel> videos, int index, String source) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.EXTRA_VIDEOS, new ArrayList<>(videos));
        intent.putExtra(VideoPlayerActivity.EXTRA_INDEX, index);
        open(context, intent, source);
    }

    private static void open(Context context, Intent intent, String source) {
        intent.putExtra(VideoPlayerActivity.EXTRA_SOURCE, source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
