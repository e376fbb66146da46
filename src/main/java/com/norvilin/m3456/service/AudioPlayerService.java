package com.norvilin.m3456.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.AudioModel;
import com.norvilin.m3456.event.AudioListUpdateEvent;
import com.norvilin.m3456.event.AudioPlayStatusEvent;
import com.norvilin.m3456.event.AudioPlayerActionEvent;
import com.norvilin.m3456.event.AudioPlayerStatusSyncEvent;
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.util.Utility;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Plays an audio album's track list in the background with android.media.MediaPlayer. The list
 * is set with {@link #setAudioListAndCurrentIndex}; the service is then driven by
 * {@link AudioPlayerActionEvent}s (1 play the list, 2 pause, 3 previous, 4 next, 6 play or resume
 * the track at an index) and answers with {@link AudioListUpdateEvent} when a track is loaded,
 * {@link AudioPlayStatusEvent} every second while playing, {@link AudioPlayerStatusSyncEvent}
 * (1 playing, 2 paused) and {@link AudioPlayerActionEvent} 7 when the list has ended or a track
 * cannot be played. Tracks follow one another; an index past either end wraps around. On mobile
 * data with "Wi-Fi only" set it plays only after a parent has confirmed ({@link #forcePlay}).
 */
public class AudioPlayerService extends Service {
    private static final String TAG = "AudioPlayerService";
    public static final String ACTION_PLAY = "ACTION_PLAY";
    private static final long PROGRESS_INTERVAL_MS = 1000;

    /** Set once a parent has allowed playback on mobile data; holds while the service runs. */
    public static boolean forcePlay = false;

    private static List<AudioModel> sAudioList;
    private static int sCurrentIndex = -1;
    private static AudioPlayerService sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    // Whether the loaded track is to play (or plays); false while paused or stopped.
    private boolean mPlayWhenReady;

    private final Runnable mProgressTicker = new Runnable() {
        @Override
        public void run() {
            postProgress();
            mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, AudioPlayerService.class));
    }

    /** Starts the service; with {@link #ACTION_PLAY} it plays the list set last. */
    public static void start(Context context, String action) {
        context.startService(new Intent(context, AudioPlayerService.class).setAction(action));
    }

    /**
     * Sets the list to play and the track to play first; playing starts with action 1 or
     * ACTION_PLAY. The album's name and id would label a notification, which this player does not
     * show.
     */
    public static void setAudioListAndCurrentIndex(List<AudioModel> audios, int index, String albumName, int albumId) {
        sAudioList = audios;
        sCurrentIndex = index;
    }

    /** The index of the current track, or -1 when no list is set. */
    public static int getCurrentIndex() {
        return sAudioList == null ? -1 : sCurrentIndex;
    }

    public static int getAudioCounts() {
        return sAudioList == null ? 0 : sAudioList.size();
    }

    public static boolean isRunning() {
        return sInstance != null;
    }

    /** True while a track plays or is loading to play. */
    public static boolean isPlaying() {
        return sInstance != null && sInstance.mPlayWhenReady;
    }

    static List<AudioModel> getAudioList() {
        return sAudioList;
    }

    /** Length of the current track in ms: the player's once loaded, else the list's. */
    static long getSongDuration() {
        if (sInstance != null && sInstance.mPrepared) {
            return sInstance.mPlayer.getDuration();
        }
        if (sAudioList == null || sCurrentIndex < 0 || sCurrentIndex >= sAudioList.size()) {
            return 0;
        }
        return (long) sAudioList.get(sCurrentIndex).getDuration() * 1000;
    }

    /** Position in the current track in ms. */
    static long getCurrentPlayPosition() {
        return sInstance != null && sInstance.mPrepared ? sInstance.mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_PLAY.equals(intent.getAction())) {
            play(sCurrentIndex);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(mProgressTicker);
        releasePlayer();
        mPlayWhenReady = false;
        forcePlay = false;
        sInstance = null;
        super.onDestroy();
    }

    public void onEventMainThread(AudioPlayerActionEvent event) {
        switch (event.action) {
            case 1:
                play(sCurrentIndex);
                break;
            case 2:
                pause();
                break;
            case 3:
            case 4:
                play(event.index);
                break;
            case 6:
                if (mPlayer != null && event.index == sCurrentIndex) {
                    resume();
                } else {
                    play(event.index);
                }
                break;
            default:
                // 7 is this service's own "stopped"; the cover bitmap is not used.
                break;
        }
    }

    /** Loads the track at index (wrapped into the list) and plays it once it is prepared. */
    private void play(int index) {
        List<AudioModel> audios = sAudioList;
        if (audios == null || audios.isEmpty() || !playbackAllowed()) {
            return;
        }
        int count = audios.size();
        sCurrentIndex = ((index % count) + count) % count;
        releasePlayer();
        mPlayWhenReady = true;
        EventBus.getDefault().post(new AudioListUpdateEvent(audios, sCurrentIndex));

        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mPlayWhenReady) {
                startPlayer();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (sCurrentIndex + 1 < getAudioCounts()) {
                play(sCurrentIndex + 1);
            } else {
                stopped();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.w(TAG, "playback error " + what + "/" + extra);
            releasePlayer();
            stopped();
            return true;
        });
        try {
            player.setDataSource(audios.get(sCurrentIndex).getUrl());
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot load track " + sCurrentIndex, e);
            releasePlayer();
            stopped();
        }
    }

    private void resume() {
        if (!playbackAllowed()) {
            return;
        }
        mPlayWhenReady = true;
        if (mPrepared) {
            startPlayer();
        }
    }

    private void pause() {
        mPlayWhenReady = false;
        mHandler.removeCallbacks(mProgressTicker);
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        EventBus.getDefault().post(new AudioPlayerStatusSyncEvent(2));
    }

    private void startPlayer() {
        mPlayer.start();
        EventBus.getDefault().post(new AudioPlayerStatusSyncEvent(1));
        mHandler.removeCallbacks(mProgressTicker);
        mHandler.post(mProgressTicker);
    }

    /** The list ended or the track failed: nothing plays, and the mini player is reset. */
    private void stopped() {
        mPlayWhenReady = false;
        mHandler.removeCallbacks(mProgressTicker);
        EventBus.getDefault().post(new AudioPlayerActionEvent(7));
    }

    /** On mobile data when only Wi-Fi may play: a toast, the player pauses, and false. */
    private boolean playbackAllowed() {
        if (forcePlay || !Utility.cellOkDisallowDownloadOrPlaySong(this)) {
            return true;
        }
        ToastUtils.showShort(getString(R.string.player_wifi_only));
        pause();
        return false;
    }

    private void postProgress() {
        if (!mPrepared || sAudioList == null) {
            return;
        }
        AudioPlayStatusEvent event = new AudioPlayStatusEvent();
        event.currentSongLengthMilliseconds = mPlayer.getDuration();
        event.currentSongTimeMilliseconds = mPlayer.getCurrentPosition();
        event.currentSongName = sAudioList.get(sCurrentIndex).getName();
        EventBus.getDefault().post(event);
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }
}
