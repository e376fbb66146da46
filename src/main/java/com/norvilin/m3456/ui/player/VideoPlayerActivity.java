package com.norvilin.m3456.ui.player;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.library.player.VideoViewProxy;
import com.norvilin.m3456.R;
import com.norvilin.m3456.api.AlbumAPI;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.ui.phone.adapter.VideoPlayerAdapter;
import com.norvilin.m3456.util.TrackUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The video player screen, opened only through {@link PlayerEntrance}. It plays one video of a
 * playlist in a {@link VideoViewProxy} and lists the playlist below it: a tap on a row plays that
 * video, a tap on the video pauses or resumes it, and at the end of a video the next one starts.
 * The playlist is either the extras {@link #EXTRA_VIDEOS} with {@link #EXTRA_INDEX}, or the videos
 * of the album in {@link #EXTRA_ALBUM}, loaded from the server and played from the first.
 */
public class VideoPlayerActivity extends UIBaseActivity {
    /** String: where the player was opened from (e.g. "search", "home_nodes", "router"). */
    public static final String EXTRA_SOURCE = "source";
    /** Serializable {@link Album}: play this album's videos. */
    public static final String EXTRA_ALBUM = "album";
    /** Serializable ArrayList of {@link VideoModel}: the playlist. */
    public static final String EXTRA_VIDEOS = "videos";
    /** int: the playlist position to play first. */
    public static final String EXTRA_INDEX = "index";

    private VideoViewProxy mPlayer;
    private TextView mTitle;
    private RecyclerView mList;
    private VideoPlayerAdapter mAdapter;
    private List<VideoModel> mVideos = new ArrayList<>();
    private int mIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        mTitle = findViewById(R.id.video_player_title);
        mList = findViewById(R.id.video_player_list);

        mPlayer = new VideoViewProxy(this);
        FrameLayout container = findViewById(R.id.video_player_container);
        container.addView(mPlayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayer.setOnPreparedListener(() -> mPlayer.start());
        mPlayer.setOnCompletionListener(() -> play(mIndex + 1));
        mPlayer.setOnClickListener(v -> {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
        });

        mAdapter = new VideoPlayerAdapter(this);
        mAdapter.setOnClickListener((position, view) -> play(position));
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mAdapter);

        String source = getIntent().getStringExtra(EXTRA_SOURCE);
        TrackUtil.trackEvent("video_player", "view", source, 1L);
        Album album = (Album) getIntent().getSerializableExtra(EXTRA_ALBUM);
        if (album != null) {
            mTitle.setText(album.getName());
            loadAlbum(album);
        } else {
            @SuppressWarnings("unchecked")
            List<VideoModel> videos = (List<VideoModel>) getIntent().getSerializableExtra(EXTRA_VIDEOS);
            showPlaylist(videos, getIntent().getIntExtra(EXTRA_INDEX, 0));
        }
    }

    private void loadAlbum(Album album) {
        RetrofitAdapter.getInstance()
                .create(AlbumAPI.class)
                .getAlbumVideos(album.getId(), "", 0, 999)
                .enqueue(new BaseApiListener<VideoModel[]>() {
                    @Override
                    protected void onApiSuccess(VideoModel[] videos) {
                        if (videos != null && !isFinishing()) {
                            showPlaylist(Arrays.asList(videos), 0);
                        }
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage error) {
                        showToast(error);
                    }
                });
    }

    private void showPlaylist(List<VideoModel> videos, int index) {
        if (videos != null) {
            mVideos = videos;
        }
        mAdapter.setDataList(mVideos);
        play(index);
    }

    /** Plays mVideos[index] and marks it in the list; an index outside the list does nothing. */
    private void play(int index) {
        if (index < 0 || index >= mVideos.size()) {
            return;
        }
        mIndex = index;
        VideoModel video = mVideos.get(index);
        mTitle.setText(video.getName());
        mAdapter.setCurrentIndex(index);
        mList.scrollToPosition(index);
        mPlayer.setVideoPath(video.getUrl(), null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayer.pause();
    }
}
