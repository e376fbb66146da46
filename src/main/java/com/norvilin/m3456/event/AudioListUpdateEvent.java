package com.norvilin.m3456.event;

import com.norvilin.m3456.data.AudioModel;

import java.util.List;

/**
 * The audio player's list or current track changed.
 */
public class AudioListUpdateEvent {

    public List<AudioModel> mAudioList;
    public int mAudioIndex;

    public AudioListUpdateEvent(List<AudioModel> audioList, int audioIndex) {
        mAudioList = audioList;
        mAudioIndex = audioIndex;
    }
}
