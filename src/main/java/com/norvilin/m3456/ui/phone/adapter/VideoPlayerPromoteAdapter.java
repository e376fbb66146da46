/*
 * Shows promoted videos with a cover and name, and passes the tapped position and row view to
 * mOnClickListener.
 */
package com.norvilin.m3456.ui.phone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.ui.base.BaseRecyclerAdapter;
import com.norvilin.m3456.ui.phone.adapter.viewholder.VideoPlayerPromoteViewHolder;
import com.norvilin.m3456.util.ImageDisplayer;

public class VideoPlayerPromoteAdapter extends BaseRecyclerAdapter<VideoModel> {

    public VideoPlayerPromoteAdapter(Activity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoPlayerPromoteViewHolder(mActivity, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int finalPosition) {
        VideoPlayerPromoteViewHolder videoPlayerPromoteViewHolder = (VideoPlayerPromoteViewHolder) holder;
        ImageDisplayer.displayImage(mDataList.get(finalPosition).getImage_url(), videoPlayerPromoteViewHolder.mVideoImg);
        videoPlayerPromoteViewHolder.mVideoName.setText(mDataList.get(finalPosition).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // finalPosition is captured when the row is bound, so a click reports the
                    // position it had at that bind.
                    mOnClickListener.onClick(finalPosition, videoPlayerPromoteViewHolder.itemView);
                }
            }
        });
    }
}
