/*
 * Lists playlist videos, marking the entry at currentIndex as current and collapsing entries whose
 * isShow is false. adIndex can reserve one extra adapter position: when it is set, positions after
 * it map one lower in mDataList, and getItemCount adds one. Row clicks go to mOnClickListener with
 * the mapped data index. Cover images are reloaded only when a row's cover URL changes.
 */
package com.norvilin.m3456.ui.phone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.ui.base.BaseRecyclerAdapter;
import com.norvilin.m3456.ui.phone.adapter.viewholder.VideoPlayerViewHolder;
import com.norvilin.m3456.util.ImageDisplayer;

import java.util.List;

public class VideoPlayerAdapter extends BaseRecyclerAdapter<VideoModel> {
    /**
     * Data index of the playing entry; -1 marks none.
     */
    private int currentIndex = -1;
    /**
     * Adapter position reserved for an extra row; -1 reserves none.
     */
    private int adIndex = -1;

    public VideoPlayerAdapter(Activity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoPlayerViewHolder(mActivity, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VideoPlayerViewHolder videoPlayerViewHolder = (VideoPlayerViewHolder) holder;
        // Positions after adIndex map one lower; e.g. with adIndex 2, adapter position 3 reads
        // mDataList index 2.
        if (adIndex >= 0 && position > adIndex) {
            position -= 1;
        }
        videoPlayerViewHolder.resetWidth();
        final int finalPosition = position;
        // currentIndex is compared with the mapped data index, not the adapter position.
        videoPlayerViewHolder.setCurrent(finalPosition == currentIndex);
        videoPlayerViewHolder.mVideoName.setText(mDataList.get(position).getName());
        if (mDataList.get(position).isShow()) {
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.getLayoutParams().height = 0;
            holder.itemView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(finalPosition, videoPlayerViewHolder.itemView);
                }
            }
        });
        // A view whose tag already holds the same URL keeps its image; this check runs after the
        // name, visibility and listener are set, so those still refresh on every bind.
        if (videoPlayerViewHolder.mVideoImg.getTag() != null && videoPlayerViewHolder.mVideoImg.getTag().equals(mDataList.get(position).getImage_url())) {
            return;
        }
        videoPlayerViewHolder.mVideoImg.setTag(mDataList.get(position).getImage_url());
        ViewGroup.LayoutParams params = videoPlayerViewHolder.mVideoImg.getLayoutParams();
        if (params != null) {
            ImageDisplayer.displayImage(mDataList.get(position).getImage_url(), params.width, params.height, videoPlayerViewHolder.mVideoImg);
        } else {
            ImageDisplayer.displayImage(mDataList.get(position).getImage_url(), videoPlayerViewHolder.mVideoImg);
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    @Override
    public void setDataList(@NonNull List<VideoModel> dataList) {
        // Keeps the caller's list object, so later changes to it show up after the next notify.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra row counts only when adIndex is in 0..size; adIndex equal to size places it
        // after the last video.
        return adIndex < 0 || adIndex > mDataList.size() ? this.mDataList.size() : this.mDataList.size() + 1;
    }

    public int getHideItemCount(){
        if (mDataList == null) {
            return 0;
        }
        int count = 0;
        for(VideoModel videoModel : mDataList) {
            if (!videoModel.isShow()) {
                count ++;
            }
        }
        return count;
    }

}
