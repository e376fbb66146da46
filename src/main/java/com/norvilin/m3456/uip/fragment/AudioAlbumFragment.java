/*
 * Shows a vertical list of audio albums loaded from the server, either for one category or for all
 * albums. onCreateView inflates the layout, binds the RecyclerView field, starts the request
 * through initData and logs a show event. The request is asynchronous, so the list stays empty
 * until the success callback builds an adapter in createAdapter. A failed request is ignored and
 * leaves the list with no adapter at all.
 */
package com.norvilin.m3456.uip.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.AudioAlbumAPI;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.data.AudioAlbum;
import com.norvilin.m3456.ui.base.UIBaseFragment;
import com.norvilin.m3456.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.norvilin.m3456.uip.adapter.AudioAlbumAdapter;
import com.norvilin.m3456.util.TrackUtil;

public class AudioAlbumFragment extends UIBaseFragment{

    /**
     * Arguments key for the int category id; a missing or non-positive value loads every album
     * instead of one category.
     */
    public static final String PARMS_CATEGORY_ID = "PARMS_CATEGORY_ID";
    private LinearLayoutManager mLayoutManager;

    @BindView(R.id.list)
    RecyclerView mRvVideoLists;
    private AudioAlbumAdapter mAudioAlbumAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_p_audio_albums, container, false);
        ButterKnife.bind(this, view);

        initData();

        TrackUtil.trackEvent("more_audio_album_list", "show");

        return view;
    }

    private void initData() {
        mRvVideoLists.setHasFixedSize(true);
        mLayoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        mRvVideoLists.setLayoutManager(mLayoutManager);
        // The fragment must be created with an arguments bundle, since getArguments() is
        // dereferenced directly; an absent key gives -1, and -1 or 0 both fall through to the
        // all-albums request.
        int category_id = getArguments().getInt(PARMS_CATEGORY_ID, -1);
        if (category_id > 0){
            RetrofitAdapter.getInstance()
                    .create(AudioAlbumAPI.class)
                    .categoryAlbums(category_id)
                    .enqueue(new BaseApiListener<AudioAlbum[]>() {
                        @Override
                        protected void onApiSuccess(AudioAlbum[] beans) {
                            createAdapter(beans);
                        }

                        @Override
                        protected void onApiFailure(ApiErrorMessage errorMessage) {
                        }
                    });
        }else
        RetrofitAdapter.getInstance()
                .create(AudioAlbumAPI.class)
                .audioAlbums()
                .enqueue(new BaseApiListener<AudioAlbum[]>() {
                    @Override
                    protected void onApiSuccess(AudioAlbum[] beans) {
                        createAdapter(beans);
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {
                    }
                });
    }

    /**
     * A new adapter replaces any earlier one each time a response arrives, so the list shows
     * exactly the albums from the latest successful response.
     */
    private void createAdapter(AudioAlbum[] audioAlbums) {
        mAudioAlbumAdapter = new AudioAlbumAdapter(audioAlbums);
        mRvVideoLists.setAdapter(mAudioAlbumAdapter);
    }

    @Override
    public void flushData() {
        // Only valid after a successful load, because mAudioAlbumAdapter is assigned solely in
        // createAdapter.
        mAudioAlbumAdapter.notifyDataSetChanged();
        super.flushData();
    }
}
