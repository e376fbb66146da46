package com.norvilin.m3456.service;

import com.norvilin.m3456.data.AudioModel;

import java.util.List;

/**
 * A snapshot of what {@link AudioPlayerService} plays: the list, the current index, and the
 * current track's length and position (ms). The mini player draws itself from it on opening.
 */
public class AudioPlayerState {
    private final List<AudioModel> mAudios;
    private final int mIndex;
    private final long mSongDuration;
    private final long mCurrentPlayPosition;

    private AudioPlayerState(List<AudioModel> audios, int index, long songDuration, long currentPlayPosition) {
        mAudios = audios;
        mIndex = index;
        mSongDuration = songDuration;
        mCurrentPlayPosition = currentPlayPosition;
    }

    /** The player's state now, or null when no list has been set. */
    public static AudioPlayerState getCurrent() {
        List<AudioModel> audios = AudioPlayerService.getAudioList();
        if (audios == null) {
            return null;
        }
        return new AudioPlayerState(audios, AudioPlayerService.getCurrentIndex(),
                AudioPlayerService.getSongDuration(), AudioPlayerService.getCurrentPlayPosition());
    }

    public List<AudioModel> getAudios() {
        return mAudios;
    }

    public int getIndex() {
        return mIndex;
    }

    public long getSongDuration() {
        return mSongDuration;
    }

    public long getCurrentPlayPosition() {
        return mCurrentPlayPosition;
    }
}
