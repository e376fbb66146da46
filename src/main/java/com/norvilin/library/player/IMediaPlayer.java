package com.norvilin.library.player;

/**
 * The listener types of the video player library. {@link VideoViewProxy} calls them; unlike
 * android.media.MediaPlayer's own listeners they carry no player argument.
 */
public interface IMediaPlayer {

    /** Called once the loaded video is ready; the caller then starts it. */
    interface OnPreparedListener {
        void onPrepared();
    }

    /** Called when the video has played to its end. */
    interface OnCompletionListener {
        void onCompletion();
    }

    /** Called with MediaPlayer's info codes (buffering start/end, first frame, ...). */
    interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }
}
