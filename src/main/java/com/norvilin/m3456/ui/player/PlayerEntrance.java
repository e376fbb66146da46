package com.norvilin.m3456.ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The one way into {@link VideoPlayerActivity}: a single video, a list with the index to start
 * at, or an album (whose videos the player loads). On mobile data with "Wi-Fi only" set, playback
 * is refused unless a parent has just confirmed it through {@link #forcePlayOnce()}.
 */
public class PlayerEntrance {
    // Set after the parent's confirmation; the next start consumes it.
    private static boolean sForcePlayOnce;

    /** Lets the next start play on mobile data although "Wi-Fi only" is set. */
    public static void forcePlayOnce() {
        sForcePlayOnce = true;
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
        boolean forced = sForcePlayOnce;
        sForcePlayOnce = false;
        if (!forced && Utility.cellOkDisallowDownloadOrPlaySong(context)) {
            ToastUtils.showShort(context.getString(R.string.player_wifi_only));
            return;
        }
        intent.putExtra(VideoPlayerActivity.EXTRA_SOURCE, source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
