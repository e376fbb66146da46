package com.norvilin.m3456.uip.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.data.AudioAlbum;
import com.norvilin.m3456.data.AudioModel;
import com.norvilin.m3456.uip.activity.AudioHeaderView;
import com.norvilin.m3456.uip.adapter.viewholder.AudioHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The audio list of one album: the album header (with play all) as row 0, then one row per
 * audio, numbered from 1. The audio being played is highlighted.
 */
public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_AUDIO = 1;

    private final AudioAlbum mAlbum;
    private final List<AudioModel> mDatas;
    private int mCurPlayPos = -1;

    public AudioAdapter(AudioAlbum album, AudioModel[] audios) {
        mAlbum = album;
        mDatas = new ArrayList<>(Arrays.asList(audios));
    }

    /**
     * The list handed to the player, so a playlist update can be matched against it.
     */
    public List<AudioModel> getDatas() {
        return mDatas;
    }

    /**
     * The playlist index to highlight, or -1 for none.
     */
    public void setCurPlayPos(int curPlayPos) {
        mCurPlayPos = curPlayPos;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_AUDIO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            AudioHeaderView header = new AudioHeaderView(parent.getContext());
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return new AudioHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            AudioHeaderView header = (AudioHeaderView) holder.itemView;
            header.render(mAlbum);
            header.setDatas(mDatas);
            return;
        }
        final int index = position - 1;
        ((AudioHolder) holder).render(position, mDatas.get(index), index == mCurPlayPos);
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + 1;
    }
}
