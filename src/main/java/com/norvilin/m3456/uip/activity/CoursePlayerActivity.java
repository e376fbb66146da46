/*
 * Plays one subnode's video in a player view added at runtime, with top and bottom bars toggled by
 * tapping the video, a play/pause button and a percent seek bar. A 200 ms timer refreshes the time
 * labels and progress and hides the loading view once playback is seen to advance. When the video
 * ends, the activity finishes and, for a logged-in user, reports completion to the server and
 * posts a StudyLog on EventBus. Leaving by the back button after more than 70% has played reports
 * to the server only. finish cancels the timer.
 */
package com.norvilin.m3456.uip.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvilin.library.player.IMediaPlayer;
import com.norvilin.library.player.VideoViewProxy;
import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.UserAPI;
import com.norvilin.m3456.data.ShubaoCourse;
import com.norvilin.m3456.data.ShubaoLesson;
import com.norvilin.m3456.data.StudyLog;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.util.DisposableCountDownTimer;
import com.norvilin.m3456.util.TrackUtil;

import de.greenrobot.event.EventBus;

public class CoursePlayerActivity extends UIBaseActivity {
    @BindView(R.id.current_time)
    TextView currentTime;
    @BindView(R.id.total_time)
    TextView totalTime;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_bar)
    View topBar;
    @BindView(R.id.bottom_bar)
    View bottomBar;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.btn_play)
    ImageView btnPlay;
    @BindView(R.id.progress)
    SeekBar progress;
    @BindView(R.id.player_container)
    RelativeLayout playerContainer;
    /**
     * Counts down from Integer.MAX_VALUE ms in 200 ms ticks, which in practice means it runs until
     * finish cancels it.
     */
    DisposableCountDownTimer mContentUpdateTimer;
    /**
     * Built in init rather than bound from the layout.
     */
    VideoViewProxy player;
    ShubaoLesson.ShubaoSubNode subnode;
    ShubaoLesson.ShubaoNode node;
    ShubaoLesson lesson;
    ShubaoCourse course;
    /**
     * The code here only ever hides this view, once the video is prepared or seen to be advancing.
     */
    @BindView(R.id.video_loading)
    View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_course_player);

        TrackUtil.trackEvent("ktsh_player", "view");

        ButterKnife.bind(this);
        init();

    }

    private void init() {
        // All four extras must be present: subnode is read at once, the rest when completion is
        // reported.
        subnode = (ShubaoLesson.ShubaoSubNode) getIntent().getSerializableExtra("subnode");
        node = (ShubaoLesson.ShubaoNode) getIntent().getSerializableExtra("node");
        lesson = (ShubaoLesson) getIntent().getSerializableExtra("lesson");
        course = (ShubaoCourse) getIntent().getSerializableExtra("course");

        title.setText(subnode.getName());
        back.setOnClickListener(v -> {
            try {
                // Reports only above 70% played, e.g. 50 s of 60 s (0.83) reports while 40 s of 60
                // s (0.67) does not; no EventBus event is posted on this path.
                if (player != null && player.getCurrentPosition() > 0 && player.getDuration() > 0
                        && (float) player.getCurrentPosition() / player.getDuration() > 0.7) {
                    // Only logged-in users report progress; closing must still happen
                    if (User.getCurrent() != null) {
                        RetrofitAdapter.getInstance()
                                .create(UserAPI.class)
                                .postStudyLog(User.getCurrent().getId(), subnode.getId(), node.getId(), lesson.getId(), String.valueOf(course.getId()), "node_complete")
                                .enqueue(new BaseApiListener<Void>() {
                                    @Override
                                    protected void onApiSuccess(Void o) {

                                    }

                                    @Override
                                    protected void onApiFailure(ApiErrorMessage error) {

                                    }
                                });
                    }
                }
            } catch (Exception e) {
                // Errors from querying the player or the request are only logged, so finish below
                // still runs.
                e.printStackTrace();
            }
            finish();
        });

        player = new VideoViewProxy(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerContainer.addView(player, lp);
        // Top bar visibility decides the toggle, and both bars always change together.
        player.setOnClickListener(v -> {
            if (topBar.getVisibility() == View.VISIBLE) {
                hideController();
            } else {
                showController();
            }

        });
        player.setVideoPath(subnode.getVideo_url(), null, null);
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Resets the icon, finishes, and then reports; a guest returns before both the
                // server report and the EventBus post.
                btnPlay.setImageResource(R.drawable.course_icon_play_normal);
                finish();
                if (User.getCurrent() == null) {
                    return;
                }
                RetrofitAdapter.getInstance()
                        .create(UserAPI.class)
                        .postStudyLog(User.getCurrent().getId(), subnode.getId(), node.getId(), lesson.getId(), String.valueOf(course.getId()), "node_complete")
                        .enqueue(new BaseApiListener<Void>() {
                            @Override
                            protected void onApiSuccess(Void o) {

                            }

                            @Override
                            protected void onApiFailure(ApiErrorMessage error) {

                            }
                        });
                EventBus.getDefault().post(new StudyLog(course.getId(), lesson.getId(), node.getId(), subnode.getId(), "node_complete"));
            }
        });

        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(int what, int extra) {
                return false;
            }

        });

        // Playback starts by itself once prepared, which is why init sets the pause icon up front.
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                showLoadingView(false);
                player.start();
            }
        });


        // Progress is read as a percent of duration, e.g. 25 on a 120000 ms video seeks to 30000
        // ms; updates from the timer pass fromUser false and do not seek.
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && player.getDuration() > 0) {
                    player.seekTo((int) (player.getDuration() * seekBar.getProgress() * 1.0f / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player.getDuration() > 0) {
                    // Seeks again to the final thumb position once the drag ends.
                    player.seekTo((int) (player.getDuration() * seekBar.getProgress() * 1.0f / 100));
                }
            }
        });

        mContentUpdateTimer = new DisposableCountDownTimer(Integer.MAX_VALUE, 200) {
            // Position seen on the previous tick; -1 until the first one.
            int lastPos = -1;

            @Override
            public void onTick(long millisUntilFinished) {
                if (player == null) {
                    return;
                }

                int curPos = player.getCurrentPosition();
                int duration = player.getDuration();
                // E.g. curPos 75500 and duration 300000 give 75 s and 300 s, progress 25 and
                // labels "01:15" and "05:00"; the durationSecond check avoids dividing by zero for
                // clips under one second.
                if (curPos > 0 && duration > 0) {
                    int seconds = curPos / 1000;
                    int durationSecond = duration / 1000;
                    if (durationSecond > 0) {
                        progress.setProgress((seconds * 100) / durationSecond);
                    }
                    String durationStr = String.format("%02d:%02d", durationSecond / 60, durationSecond % 60);
                    String secondsStr = String.format("%02d:%02d", seconds / 60, seconds % 60);
                    currentTime.setText(secondsStr);
                    totalTime.setText(durationStr);
                }

                if (curPos > 0 && player.isPlaying()) {
                    // The loading view is hidden only when the position advanced by 180 to 220 ms
                    // since the last tick, matching the 200 ms period. Other jumps, such as seeks
                    // or stalls, only update lastPos.
                    if (Math.abs(lastPos - curPos) < 180 || Math.abs(lastPos - curPos) > 220) {
                        lastPos = curPos;
                        return;
                    } else {
                        lastPos = curPos;
                    }
                    showLoadingView(false);
                }
            }

            @Override
            public void onFinish() {

            }
        };

        mContentUpdateTimer.start();

        // The icon shows the action the next tap will take: play while paused, pause while
        // playing.
        btnPlay.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
                btnPlay.setImageResource(R.drawable.course_icon_play_normal);
            } else {
                player.start();
                btnPlay.setImageResource(R.drawable.course_icon_pause_normal);
            }
        });

        btnPlay.setImageResource(R.drawable.course_icon_pause_normal);

    }

    private void hideController() {
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    private void showController() {
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);

    }

    /**
     * Every exit, back or completion, passes here, so the timer stops ticking against a closed
     * screen.
     */
    @Override
    public void finish() {
        super.finish();
        mContentUpdateTimer.cancel();

    }

    private void showLoadingView(boolean show) {
        if (show) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }
}
