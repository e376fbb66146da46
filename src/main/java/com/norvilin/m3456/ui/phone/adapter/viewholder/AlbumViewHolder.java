/*
 * Holds the views of one downloaded-album row inflated from item_download_album, exposing the
 * tick, name, count and divider views for the adapter to fill while keeping the cover private
 * behind renderFolderImage.
 */
package com.norvilin.m3456.ui.phone.adapter.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.util.ImageDisplayer;

/**
 * Row of one downloaded album: cover, name, count, selection tick and a bottom divider. The
 * adapter fills the texts and the tick.
 */
public class AlbumViewHolder extends RecyclerView.ViewHolder {

    public ImageView mChooseImage;
    public TextView mListName;
    public TextView mListCounts;
    public View mDiviverView;
    private final ImageView mCover;

    public AlbumViewHolder(Activity activity, ViewGroup parent) {
        // Inflating against the parent without attaching gives the row the parent's layout params,
        // and the RecyclerView attaches the row itself.
        super(LayoutInflater.from(activity).inflate(R.layout.item_download_album, parent, false));
        mChooseImage = itemView.findViewById(R.id.album_choose);
        mCover = itemView.findViewById(R.id.album_cover);
        mListName = itemView.findViewById(R.id.album_name);
        mListCounts = itemView.findViewById(R.id.album_count);
        mDiviverView = itemView.findViewById(R.id.album_divider);
    }

    /**
     * Hands the URL to ImageDisplayer, which loads it into the cover.
     */
    public void renderFolderImage(String imageUrl) {
        ImageDisplayer.displayImage(imageUrl, mCover);
    }
}
