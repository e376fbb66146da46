/*
 * Wraps one playlist row of item_video_player; the adapter fills image and name, can widen the row
 * with resetWidth and marks the playing row with setCurrent.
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
 * One video of the player's playlist: cover and name, with the playing one highlighted.
 */
public class VideoPlayerViewHolder extends RecyclerView.ViewHolder {

    public ImageView mVideoImg;
    public TextView mVideoName;

    public VideoPlayerViewHolder(Activity activity, ViewGroup parent) {
        super(LayoutInflater.from(activity).inflate(R.layout.item_video_player, parent, false));
        mVideoImg = itemView.findViewById(R.id.video_img);
        mVideoName = itemView.findViewById(R.id.video_name);
    }

    /**
     * Each row spans the list's width.
     */
    public void resetWidth() {
        // Changes the existing layout params in place, so it relies on the params that inflating
        // against the parent set.
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setCurrent(boolean isCurrent) {
        // Both selection and text colour are set on every call because rows are reused: a row that
        // was current is reset when it is bound to another video.
        itemView.setSelected(isCurrent);
        mVideoName.setTextColor(itemView.getResources().getColor(isCurrent ? R.color.main_color : R.color.FONT_DARK));
    }
}
