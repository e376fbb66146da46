/*
 * Runs a listening quiz for one lesson sub-node. Each page plays a question clip, then plays the
 * answer clips one after another while enlarging the matching choice, and the learner taps the
 * choice they think is right. renderPage builds the page at index current from the sub-node's
 * arrays. A correct tap calls next(), which either renders the following page after a delay or, on
 * the last page, closes the screen and reports completion to the server and over EventBus. One
 * MediaPlayer serves every clip and gets fresh listeners each time its source changes.
 */
package com.norvilin.m3456.uip.activity;

import android.Manifest;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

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
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.synenex.shizi.service.AudioService;
import com.synenex.shizi.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CourseChoiceActivity extends UIBaseActivity {
    private static final int GET_RECODE_AUDIO = 1;

    private static String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO
    };
    @BindViews({R.id.choice_1, R.id.choice_2, R.id.choice_3})
    TextView[] choices;
    MediaRecorder mMediaRecorder;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.play_voice)
    View playAudio;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.star)
    ImageView star;
    /**
     * Filled from the intent's extras. subnode supplies every per-page array and must be present,
     * because renderPage dereferences it at once.
     */
    ShubaoLesson.ShubaoSubNode subnode;
    ShubaoLesson.ShubaoNode node;
    ShubaoLesson lesson;
    ShubaoCourse course;
    /**
     * One player is reused for the question clip, each answer clip and replays. Each new clip
     * starts with reset(), so that a new data source can be set.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Zero-based page index. The checks before each increment keep it between 0 and
     * getAudios().length - 1.
     */
    private int current = 0;
    /**
     * Per-page answer audios, texts and correctness flags, rebuilt by renderPage. They stay
     * index-aligned, so the swaps move a choice's audio, text and flag together.
     */
    List<String> answerAudios;
    List<String> answers;
    List<Boolean> answerCorrects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_course_choice);
        TrackUtil.trackEvent("ktsh_choice", "view");
        ButterKnife.bind(this);
        init();
    }




    private void init() {
        subnode = (ShubaoLesson.ShubaoSubNode) getIntent().getSerializableExtra("subnode");
        node = (ShubaoLesson.ShubaoNode) getIntent().getSerializableExtra("node");
        lesson = (ShubaoLesson) getIntent().getSerializableExtra("lesson");
        course = (ShubaoCourse) getIntent().getSerializableExtra("course");
        AudioService.getInstance();
        back.setOnClickListener(v -> {
            finish();
        });
        // Skips ahead without an answer and does nothing on the last page, so this button never
        // triggers the completion report.
        next.setOnClickListener(v -> {
            if (this.current < subnode.getAudios().length - 1) {
                current++;
                renderPage();
            }
        });

        // Restarts from the beginning whatever clip the player currently holds.
        playAudio.setOnClickListener((v) -> {
            ViewUtils.disableFor1Second(v);

            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        });

        renderPage();
    }


    /**
     * Pops the star in by scaling it from 10% to full size over one second and holding that size.
     * One second after the scale ends, it clears the animation and hides the star; errors while
     * hiding are ignored.
     */
    private void playEffect() {
        star.setVisibility(View.VISIBLE);

        ScaleAnimation scaleAnimation =
                new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Utility.dp2px(300) / 2, Utility.dp2px(35) / 2);

        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 隐藏
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            star.clearAnimation();
                            star.setVisibility(View.INVISIBLE);
                        } catch (Exception ex) {
                        }
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        star.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
    }

    /**
     * Called after a correct tap. current advances at once, before the 500 ms delay, and the
     * delayed render is skipped if the activity has been destroyed in the meantime.
     */
    private void next() {
        if (this.current < subnode.getAudios().length - 1) {
            current++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed()) {
                        renderPage();
                    }
                }
            }, 500);
        } else {
            // On the last page the toast and the 1.5 s finish happen even with no signed-in user.
            // Only the server log and the EventBus StudyLog below require a current user.
            ToastUtils.show(this, "本课学习结束", Toast.LENGTH_SHORT);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
            if (User.getCurrent() == null) {
                return;
            }
            // Sends the course id as a string. Both success and failure of the call are ignored.
            RetrofitAdapter.getInstance().create(UserAPI.class)
                    .postStudyLog(User.getCurrent().getId(), subnode.getId(),
                            node.getId(), lesson.getId(),
                            String.valueOf(course.getId()), "node_complete")
                    .enqueue(new BaseApiListener<Void>() {
                        @Override
                        protected void onApiSuccess(Void data) {

                        }

                        @Override
                        protected void onApiFailure(ApiErrorMessage errorMessage) {

                        }
                    });
            EventBus.getDefault().post(new StudyLog(course.getId(), lesson.getId(), node.getId(), subnode.getId(), "node_complete"));
        }
    }



    private void renderPage() {
        // Text and counter come from position current; for example, current 0 with 5 audios shows
        // "1/5".
        this.content.setText(subnode.getAudio_texts()[current]);
        this.title.setText((current + 1) + "/" + subnode.getAudios().length);

        // At most three choice views exist, so count caps the shown choices at 3. With
        // choice_count 2, the third view is hidden.
        int count = subnode.getChoice_count() < 3 ? subnode.getChoice_count() : 3;

        if (count == 2) {
            this.choices[2].setVisibility(View.GONE);
        }
        // Answers are stored in consecutive groups of choice_count per page. With choice_count 3,
        // page current 1 uses entries 3 to 5 (end index 6 excluded).
        this.answerAudios = Arrays.asList(subnode.getAnswer_audios()).subList(
                this.current * subnode.getChoice_count(), (this.current + 1) * subnode.getChoice_count());
        this.answers = Arrays.asList(subnode.getAnswer_texts()).subList(
                this.current * subnode.getChoice_count(), (this.current + 1) * subnode.getChoice_count());
        // The first entry of each group counts as correct. The flags start as true, false, false
        // and are swapped together with the answers.
        this.answerCorrects = new ArrayList<>();
        this.answerCorrects.add(true);
        this.answerCorrects.add(false);
        this.answerCorrects.add(false);

        double rand = Math.random();

        // Move the correct answer to a random position among the shown choices
        if (rand > 0.66) {
            // Example: rand 0.8 moves the correct answer to index 1. rand 0.5 moves it to index 2
            // only when three choices show; otherwise it stays at 0, as it does for any rand of
            // 0.33 or less.
            Collections.swap(this.answerAudios, 0, 1);
            Collections.swap(this.answerCorrects, 0, 1);
            Collections.swap(this.answers, 0, 1);
        } else if (rand > 0.33 && count > 2) {
            Collections.swap(this.answerAudios, 0, 2);
            Collections.swap(this.answerCorrects, 0, 2);
            Collections.swap(this.answers, 0, 2);
        }

        // Only the first count views get listeners. A wrong choice just pauses the audio, so replay
        // can still start it; the correct one takes no second tap before the next page.
        for (int i = 0; i < count; i++) {
            choices[i].setText(this.answers.get(i));
            final int index = i;
            choices[i].setOnClickListener(v -> {
                mediaPlayer.pause();
                if (answerCorrects.get(index)) {
                    v.setOnClickListener(null);
                    AudioService.getInstance().playEffect(R.raw.audio_success);
                    this.next();
                }
            });
        }


        try {
            // reset() clears the previous clip so that setDataSource is allowed again.
            // prepareAsync returns immediately, and the prepared listener below starts playback.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(subnode.getAudios()[current]);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        // When the question clip ends, the answer clips start with the first choice.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playAnswer(0);
            }
        });
    }


    /**
     * Plays answer clip i while enlarging choice i. Its completion listener chains on to i + 1
     * until choice_count clips have played; with choice_count 3 the chain runs 0, 1, 2 and then
     * stops. Errors while setting the source are swallowed, so the highlight still runs without
     * sound.
     */
    private void playAnswer(int i) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this.answerAudios.get(i));
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
        }


        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaplayer) {
                mediaplayer.start();
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (i + 1 >= subnode.getChoice_count()) {
                    return;
                }
                if (i + 1 < subnode.getChoice_count()) {
                    playAnswer(i + 1);
                }
            }
        });

        showAnswer(i);
    }

    /**
     * Drops any running highlight on all choices, then scales choice i up to 120% over 300 ms and
     * holds that size. A separate timer clears the animation 3 s after the start, which returns
     * the choice to normal size.
     */
    private void showAnswer(final int i) {
        for (TextView choice : choices) {
            choice.clearAnimation();
        }

        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Utility.dp2px(300) / 2, Utility.dp2px(35) / 2);

        scaleAnimation.setDuration(300);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        choices[i].setAnimation(scaleAnimation);
        scaleAnimation.startNow();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    choices[i].clearAnimation();
                } catch (Exception ex) {
                }
            }
        }, 3000);
    }


    @Override
    public void finish() {
        super.finish();

    }

    /**
     * Stops and frees the shared player when the screen is destroyed. stop() can throw for a
     * player in the wrong state, and any exception here is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            if (mMediaRecorder != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }catch (Exception ex) {}


    }


}
