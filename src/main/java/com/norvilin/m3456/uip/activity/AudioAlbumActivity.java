/*
 * Shows the audio albums fetched from the album API in a vertical recycler view. onCreate finds
 * the views, then initData sets the back button and layout and starts one asynchronous request.
 * Success hands the array to createAdapter; failure hides the loading bar, shows the error image
 * and shows a toast. A SkipDownloadPageEvent closes the screen as if Back were pressed.
 */
package com.norvilin.m3456.uip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.AudioAlbumAPI;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.data.AudioAlbum;
import com.norvilin.m3456.event.SkipDownloadPageEvent;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.norvilin.m3456.uip.adapter.AudioAlbumAdapter;
import com.norvilin.m3456.util.TrackUtil;
import com.github.mzule.activityrouter.annotation.Router;

/**
 * Reachable through the audio_home route, which carries no parameters.
 */
@Router("audio_home")
public class AudioAlbumActivity extends UIBaseActivity {

    //1、加载初始化
    private RecyclerView mRvVideoLists;
    private LinearLayoutManager mLayoutManager;
    private AudioAlbumAdapter mAudioAlbumAdapter;
    private ImageView mEmptyImg;
    private ProgressBar mLoadProgressBar;

    //是否达到底部，无法继续加载更多
    private boolean isReachEnd = false;
    //正在网络加载更多
    private boolean inLoadingMore = false;

    private String pv = "video.album";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        initView();

        initData();

        TrackUtil.trackEvent("audio_album_list", "show");
    }


    /**
     * Only looks views up; setContentView must already have run, and initData relies on these
     * fields being non-null.
     */
    private void initView() {
        //视频列表
        mRvVideoLists = findViewById(R.id.rview_phone_playlist_list);
        //网络差、为空
        mEmptyImg = findViewById(R.id.img_network_error_default);
        //正常加载中
        mLoadProgressBar = findViewById(R.id.pbar_network_error_loading);

    }

    private void initData() {
        setBackButton(true);

        // Fixed size lets the list skip re-measuring itself when items change. The wrapping layout
        // manager is used in place of the plain linear one.
        mRvVideoLists.setHasFixedSize(true);
        mLayoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRvVideoLists.setLayoutManager(mLayoutManager);

        RetrofitAdapter.getInstance().create(AudioAlbumAPI.class)
                .audioAlbums()
                .enqueue(new BaseApiListener<AudioAlbum[]>() {
                    @Override
                    protected void onApiSuccess(AudioAlbum[] data) {
                        createAdapter(data);
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage apiErrorMessage) {
                        // The loading bar is hidden before the error image shows, so only one of
                        // the two is visible after a failure.
                        mLoadProgressBar.setVisibility(View.GONE);
                        mEmptyImg.setVisibility(View.VISIBLE);
                        showToast(apiErrorMessage);
                    }
                });

    }

    /**
     * The loading indicator is hidden here once the albums arrive. On failure it is hidden too,
     * and the error image and message show.
     */
    private void createAdapter(AudioAlbum[] albumListBean) {
        mAudioAlbumAdapter = new AudioAlbumAdapter(albumListBean);
        mRvVideoLists.setAdapter(mAudioAlbumAdapter);
        mLoadProgressBar.setVisibility(View.GONE);
    }

    /**
     * Resume, pause and destroy only call through to the base activity.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * EventBus calls this on the main thread for each SkipDownloadPageEvent while the activity is
     * registered. It closes the screen through the normal Back handling, so any back behaviour of
     * the base activity still applies.
     */
    public void onEventMainThread(SkipDownloadPageEvent event) {
        //download page close
        this.onBackPressed();
    }
}
