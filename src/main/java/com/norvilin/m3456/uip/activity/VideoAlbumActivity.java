/*
 * Shows one album's videos. start packs the album id, name, count and source into the intent.
 * onCreate shows the name and count at once and builds an inline adapter over mVideos. loadVideos
 * then fills that list from the server and refreshes it. Each row plays the whole loaded list from
 * its own position, with the opener's source. The count shown comes from the intent, not from the
 * loaded videos.
 */
package com.norvilin.m3456.uip.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.api.AlbumAPI;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.uip.adapter.viewholder.VideoHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One video album: its name, video count and videos. A tap on a video plays the album's list
 * from that video, with the source the opener gave.
 */
public class VideoAlbumActivity extends UIBaseActivity {

    private static final String ALBUM_ID = "album_id";
    private static final String NAME = "name";
    private static final String COUNT = "count";
    private static final String SOURCE = "source";

    /**
     * Final and shared with every bound VideoHolder, so it is refilled in place rather than
     * replaced.
     */
    private final List<VideoModel> mVideos = new ArrayList<>();
    private RecyclerView.Adapter<VideoHolder> mAdapter;

    /**
     * extra is not used by this screen.
     */
    public static void start(Context context, Album album, String name, int count, String source, String extra) {
        Intent intent = new Intent(context, VideoAlbumActivity.class);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // album must be non-null; only its id travels, and this screen reloads the videos by that
        // id.
        intent.putExtra(ALBUM_ID, album.getId());
        intent.putExtra(NAME, name);
        intent.putExtra(COUNT, count);
        intent.putExtra(SOURCE, source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_album);
        // Final so the adapter's bind method can capture it.
        final String source = getIntent().getStringExtra(SOURCE);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra(NAME));
        ((TextView) findViewById(R.id.count)).setText("共" + getIntent().getIntExtra(COUNT, 0) + "集");
        findViewById(R.id.back).setOnClickListener(v -> finish());

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<VideoHolder>() {
            @Override
            public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new VideoHolder(parent);
            }

            @Override
            public void onBindViewHolder(VideoHolder holder, int position) {
                // Handing over the live list means a tap plays whatever mVideos holds at that
                // moment, starting at this row's position.
                holder.setData(mVideos);
                // Rows here are never locked, so every row plays on tap.
                holder.renderVideo(position, mVideos.get(position), false, source);
            }

            @Override
            public int getItemCount() {
                return mVideos.size();
            }
        };
        list.setAdapter(mAdapter);
        // A missing id reads as 0.
        loadVideos(getIntent().getIntExtra(ALBUM_ID, 0));
    }

    private void loadVideos(int albumId) {
        RetrofitAdapter.getInstance()
                .create(AlbumAPI.class)
                .getAlbumVideos(albumId, "", 0, 999)
                .enqueue(new BaseApiListener<VideoModel[]>() {
                    @Override
                    protected void onApiSuccess(VideoModel[] videos) {
                        // Clearing before adding replaces the list instead of appending to it.
                        mVideos.clear();
                        mVideos.addAll(Arrays.asList(videos));
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {
                        // On failure the list keeps its previous contents and showToast reports
                        // the error.
                        showToast(errorMessage);
                    }
                });
    }
}
