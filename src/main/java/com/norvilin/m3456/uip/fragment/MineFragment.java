/*
 * Lists the downloaded albums kept in the local database. The adapter is made in onCreateView and
 * its events are unregistered in onDestroyView. Every onResume calls flushData, which rereads all
 * albums and replaces the list.
 */
package com.norvilin.m3456.uip.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.LocalDatabaseHelper;
import com.norvilin.m3456.ui.base.UIBaseFragment;
import com.norvilin.m3456.ui.phone.adapter.DownloadAlbumAdapter;

/**
 * The downloads tab of MainActivity: the downloaded albums, reread on every resume; a tap opens
 * the album's downloaded videos.
 */
public class MineFragment extends UIBaseFragment {

    private DownloadAlbumAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new DownloadAlbumAdapter(mActivity);
        mAdapter.setPv("downloaded.album");
        list.setAdapter(mAdapter);
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the adapter's events when the view goes away, pairing with the adapter made
        // in onCreateView.
        mAdapter.unregisterEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        // There is no loaded flag here, so every resume repeats the query and shows downloads that
        // changed elsewhere.
        flushData();
    }

    @Override
    public void flushData() {
        // The query runs on the calling thread, which is the main thread when onResume calls it,
        // and its result replaces the whole list.
        mAdapter.setDataList(LocalDatabaseHelper.getHelper().getAlbumDAO().queryForAll());
    }
}
