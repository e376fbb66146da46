/*
 * Shows one category's albums as a list of HomeNodeItemView cards. An inline adapter reads the
 * mAlbums array on every call. flushData fetches the category's albums, swaps in the new array and
 * notifies the adapter. flushData does nothing until onCreateView has made the adapter, and
 * onCreateView calls it once the adapter is set.
 */
package com.norvilin.m3456.uip.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.api.AlbumAPI;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.ui.base.UIBaseFragment;
import com.norvilin.m3456.view.HomeNodeItemView;

/**
 * One album-category page: the category's video albums as cards; a tap on a card plays the
 * album (HomeNodeItemView.render(Album)).
 */
public class VideoAlbumFragment extends UIBaseFragment {

    /**
     * Argument key of the category id (int); the pager gives the category's name as the title.
     */
    private static final String PARMS_PLAYLIST_ID = "PARMS_PLAYLIST_ID";

    /**
     * Starts empty, so the list shows no cards before the first answer. The array is only ever
     * replaced whole, never changed in place.
     */
    private Album[] mAlbums = new Album[0];
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        // Because the adapter reads the field mAlbums each time, replacing the array and calling
        // notifyDataSetChanged is enough to refresh it.
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                HomeNodeItemView card = new HomeNodeItemView(parent.getContext());
                // The card is built in code rather than inflated into a parent, so it is given
                // full width and wrapped height here.
                card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // An empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                return new RecyclerView.ViewHolder(card) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((HomeNodeItemView) holder.itemView).render(mAlbums[position]);
            }

            @Override
            public int getItemCount() {
                return mAlbums.length;
            }
        };
        list.setAdapter(mAdapter);
        // Runs after mAdapter is assigned, so the null check in flushData passes.
        flushData();
        return list;
    }

    /**
     * Reloads the category's albums; a page whose view is not made yet loads when it is.
     */
    @Override
    public void flushData() {
        if (mAdapter == null) {
            return;
        }
        RetrofitAdapter.getInstance()
                .create(AlbumAPI.class)
                .getCategoryAlbums(getArguments().getInt(PARMS_PLAYLIST_ID), 0, 100)
                .enqueue(new BaseApiListener<Album[]>() {
                    @Override
                    protected void onApiSuccess(Album[] albums) {
                        // The whole array is swapped, then a full refresh rebinds every card.
                        mAlbums = albums;
                        mAdapter.notifyDataSetChanged();
                    }

                    // A failure keeps the albums shown before.
                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {
                    }
                });
    }
}
