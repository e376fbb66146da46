/*
 * Header for an audio album list. It inflates its layout into itself, shows an album's cover,
 * name, sub-name and track count, and can start playback of the whole list. render supplies the
 * album and setDatas supplies the tracks; playAll needs both, because it reads mAlbum's name and
 * id once mDatas is set. On Wi-Fi, playback starts at once. On cellular, a parent-confirmation
 * dialog must be accepted first, which also sets AudioPlayerService.forcePlay. With neither
 * connection, a tap does nothing.
 */
package com.norvilin.m3456.uip.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.AudioAlbum;
import com.norvilin.m3456.data.AudioModel;
import com.norvilin.m3456.event.AudioPlayerActionEvent;
import com.norvilin.m3456.service.AudioPlayerService;
import com.norvilin.m3456.util.ImageDisplayer;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.norvilin.m3456.view.UnlockDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @ClassName: AudioHeaderView
 * @Description: 头布局控件
 */

public class AudioHeaderView extends RelativeLayout {


    @BindView(R.id.item_list_bg_blur)
    ImageView blur;
    @BindView(R.id.item_list_image)
    ImageView cover;
    @BindView(R.id.item_list_title)
    TextView title;
    @BindView(R.id.item_list_desc)
    TextView desc;
    @BindView(R.id.item_list_action)
    TextView playAll;

    private List<AudioModel> mDatas = null;
    private AudioAlbum mAlbum = null;

    public AudioHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AudioHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioHeaderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout as children, so binding has to follow.
        LayoutInflater.from(getContext()).inflate(R.layout.item_audio_list_header, this);
        ButterKnife.bind(this);
    }

    public void render(AudioAlbum album) {
        mAlbum = album;

        ImageDisplayer.displayImage(album.getThumbnail_url(), cover);
        title.setText(album.getName());
        desc.setText(album.getSub_name());
        // For example, an album with 12 tracks is labeled "播放全部（12）".
        playAll.setText("播放全部（" + album.getAudio_count() + "）");
    }

    public void setDatas(List<AudioModel> datas) {
        mDatas = datas;
    }

    @OnClick(R.id.item_list_action)
    public void playAll() {
        Runnable playTask = new Runnable() {
            @Override
            public void run() {
                // Without setDatas the tap does nothing. Playback starts at index 0. A stopped
                // service is started with ACTION_PLAY, while a running one is told through an
                // AudioPlayerActionEvent with code 1.
                if (mDatas != null) {
                    AudioPlayerService.setAudioListAndCurrentIndex(mDatas, 0, mAlbum.getName(), mAlbum.getId());
                    if (!AudioPlayerService.isRunning()) {
                        AudioPlayerService.start(getContext(), AudioPlayerService.ACTION_PLAY);
                    } else {
                        EventBus.getDefault().post(new AudioPlayerActionEvent(1));
                    }
                    TrackUtil.trackEvent("audio.album", "play.all.click");
                }
            }
        };

        if (Utility.isWifiOk(getContext())) {
            playTask.run();
        } else if (Utility.isCellOk(getContext())) {
            new UnlockDialog(getContext(), "请确认您是家长", "非 WiFi 播放将产生流量费用！", v -> {
                AudioPlayerService.forcePlay = true;
                playTask.run();
            }).show();
        }
    }

    /**
     * Casts the context to Activity, so a header created with a non-Activity context throws
     * ClassCastException here.
     */
    @OnClick(R.id.back)
    public void back() {
        ((Activity) getContext()).finish();
    }

}
