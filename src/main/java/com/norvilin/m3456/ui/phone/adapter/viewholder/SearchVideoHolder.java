package com.norvilin.m3456.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.util.ImageDisplayer;

/**
 * One video in the search results: cover and name. SearchAdapter handles the tap.
 */
public class SearchVideoHolder extends RecyclerView.ViewHolder {

    private final ImageView cover;
    private final TextView title;
    private final View divider;

    public SearchVideoHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.title);
        divider = itemView.findViewById(R.id.divider);
    }

    /**
     * showDivider is false for the last row of its section.
     */
    public void render(VideoModel video, boolean showDivider) {
        title.setText(video.getName());
        ImageDisplayer.displayImage(video.getImage_url(), cover);
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }
}
