/*
 * Inflates item_video_player and keeps its image and name views public, so the adapter binds cover
 * and name directly.
 */
package com.norvilin.m3456.ui.phone.adapter.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;

/**
 * A promoted video in the player: cover and name. VideoPlayerPromoteAdapter fills both.
 */
public class VideoPlayerPromoteViewHolder extends RecyclerView.ViewHolder {

    public ImageView mVideoImg;
    public TextView mVideoName;

    public VideoPlayerPromoteViewHolder(Activity activity, ViewGroup parent) {
        // Shares item_video_player with VideoPlayerViewHolder, so both holders expect video_img
        // and video_name in that layout.
        super(LayoutInflater.from(activity).inflate(R.layout.item_video_player, parent, false));
        mVideoImg = itemView.findViewById(R.id.video_img);
        mVideoName = itemView.findViewById(R.id.video_name);
    }
}
