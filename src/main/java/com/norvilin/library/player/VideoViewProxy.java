package com.norvilin.library.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * A video view: a SurfaceView, kept at the video's aspect ratio and centred, that plays one
 * stream through android.media.MediaPlayer. Load with {@link #setVideoPath}; the prepared
 * listener is called when the video can be started. The player is released when the view
 * leaves its window.
 */
public class VideoViewProxy extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "VideoViewProxy";

    private final SurfaceView mSurfaceView;
    // The surface's holder while the surface exists, else null.
    private SurfaceHolder mHolder;
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private int mVideoWidth;
    private int mVideoHeight;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public VideoViewProxy(Context context) {
        super(context);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Loads a video (an http(s) URL or a local path) in place of the current one and prepares it
     * in the background. headers go with the HTTP request and may be null. cacheKey names the
     * stream for a caching engine; MediaPlayer streams without a cache, so it is not used here.
     * A video that cannot be loaded is logged and never reports prepared.
     */
    public void setVideoPath(String path, Map<String, String> headers, String cacheKey) {
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> mOnInfoListener != null && mOnInfoListener.onInfo(what, extra));
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        });
        // Handled, so that MediaPlayer does not report a failed stream as completed.
        player.setOnErrorListener((mp, what, extra) -> {
            Log.w(TAG, "playback error " + what + "/" + extra + " for " + path);
            return true;
        });
        if (mHolder != null) {
            player.setDisplay(mHolder);
        }
        try {
            player.setDataSource(getContext(), Uri.parse(path), headers);
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot load " + path, e);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /** Starts or resumes; does nothing before the video is prepared. */
    public void start() {
        if (mPrepared) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    /** Length in ms, 0 before the video is prepared. */
    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    /** Position in ms, 0 before the video is prepared. */
    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (mPrepared) {
            mPlayer.seekTo(msec);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Fit the video inside the view, keeping its aspect ratio.
        int surfaceWidth = width;
        int surfaceHeight = height;
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                surfaceHeight = width * mVideoHeight / mVideoWidth;
            } else {
                surfaceWidth = height * mVideoWidth / mVideoHeight;
            }
        }
        mSurfaceView.measure(MeasureSpec.makeMeasureSpec(surfaceWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(surfaceHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }
}
