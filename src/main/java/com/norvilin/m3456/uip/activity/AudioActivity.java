/*
 * Shows the tracks of one audio album in a list and drives a mini player bar below it, which talks
 * to AudioPlayerService only through EventBus and the service's static getters. The album arrives
 * as JSON in the ALBUM extra or, failing that, is fetched by the album_id extra. In both cases
 * loadAudios then fetches the tracks and createAdapter fills the list. Button taps read the
 * service state and post AudioPlayerActionEvent objects, and the onEventMainThread handlers redraw
 * the bar from status, list, action and sync events. mAlbum and audioAdapter stay null until their
 * requests succeed, so the handlers check them first.
 */
package com.norvilin.m3456.uip.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.AudioAlbumAPI;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.data.AudioAlbum;
import com.norvilin.m3456.data.AudioModel;
import com.norvilin.m3456.event.AudioListUpdateEvent;
import com.norvilin.m3456.event.AudioPlayStatusEvent;
import com.norvilin.m3456.event.AudioPlayerActionEvent;
import com.norvilin.m3456.event.AudioPlayerStatusSyncEvent;
import com.norvilin.m3456.service.AudioPlayerService;
import com.norvilin.m3456.service.AudioPlayerState;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.uip.adapter.AudioAdapter;
import com.norvilin.m3456.util.JSONUtil;
import com.norvilin.m3456.util.TrackUtil;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The album_id placeholder of this route matches the ALBUM_ID extra key that initDatas reads as a
 * string.
 */
@Router("audio_album/:album_id")
public class AudioActivity extends UIBaseActivity {

    private static final String ALBUM_ID = "album_id";

    /**
     * Intent extra key holding the whole album as JSON; when it decodes to an album, no album
     * request is made at all.
     */
    private static final String ALBUM = "ALBUM";

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.mini_player_song_name)
    TextView mAudioPlayerName;      //播放器歌曲名称

    @BindView(R.id.mini_player_play_next)
    ImageView mAudioPlayerNext;     //播放播放下一首

    @BindView(R.id.mini_player_play_prev)
    ImageView mAudioPlayerPrev;     //播放播放前一首

    @BindView(R.id.mini_player_play_stop)
    ImageView mAudioPlayerStop;     //播放暂停播放

    @BindView(R.id.audio_player_progress_mini)
    ProgressBar mAudioPlayerProgress;   //播放器进度条

    @BindView(R.id.mini_player_play_time)
    TextView mAudioPlayerTimeStates;   //播放器时间状态

    AudioAdapter audioAdapter;

    /**
     * Set from the JSON extra or from the album request; loadAudios, createAdapter and the cover
     * load all read it, so loadAudios must not run before it is set.
     */
    AudioAlbum mAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_p_audio);
        // Binding must come before bindEvent and renderMiniPlayer, since both use the bound views
        // straight away.
        ButterKnife.bind(this);

        initDatas();

        bindEvent();

        //sync audioplayer UI with the current player state
        renderMiniPlayer();

        TrackUtil.trackEvent("audio_list", "show");
    }

    /**
     * Prefers the album passed as JSON. Only when that extra is empty or does not decode does it
     * parse the album_id extra and request the album, and then it loads the tracks from the
     * success callback.
     */
    private void initDatas() {
        String albumStr = getIntent().getStringExtra(ALBUM);
        if (!TextUtils.isEmpty(albumStr)){
            mAlbum = JSONUtil.toObject(albumStr, AudioAlbum.class);
        }

        if (mAlbum != null) {
            loadAudios();
        } else {
            //get from album_id
            String albumIdStr = getIntent().getStringExtra(ALBUM_ID);
            int album_id = Integer.parseInt(albumIdStr);
            RetrofitAdapter.getInstance().create(AudioAlbumAPI.class)
                    .audioAlbum(album_id)
                    .enqueue(new BaseApiListener<AudioAlbum>() {
                        @Override
                        protected void onApiSuccess(AudioAlbum album) {

                            mAlbum = album;
                            loadAudios();
                        }

                        @Override
                        protected void onApiFailure(ApiErrorMessage apiErrorMessage) {

                        }
                    });

        }

    }

    /**
     * Requests the tracks of mAlbum with the fixed arguments 0 and 999 and hands the returned
     * array to createAdapter; mAlbum must be non-null when this runs.
     */
    private void loadAudios() {
        RetrofitAdapter.getInstance()
                .create(AudioAlbumAPI.class)
                .getAlbumAudios(mAlbum.getId(), 0, 999)
                .enqueue(new BaseApiListener<AudioModel[]>() {
                    @Override
                    protected void onApiSuccess(AudioModel[] audioModels) {
                        createAdapter(audioModels);
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage apiErrorMessage) {

                    }
                });
    }

    /**
     * Until this runs, audioAdapter is null, so list events that arrive earlier skip the row
     * highlight and the title update.
     */
    private void createAdapter(AudioModel[] audios) {
        audioAdapter = new AudioAdapter(mAlbum, audios);

        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(audioAdapter);
    }

    /**
     * Puts the bar back to its idle look: play icon, zero progress, zero times and the default
     * title text; used for sync status 3.
     */
    private void resetAudioPlayerLayout() {
        mAudioPlayerStop.setImageResource(R.drawable.icon_s_play_all);
        mAudioPlayerProgress.setProgress(0);
        mAudioPlayerTimeStates.setText("00:00/00:00");
        mAudioPlayerName.setText("神奇书包");
    }
    private void bindEvent(){
        mAudioPlayerNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative index means no track is selected, so nothing is posted and the tap is
                // not tracked; otherwise index plus one is sent, e.g. 2 becomes 3.
                int audioIndex = AudioPlayerService.getCurrentIndex();
                if (audioIndex >= 0) {
                    audioIndex += 1;
                    // 4: next
                    EventBus.getDefault().post(new AudioPlayerActionEvent(4, audioIndex, 0, 0));
                    TrackUtil.trackEvent("audio.player", "next");
                }
            }
        });

        mAudioPlayerPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int audioIndex = AudioPlayerService.getCurrentIndex();
                // Steps back one track, and at index 0 wraps to the last one, e.g. with 5 tracks
                // it sends index 4. A negative index posts nothing, but the tap is still tracked.
                if (audioIndex > 0) {
                    audioIndex -= 1;
                    // 3: prev
                    EventBus.getDefault().post(new AudioPlayerActionEvent(3, audioIndex, 0, 0));
                } else  if (audioIndex == 0) {
                    //如果当前正播放第0首，点击prev按钮，需要直接播放最后一首歌曲，用index=count-1
                    audioIndex = AudioPlayerService.getAudioCounts() - 1;
                    EventBus.getDefault().post(new AudioPlayerActionEvent(3, audioIndex, 0, 0));
                }

                TrackUtil.trackEvent("audio.player", "prev");
            }
        });

        mAudioPlayerStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once before the branches, so the delayed play below sends the index seen at
                // tap time, not one read after the service starts.
                final int audioIndex = AudioPlayerService.getCurrentIndex();
                // Playing pauses; running and not playing with a valid index resumes; a stopped
                // service is started first. A running, paused service with a negative index makes
                // the tap do nothing.
                if (AudioPlayerService.isRunning() && AudioPlayerService.isPlaying()) {
                    // 2: pause
                    EventBus.getDefault().post(new AudioPlayerActionEvent(2, audioIndex, 0, 0));
                    TrackUtil.trackEvent("audio.player", "pause");
                } else if (AudioPlayerService.isRunning() && audioIndex >= 0 ) {
                    // 6: play
                    EventBus.getDefault().post(new AudioPlayerActionEvent(6, audioIndex, 0, 0));
                    TrackUtil.trackEvent("audio.player", "play");
                } else if (!AudioPlayerService.isRunning()) {
                    AudioPlayerService.start(AudioActivity.this);
                    //延迟 1000ms，等待播放器初始化
                    new Handler().postDelayed(
                            new Runnable() {
                                // Runs on the main thread through the Handler made here and
                                // carries the index captured before the start call.
                                public void run() {
                                    EventBus.getDefault().post(new AudioPlayerActionEvent(6, audioIndex, 0, 0));
                                }
                            },
                            1000);

                    TrackUtil.trackEvent("audio.player", "play");
                }

            }
        });
    }
    /**
     * 刷新播放状态及相关标识
     *
     * */
    public void onEventMainThread(AudioPlayStatusEvent event){

        //update play progress
        int audioTotalSecond = (int) (event.currentSongLengthMilliseconds / 1000);
        // Both times are cut to whole seconds first, e.g. 245900 ms becomes 245 s.
        int audioPlayingSecond = (int) (event.currentSongTimeMilliseconds / 1000);

        // Percent from whole seconds: 90 of 240 s gives 1.0 * 90 / 240 * 100 = 37.5, which is
        // truncated to 37.
        mAudioPlayerProgress.setProgress(
                (int) ( 1.0 * audioPlayingSecond / audioTotalSecond * 100 ));

        // Two-digit minutes and seconds, e.g. 245 s becomes 04:05; the bar reads played/total.
        String totalTimeStr = String.format("%02d:%02d", (audioTotalSecond/60), (audioTotalSecond%60));
        String sumTimeStr = String.format("%02d:%02d", audioPlayingSecond/60, audioPlayingSecond%60);

        mAudioPlayerTimeStates.setText(sumTimeStr + "/" + totalTimeStr);

        /*更新当前播放歌曲名称*/
        mAudioPlayerName.setText(event.currentSongName);
    }

    /**
     * Runs when the play list or index changes. It loads the album cover as an ARGB_8888 bitmap
     * and, a second after the bitmap is ready, posts it in an AudioPlayerActionEvent. It then
     * marks the playing row and shows the track name.
     */
    public void onEventMainThread(final AudioListUpdateEvent event){
        if (mAlbum != null) {
            Glide.with(this)
                    .load(mAlbum.getThumbnail_url())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                            if (null != list) {
                                // list is null once the views are unbound, hence the check above;
                                // the post is delayed 1000 ms on the list's own view.
                                list.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    EventBus.getDefault().post(new AudioPlayerActionEvent(bitmap));
                                    }
                                }, 1000);
                            }
                        }
                    });
        }
        // Without an adapter the tracks are not loaded yet, so neither the highlight nor the title
        // below is updated.
        if (audioAdapter == null) return;

        // A row is marked only when the event's list equals this adapter's data, that is when this
        // album's list is playing; otherwise -1 clears any mark.
        try {
            //刷新当前播放指针
            if (event.mAudioList.equals(audioAdapter.getDatas())) {
                audioAdapter.setCurPlayPos(event.mAudioIndex);
            } else {
                audioAdapter.setCurPlayPos(-1);
            }
            audioAdapter.notifyDataSetChanged();
        } catch (Exception e){

        }

        // The title comes from the event's list at its index, even when that list is not this
        // album's.
        String audioName = event.mAudioList.get(event.mAudioIndex).getName();
        mAudioPlayerName.setText(audioName);


    }

    /**
     * Updates only the button and bar from action codes posted by anyone, including this
     * activity's own buttons: 1, 4 and 6 show the pause icon, 2 shows the play icon, and 7 also
     * zeroes progress and time; 3 and any other code change nothing.
     */
    public void onEventMainThread(AudioPlayerActionEvent event){
        switch (event.action){
            case 1:
                mAudioPlayerStop.setImageResource(R.drawable.icon_s_pause);
                break;
            case 2:
                mAudioPlayerStop.setImageResource(R.drawable.icon_s_play_all);
                break;
            case 4:
                mAudioPlayerStop.setImageResource(R.drawable.icon_s_pause);
                break;
            case 6:
                mAudioPlayerStop.setImageResource(R.drawable.icon_s_pause);
                break;
            case 7:
                mAudioPlayerProgress.setProgress(0);
                mAudioPlayerStop.setImageResource(R.drawable.icon_s_play_all);
                mAudioPlayerTimeStates.setText("00:00/00:00");
                break;
            default:
                break;
        }
    }
    /**
     *
     * 同步当前播放状态
     **/
    public void onEventMainThread(AudioPlayerStatusSyncEvent event) {
        // Status 1 shows the pause icon, 2 the play icon and 3 resets the whole bar; other values
        // leave it as it is.
        if (event.getStatus() == 1) {
            mAudioPlayerStop.setImageResource(R.drawable.icon_s_pause);
        } else if (event.getStatus() == 2){
            mAudioPlayerStop.setImageResource(R.drawable.icon_s_play_all);
        } else if (event.getStatus() == 3) {
            resetAudioPlayerLayout();
        }
    }

    /**
     * 按照当前播放器状态渲染播放器UI显示
     * */
    public void renderMiniPlayer() {
        // Called from onCreate to draw the bar from the saved player state before any event
        // arrives. It returns early, keeping the layout's own look, when there is no state, no
        // list, or the index is at or past the list end.
        AudioPlayerState audioPlayerState = AudioPlayerState.getCurrent();
        if (audioPlayerState == null) {
            return;
        }
        List<AudioModel> playList = audioPlayerState.getAudios();
        if (playList == null) return;

        int audioIndex = audioPlayerState.getIndex();
        if (audioIndex >= playList.size()) return;

        int audioTotalSecond = (int) (audioPlayerState.getSongDuration() / 1000);
        int audioPlayingSecond = (int) (audioPlayerState.getCurrentPlayPosition() / 1000);

        int progress = 0;
        // A zero duration leaves progress at 0 rather than dividing by it.
        if (audioTotalSecond != 0) {
            progress = (int) (1.0 * audioPlayingSecond / audioTotalSecond * 100);
        }

        mAudioPlayerProgress.setProgress(progress);

        String totalTimeStr = String.format("%02d:%02d", (audioTotalSecond/60), (audioTotalSecond%60));
        String sumTimeStr = String.format("%02d:%02d", audioPlayingSecond/60, audioPlayingSecond%60);

        mAudioPlayerTimeStates.setText(sumTimeStr + "/" + totalTimeStr);

        //更新当前播放歌曲名称
        AudioModel currentAudio = playList.get(audioIndex);
        mAudioPlayerName.setText(currentAudio.getName());
    }
}
