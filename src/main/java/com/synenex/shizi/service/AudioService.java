/*
 * Plays sound through one lazily created instance. push streams a URL with a MediaPlayer and
 * replaces any stream already playing. playEffect plays short raw effects from a SoundPool that is
 * loaded when the instance is built. The static resourceMap maps each raw resource id to the
 * sample id the pool returned, and playEffect looks effects up there. releaseResource stops the
 * current effect and releases the pool.
 */
package com.synenex.shizi.service;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.norvilin.m3456.AppCxt;
import com.norvilin.m3456.R;

import java.util.HashMap;

public class AudioService {
    /**
     * Stream id returned by the last SoundPool.play, used to pause or stop that effect.
     */
    private int currentPlayIngSoundId;
    private MediaPlayer mediaPlayer;
    private SoundPool soundPool = createSoundPool();
    private static AudioService instance = null;
    /**
     * Filled by createSoundPool; a raw id that was never loaded there has no entry.
     */
    private static HashMap<Integer, Integer> resourceMap = new HashMap<>();

    public static AudioService getInstance() {
        if (instance == null) {
            instance = new AudioService();
        }
        return instance;
    }


    /**
     * Stops and releases any previous player before creating a new one, so only one stream plays at
     * a time. The callback runs only on completion. If setup throws, the error is printed and the
     * callback never runs.
     */
    public void push(String url, CallBack callBack) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            // Preparation runs in the background, and playback begins only when onPrepared fires.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (callBack != null) {
                        callBack.callback();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void push(String url) {
        push(url, null);
    }

    public interface CallBack {
        void callback();
    }

    private static SoundPool createSoundPool() {
        SoundPool pool = null;
        try {
            // At most one effect stream plays at a time.
            pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

            int sucesId = pool.load(AppCxt.getApplication(), R.raw.audio_success, 1);
            resourceMap.put(R.raw.audio_success, sucesId);
            int failId = pool.load(AppCxt.getApplication(), R.raw.audio_fail, 1);
            resourceMap.put(R.raw.audio_fail, failId);

            pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pool;
    }

    public void playEffect(int resId) {
        if (instance == null) {
            return;
        }
        // The previous effect is paused before the next one starts; for an id with no entry in
        // resourceMap the pause still happens but nothing new plays.
        soundPool.pause(currentPlayIngSoundId);
        Integer sound = resourceMap.get(resId);
        if (sound != null) {
            // Full volume on both channels, priority 0, no loop (0) and normal rate (1).
            currentPlayIngSoundId = soundPool.play(sound, 1, 1, 0, 0, 1);
        }
    }

    public void releaseResource() {
        if (soundPool != null) {
            if (currentPlayIngSoundId >= 0) {
                soundPool.stop(currentPlayIngSoundId);
            }
            soundPool.release();
            // Clearing the field marks the pool as released.
            soundPool = null;
        }
    }
}
