/*
 * Binds each AudioAlbum of a fixed array to an AudioAlbumHolder row, in array order.
 */
package com.norvilin.m3456.uip.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.data.AudioAlbum;
import com.norvilin.m3456.uip.adapter.viewholder.AudioAlbumHolder;

/**
 * Lists audio albums; a tap on a row opens the album (AudioAlbumHolder).
 */
public class AudioAlbumAdapter extends RecyclerView.Adapter<AudioAlbumHolder> {

    /**
     * Kept by reference, not copied, so changes to its elements show at the next bind; the row
     * count follows its fixed length.
     */
    private final AudioAlbum[] mAlbums;

    public AudioAlbumAdapter(AudioAlbum[] albums) {
        mAlbums = albums;
    }

    @Override
    public AudioAlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioAlbumHolder(parent);
    }

    @Override
    public void onBindViewHolder(AudioAlbumHolder holder, int position) {
        holder.render(mAlbums[position]);
    }

    @Override
    public int getItemCount() {
        // A null array yields an empty list instead of a failure.
        return mAlbums == null ? 0 : mAlbums.length;
    }
}
