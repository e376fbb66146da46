/*
 * Runs a listen-and-record exercise for one sub-node. It plays each audio clip in turn, shows the
 * clip's text, and pages a pager of cover images or pinyin cards, while the learner records an
 * answer. The index current is shared state: renderPage reads it to pick the text, the audio and
 * the pager page, and the next button, the completion listener and next() move it forward. A
 * record tap or the 20-second timer ends a recording, plays a success sound and a star animation,
 * then calls next(). next() either renders the following clip or, after the last one, logs
 * "node_complete" and closes the screen.
 */
package com.norvilin.m3456.uip.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dinuscxj.progressbar.CircleProgressBar;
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
import com.norvilin.m3456.view.CardView;
import com.synenex.shizi.service.AudioService;
import com.synenex.shizi.utils.ViewUtils;
import com.liwenwei.pinyintextview.PinyinTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AudioAnswerActivity extends UIBaseActivity {


    @BindView(R.id.back)
    View back;
    @BindView(R.id.play_voice)
    View playAudio;
    @BindView(R.id.record)
    View record;
    @BindView(R.id.play_record)
    View playRecord;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.star)
    ImageView star;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.line_progress)
    CircleProgressBar progressBar;
    /**
     * These four come from intent extras in init. Only subnode drives the screen; the other three
     * supply ids for the completion log.
     */
    ShubaoCourse course;
    ShubaoLesson lesson;
    ShubaoLesson.ShubaoNode node;
    ShubaoLesson.ShubaoSubNode subnode;

    /**
     * A single player serves every clip. renderPage resets it before each new source, and
     * onDestroy stops and releases it.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_course_test_audio);
        // Binding must come before init, because init sets listeners on the bound views right
        // away.
        ButterKnife.bind(this);
        TrackUtil.trackEvent("ktsh_audio_answer", "view");
        init();
        verifyAudioPermissions(this);
    }


    private void init() {
        // The subnode's audios, audio_texts and is_need_answers arrays are all indexed by current,
        // so they are expected to have the same length.
        subnode = (ShubaoLesson.ShubaoSubNode) getIntent().getSerializableExtra("subnode");
        node = (ShubaoLesson.ShubaoNode) getIntent().getSerializableExtra("node");
        lesson = (ShubaoLesson) getIntent().getSerializableExtra("lesson");
        course = (ShubaoCourse) getIntent().getSerializableExtra("course");

        AudioService.getInstance();
        back.setOnClickListener((v) -> mActivity.finish());
        // Skips to the next clip without recording. On the last clip, for example current 2 of 3,
        // the check 2 < 2 fails and nothing happens, so this button never triggers the completion
        // path.
        next.setOnClickListener(v -> {
            if (current < subnode.getAudios().length - 1) {
                current++;
                renderPage();
            }
        });

        // When covers are present, the pager shows one image per cover. Otherwise it shows one
        // pinyin card per entry of getPinyins.
        if (subnode.getCovers() != null) {
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return subnode.getCovers().length;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView imageView = new ImageView(container.getContext());
                    ImageDisplayer.displayImage(subnode.getCovers()[position], imageView, ImageView.ScaleType.CENTER_INSIDE);
                    container.addView(imageView);
                    imageView.setOnClickListener((view) -> {

                    });
                    return imageView;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                    return view == o;
                }
            });
        } else {
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return subnode.getPinyins().length;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    CardView itemView = new CardView(container.getContext());
                    // Texts and pinyins are paired by position, with one '#'-separated syllable
                    // per character. For example, a 3-character text with "ma#ma# " splits into
                    // three parts, giving three tokens.
                    String textToRead = subnode.getTexts()[position];
                    String pinyin = subnode.getPinyins()[position];
                    char[] textArray = textToRead.toCharArray();
                    String[] pinyinArray = pinyin.split("#");
                    // When the character and syllable counts differ, the activity shows an error
                    // toast, finishes, and returns null instead of a page.
                    if (textArray.length != pinyinArray.length) {
                        ToastUtils.showShort("数据错误，请升级到最新版本APP使用");
                        AudioAnswerActivity.this.finish();
                        return null;
                    }
                    List<PinyinTextView.Token> tokenList = new ArrayList<>();
                    for (int i = 0; i < textArray.length; i++) {
                        PinyinTextView.Token token = new PinyinTextView.Token();
                        token.setText(String.valueOf(textArray[i]));
                        token.setPinyin(pinyinArray[i]);
                        // Characters with a non-blank syllable are drawn in red, and pinyin and
                        // character share that color. Whitespace-only syllables, like the " " in
                        // the example above, are drawn in the dark font color.
                        if (!TextUtils.isEmpty(pinyinArray[i].trim())) {
                            token.setTextColor(AudioAnswerActivity.this.getResources().getColor((R.color.red)));
                            token.setPinyinColor(getResources().getColor((R.color.red)));
                        } else {
                            token.setTextColor(AudioAnswerActivity.this.getResources().getColor((R.color.FONT_DARK)));
                            token.setPinyinColor(getResources().getColor((R.color.FONT_DARK)));
                        }
                        tokenList.add(token);
                    }
                    itemView.pinyinTextView.setPinyinTextByTokens(tokenList, 2);
                    itemView.pinyinTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    itemView.pinyinTextView.setTextSize(Utility.dp2px(32));

                    container.addView(itemView);

                    return itemView;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                    return view == o;
                }

            });
        }
        playAudio.setOnClickListener(v -> {
            ViewUtils.disableFor1Second(v);
            TrackUtil.trackEvent("ktsh_node_replay", "click");
            // Replay rewinds the current clip. It relies on renderPage having already set and
            // prepared that clip.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        });

        record.setOnClickListener(v -> {
            ViewUtils.disableFor1Second(v);
            TrackUtil.trackEvent("ktsh_node_record", "click");
            // isRecording makes the button a toggle. The first tap starts recording; the second
            // tap ends the answer exactly as the timer's onFinish does: stop, success sound, star,
            // advance.
            if (isRecording) {
                stopRecord();
                AudioService.getInstance().playEffect(R.raw.audio_success);
                playEffect();
                next();
            } else {
                startRecord();
            }
        });
        renderPage();
    }

    private void playEffect() {
        star.setVisibility(View.VISIBLE);
        // Grows the star from 10% to full size. The pivot is given in absolute pixels at half of
        // 93dp by 34dp.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f,
                0.1f, 1.0f, Utility.dp2px(93) / 2, Utility.dp2px(34) / 2);
        //设置动画执行时间
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillEnabled(true);
        //设置动画执行完成后不回到初始状态
        scaleAnimation.setFillAfter(true);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the one-second grow, fillAfter keeps the star at full size for another
                // second, and then the animation is cleared and the star hidden.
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

        // Attaching and calling startNow runs the animation at once, without waiting for the next
        // layout pass.
        star.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
    }

    private void next() {

        // Uses the same bound as the next button. With 4 clips, indexes 0 to 2 advance and the
        // next clip is rendered after 500 ms; at index 3 the lesson ends.
        if (current < subnode.getAudios().length - 1) {
            current++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    renderPage();
                }
            }, 500);
        } else {
            // On the last clip, a toast is shown, the screen closes after 1.5 s, and completion is
            // reported.
            ToastUtils.show(this, "本课学习结束", Toast.LENGTH_SHORT);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
            // 发送请求
            User user = User.getCurrent();
            // With no current user, neither the server log nor the EventBus record is sent, but
            // the delayed finish above still closes the screen.
            if (user == null) {
                return;
            }

            // The response is ignored in both callbacks. The course id is sent as a string, and
            // the other ids are sent as returned.
            RetrofitAdapter.getInstance().create(UserAPI.class).postStudyLog(user.getId(), subnode.getId(), node.getId(), lesson.getId(), String.valueOf(course.getId()), "node_complete").enqueue(new BaseApiListener<Void>() {
                @Override
                protected void onApiFailure(ApiErrorMessage error) {
                }

                @Override
                protected void onApiSuccess(Void data) {

                }
            });

            // Local subscribers receive the same "node_complete" record straight after the request
            // is queued, not after it succeeds.
            EventBus.getDefault().post((new StudyLog(course.getId(), lesson.getId(), node.getId(), subnode.getId(), "node_complete")));
        }
    }

    /**
     * Index of the clip being shown. It starts at 0 and only ever increases.
     */
    private int current = 0;

    private void renderPage() {
        // Clears the recording progress ring left over from the previous clip.
        progressBar.setProgress(0);
        content.setText(subnode.getAudio_texts()[current]);
        // For example, the second of five clips shows "2/5".
        title.setText((current + 1) + "/" + subnode.getAudios().length);
        try {
            // reset puts the player back to idle so a new source can be set. prepareAsync then
            // fires the prepared listener, which starts playback on its own.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(subnode.getAudios()[current]);

            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The listeners are set again on every render. They read current when they fire, not when
        // they are set.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 不需要回答时直接进入下一条
                if (!subnode.getIs_need_answers()[current]) {
                    // For the last clip, this goes through next(), so a run of no-answer clips
                    // ends the lesson with the toast and the completion log.
                    if (current < subnode.getAudios().length - 1) {
                        current++;
                        renderPage();
                    } else {
                        next();
                    }
                }
            }
        });
        // Keeps pager page i aligned with clip i.
        pager.setCurrentItem(current);
    }

    /**
     * Created lazily in startRecord and nulled after every stop, so each recording gets a fresh
     * recorder.
     */
    MediaRecorder mMediaRecorder;
    boolean isRecording = false;

    /**
     * Playback is paused before the microphone opens, so replay can still seek and start it.
     * isRecording is set before setup, so a failed setup still routes the next tap to stopRecord.
     * Each recording gets its own "yyyyMMdd_HHmmss.m4a" file under /test/ on external storage.
     */
    public void startRecord() {

        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            isRecording = true;
            mediaPlayer.pause();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            // The file name is the start time formatted with a China-locale calendar. A start at
            // 14:05:09 produces a name like "..._140509.m4a".
            String strDate = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".m4a";
            //录音文件保存地址
            File recordFile = new File(Environment.getExternalStorageDirectory() + "/test/");
            if (!recordFile.exists()) {
                recordFile.mkdirs();
            }
            String path = Environment.getExternalStorageDirectory() + "/test/" + strDate;
            mMediaRecorder.setOutputFile(path);

            mMediaRecorder.prepare();
            mMediaRecorder.start();

        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each one-second tick adds 5 to the ring, so 20 ticks add up to 100. onFinish then stops
        // the recording and advances, as a second tap would.
        timer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                progressBar.setProgress(progressBar.getProgress() + 5);
            }

            @Override
            public void onFinish() {
                stopRecord();
                AudioService.getInstance().playEffect(R.raw.audio_success);
                playEffect();
                next();
            }
        };
        timer.start();
    }


    CountDownTimer timer;

    /**
     * Callers reach this only after startRecord has created the timer and recorder. Cancelling the
     * timer first stops onFinish from ending the same recording again. If stop() throws, the catch
     * resets and releases the recorder instead, and mMediaRecorder is cleared on both paths.
     */
    public void stopRecord() {

        try {
            timer.cancel();
            isRecording = false;
            progressBar.setProgress(0);
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
        } catch (RuntimeException e) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

    }

    /**
     * Request code passed with the permission request.
     */
    private static final int GET_RECODE_AUDIO = 1;
    private static String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * 获取录音权限
     */
    public static void verifyAudioPermissions(Activity activity) {
        // Asks only when the permission is not already granted. requestPermissions returns
        // immediately, without waiting for the user's answer.
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有录音权限，去申请录音权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, PERMISSION_AUDIO,
                    GET_RECODE_AUDIO);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from recording, animating or advancing after the
        // screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        // stop() throws if the player or recorder is not in a state that allows it, and the empty
        // catch absorbs that.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                mMediaRecorder.release();
            }
        } catch (Exception e) {

        }

    }
}
