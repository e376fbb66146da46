package com.norvilin.m3456.uip.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.ui.player.PlayerEntrance;
import com.norvilin.m3456.util.ImageDisplayer;

import java.util.List;

/**
 * One video row: cover, name, a lock when the video is locked and a selection box for edit mode.
 * A tap on an unlocked row plays the list set by setData from this row. Subclasses that pass
 * their own layout to the View constructor have none of these views.
 */
public class VideoHolder extends RecyclerView.ViewHolder {

    public CheckBox checkBox;
    private final ImageView cover;
    private final TextView name;
    private final ImageView lock;
    private List<VideoModel> mData;
    private int mType;

    public VideoHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    public VideoHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.video_check);
        cover = itemView.findViewById(R.id.video_cover);
        name = itemView.findViewById(R.id.video_name);
        lock = itemView.findViewById(R.id.video_lock);
    }

    /**
     * The list a tap plays from; it is read at tap time.
     */
    public void setData(List<VideoModel> data) {
        mData = data;
    }

    /**
     * The row type: 102 downloaded videos, 108 a locked product's videos, 109 an unlocked one's.
     */
    public void setType(int type) {
        mType = type;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void renderVideo(int position, VideoModel video) {
        renderVideo(position, video, false, "download");
    }

    /**
     * A locked row shows the lock and ignores taps; any other row plays on tap.
     */
    public void renderVideo(final int position, final VideoModel video, boolean locked, final String source) {
        name.setText(video.getName());
        ImageDisplayer.displayImage(video.getImage_url(), cover);
        lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        if (locked) {
            itemView.setOnClickListener(null);
            return;
        }
        itemView.setOnClickListener(v -> {
            if (mData != null && position < mData.size()) {
                PlayerEntrance.start(itemView.getContext(), mData, position, source);
            } else {
                PlayerEntrance.start(itemView.getContext(), source, video);
            }
        });
    }
}
