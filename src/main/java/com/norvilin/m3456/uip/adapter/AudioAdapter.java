package com.norvilin.m3456.uip.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.data.AudioAlbum;
import com.norvilin.m3456.data.AudioModel;
import com.norvilin.m3456.event.AudioPlayerActionEvent;
import com.norvilin.m3456.service.AudioPlayerService;
import com.norvilin.m3456.uip.activity.AudioHeaderView;
import com.norvilin.m3456.uip.adapter.viewholder.AudioHolder;
import com.norvilin.m3456.util.Utility;
import com.norvilin.m3456.view.UnlockDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The audio list of one album: the album header (with play all) as row 0, then one row per
 * audio, numbered from 1. The audio being played is highlighted; a tap on a row plays the album
 * from that audio.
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
        holder.itemView.setOnClickListener(v -> {
            // Same network rule as play all: Wi-Fi plays, mobile data asks a parent first.
            if (Utility.isWifiOk(v.getContext())) {
                play(v, index);
            } else if (Utility.isCellOk(v.getContext())) {
                new UnlockDialog(v.getContext(), "请确认您是家长", "非 WiFi 播放将产生流量费用！", view -> {
                    AudioPlayerService.forcePlay = true;
                    play(v, index);
                }).show();
            }
        });
    }

    private void play(View v, int index) {
        AudioPlayerService.setAudioListAndCurrentIndex(mDatas, index, mAlbum.getName(), mAlbum.getId());
        if (!AudioPlayerService.isRunning()) {
            AudioPlayerService.start(v.getContext(), "ACTION_PLAY");
        } else {
            // 6: play at index
            EventBus.getDefault().post(new AudioPlayerActionEvent(6, index, 0, 0));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + 1;
    }
}
