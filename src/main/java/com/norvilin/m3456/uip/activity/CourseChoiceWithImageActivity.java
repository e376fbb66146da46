/*
 * Runs a listen-and-choose quiz over the pages of one subnode taken from the launching intent.
 * Each page shows a text, an image, an "n/total" title and a set of answer buttons, and plays that
 * page's prompt audio. The field current is the page index shared by renderPage, next and the
 * next-button listener. A correct tap moves to the following page after 500 ms. After the last
 * page the screen shows a toast and finishes, and for a logged-in user it reports completion to
 * the server and posts a StudyLog event on EventBus.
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
import com.norvilin.m3456.util.ImageDisplayer;
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.synenex.shizi.service.AudioService;
import com.synenex.shizi.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CourseChoiceWithImageActivity extends UIBaseActivity {
    @BindView(R.id.back)
    View back;
    @BindView(R.id.play_voice)
    View playAudio;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.star)
    ImageView star;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.image)
    ImageView image;
    /**
     * renderPage fills only the first choiceCount entries, in choice_1 to choice_5 order, so a
     * page's count above five would index past this array.
     */
    @BindViews({R.id.choice_1, R.id.choice_2, R.id.choice_3, R.id.choice_4, R.id.choice_5}) TextView[] choices;
    /**
     * Zero-based page index; it indexes every per-page array of the subnode (audios, audio_texts,
     * covers, choice_counts, correct_indexs).
     */
    private int current = 0;
    ShubaoLesson.ShubaoSubNode subnode;
    ShubaoLesson.ShubaoNode node;
    ShubaoLesson lesson;
    ShubaoCourse course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_course_choice_with_image);
        TrackUtil.trackEvent("ktsh_choice", "view");
        ButterKnife.bind(this);
        init();
    }
    /**
     * Options for the page now shown; renderPage rebuilds it on every page and the choice
     * listeners read from it.
     */
    List<String> answers;
    private void init() {
        // The four extras must be present; subnode is read at once by renderPage, while node,
        // lesson and course are only read when the last page is completed.
        subnode = (ShubaoLesson.ShubaoSubNode) getIntent().getSerializableExtra("subnode");
        node = (ShubaoLesson.ShubaoNode) getIntent().getSerializableExtra("node");
        lesson = (ShubaoLesson) getIntent().getSerializableExtra("lesson");
        course = (ShubaoCourse) getIntent().getSerializableExtra("course");
        AudioService.getInstance();
        back.setOnClickListener(v -> finish());
        // Skips ahead without an answer and without the 500 ms delay; on the last page it does
        // nothing, so it never reaches the completion report.
        next.setOnClickListener(v -> {
            if (current < subnode.getAudios().length - 1) {
                current += 1;
                renderPage();
            }
        });

        playAudio.setOnClickListener(v -> {
            ViewUtils.disableFor1Second(v);
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        });
        renderPage();
    }
    /**
     * One player serves every page: renderPage resets it for the new source and onDestroy releases
     * it.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    MediaRecorder mMediaRecorder;

    /**
     * Grows the star from 10% to full size over one second about a pivot at half of 60 dp on each
     * axis, keeps the last frame, then clears and hides it one second after the animation ends.
     */
    private void playEffect() {
        star.setVisibility(View.VISIBLE);
        ScaleAnimation sa = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Utility.dp2px(60)/2, Utility.dp2px(60)/2);
        sa.setDuration(1000);
        sa.setFillEnabled(true);
        sa.setFillAfter(true);
        sa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            star.clearAnimation();
                            star.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {

                        }
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        star.setAnimation(sa);
        sa.startNow();
    }

    private static final int GET_RECODE_AUDIO = 1;

    private static String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Runs after a correct tap. current is advanced at once but the page is drawn 500 ms later,
     * and not at all if the activity was destroyed in between.
     */
    private void next()  {
        if (current < subnode.getAudios().length - 1) {
            current += 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed()) {
                        renderPage();
                    }
                }
            }, 500);

        } else {
            ToastUtils.show(CourseChoiceWithImageActivity.this, "本课学习结束", Toast.LENGTH_SHORT);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
            // A guest still gets the toast and the delayed finish, but this return comes before
            // both the server report and the EventBus post.
            if (User.getCurrent() == null) {
                return;
            }
            // Success and failure are both ignored, so a failed report is not retried.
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
            // Carries the same ids as the server call but ordered course, lesson, node, subnode,
            // with the course id as a number rather than a string.
            EventBus.getDefault().post(new StudyLog(course.getId(), lesson.getId(), node.getId(), subnode.getId(), "node_complete"));
        }
    }

    private void renderPage() {
        content.setText(subnode.getAudio_texts()[current]);
        title.setText((current + 1) + "/" + subnode.getAudios().length);

        // Count rule: default 3, lowered to choice_count when that is below 3, and replaced by
        // choice_counts[current] whenever that array exists; e.g. choice_count 5 with no array
        // gives 3, choice_count 2 gives 2, and counts {4,2} on page 1 give 2.
        int choiceCount = 3;

        if(subnode.getChoice_count() < 3){
            choiceCount = subnode.getChoice_count();
        }

        if(subnode.getChoice_counts() != null){//优先按数组
            choiceCount = subnode.getChoice_counts()[current];
        }
        for (int i = 0; i < choices.length; i++) {
            choices[i].setVisibility(View.GONE);
        }

        // answer_texts is one flat list of all pages' options, so a page starts after the counts
        // of all earlier pages; e.g. counts {3,4,2} on page 2 give start 7 and options 7 to 8. For
        // any page after the first this reads choice_counts.
        int startIndex = 0;
        for(int i = 0;i < current; i++){
            startIndex = startIndex + subnode.getChoice_counts()[i];
        }


        // The range must lie within answer_texts, else subList throws IndexOutOfBoundsException;
        // the fixed-size list still allows the swap below.
        answers = Arrays.asList(subnode.getAnswer_texts()).subList(startIndex, startIndex + choiceCount);

        ImageDisplayer.displayImage(subnode.getCovers()[current],image, ImageView.ScaleType.CENTER_INSIDE);



        int correctIndex = 0;
        // Without correct_indexs the first option of the group is correct and is moved to a random
        // slot: a whole number 0 to 99 modulo choiceCount, e.g. 37 % 3 = 1 swaps slots 0 and 1;
        // choiceCount must be above zero here.
        if (subnode.getCorrect_indexs() == null) {//默认为第一个为正确答案
            correctIndex = (int) (Math.random() * 100) % choiceCount;
            Collections.swap(answers, 0, correctIndex);
        }else{
            // With correct_indexs the given slot is trusted as is and the options stay unshuffled.
            correctIndex = subnode.getCorrect_indexs()[current];
        }
        for (int i = 0; i < choiceCount; i++) {
            choices[i].setVisibility(View.VISIBLE);
            choices[i].setText(answers.get(i));
            // Copies into finals so each listener lambda keeps its own slot and the page's correct
            // slot.
            final int index = i;
            final int correct = correctIndex;
            // Any tap pauses the prompt audio, so replay can still start it. A wrong answer gets no
            // other feedback; the correct one takes no second tap before the next page.
            choices[i].setOnClickListener(v -> {
                mediaPlayer.pause();
                if (index == correct) {
                    v.setOnClickListener(null);
                    AudioService.getInstance().playEffect(R.raw.audio_success);
                    next();
                }

            });
        }
        try {
            // reset returns the player to idle so a new data source can be set for this page;
            // prepareAsync returns at once.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(subnode.getAudios()[current]);
            mediaPlayer.prepareAsync();// 进行缓冲
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Attached after prepareAsync, which still works because the prepared callback arrives
        // later on the main looper; it starts the prompt as soon as it is loaded.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {// 装载完毕 开始播放流媒体
                mp.start();
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from stopping or releasing is swallowed so destruction carries on.
        try {
            if(mediaPlayer != null){
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            if(mMediaRecorder != null){
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {

        }

    }

}
