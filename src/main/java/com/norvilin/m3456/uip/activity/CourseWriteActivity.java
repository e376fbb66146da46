/*
 * Runs a page-by-page writing exercise for one sub-node. Each page shows a cover image, plays its
 * audio and clears a canvas for the user to write on. current indexes the shown page, and next
 * either moves on or, on the last page, ends the exercise. For a signed-in user, ending posts a
 * node_complete log to the server and a matching StudyLog on EventBus, then the screen closes
 * after a short delay. One MediaPlayer is reused for every page.
 */
package com.norvilin.m3456.uip.activity;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.UserAPI;
import com.norvilin.m3456.data.ShubaoCourse;
import com.norvilin.m3456.data.ShubaoLesson;
import com.norvilin.m3456.data.ShubaoLesson.ShubaoNode;
import com.norvilin.m3456.data.ShubaoLesson.ShubaoSubNode;
import com.norvilin.m3456.data.StudyLog;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.facebook.drawee.view.SimpleDraweeView;
import com.synenex.shizi.service.AudioService;
import com.synenex.shizi.utils.ImageDisplayer;
import com.mukesh.DrawingView;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class CourseWriteActivity extends UIBaseActivity {

    @BindView(R.id.draw)
    DrawingView drawingView;
    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.back)
    View back;

    MediaRecorder mMediaRecorder;
    MediaPlayer mediaPlayer = new MediaPlayer();

    ShubaoSubNode subnode;
    ShubaoNode node;
    ShubaoLesson lesson;
    ShubaoCourse course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_course_write);
        TrackUtil.trackEvent("ktsh_write", "view");

        ButterKnife.bind(this);
        init();
    }

    private void init() {
        subnode = (ShubaoSubNode) getIntent().getSerializableExtra("subnode");
        node = (ShubaoNode) getIntent().getSerializableExtra("node");
        lesson = (ShubaoLesson) getIntent().getSerializableExtra("lesson");
        course = (ShubaoCourse) getIntent().getSerializableExtra("course");
        AudioService.getInstance();
        drawingView.initializePen();
        // The pen width is 12 dp converted to pixels, so it scales with screen density.
        drawingView.setPenSize(Utility.dp2px(12));
        drawingView.setPenColor(getResources().getColor(R.color.main_color));

        back.setOnClickListener(v -> {
            finish();
        });

        next.setOnClickListener(v -> {
            next();
        });

        renderPage();
    }

    private void next() {

        // The page count is the number of audios; with 3 audios, current 0 and 1 move on, and at
        // current 2 the test 2 < 2 fails, which ends the exercise.
        if (current < subnode.getAudios().length-1) {
            current++;
            renderPage();
        } else {
            //课程结束
            next.setOnClickListener(null);
            ToastUtils.show(this, "本课学习结束", Toast.LENGTH_SHORT);
            // The screen closes 1500 ms later, so the toast is visible before it goes.
            new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1500);

            // For a guest, neither the server log nor the EventBus event is sent; only the delayed
            // close happens.
            if (User.getCurrent() == null) {
                return;
            }
            RetrofitAdapter.getInstance().create(UserAPI.class).postStudyLog(User.getCurrent().getId(), subnode.getId(), node.getId(), lesson.getId(), String.valueOf(course.getId()), "node_complete").enqueue(new BaseApiListener<Void>() {
                @Override
                protected void onApiSuccess(Void data) {

                }

                @Override
                protected void onApiFailure(ApiErrorMessage error) {

                }
            });
            // Screens with an onEventMainThread(StudyLog) method, such as the course list and node
            // detail, can mark the sub-node finished from this event without fetching again.
            EventBus.getDefault().post(new StudyLog(course.getId(), lesson.getId(), node.getId(), subnode.getId(), "node_complete"));
        }
    }

	/**
	 * Zero-based index of the shown page, from 0 to the audio count minus one; the covers array is
	 * read with the same index.
	 */
	private int current = 0;

    private void renderPage() {

        try {
            drawingView.clear();
            // The counter counts from 1, for example "1/3" on the first of three pages.
            title.setText(current + 1 + "/" + subnode.getAudios().length);
        } catch (Exception e) {

        }

        ImageDisplayer.displayImage(subnode.getCovers()[current], image, ImageView.ScaleType.CENTER_INSIDE);

        try {
            // reset puts the player back in the idle state that setDataSource needs, whatever
            // state the previous page left it in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(subnode.getAudios()[current]);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Playback starts only when the asynchronous prepare reports ready; the completion
        // listener does nothing.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

            }
        });
    }

    @OnClick(R.id.clear)
    public void clear() {

        // Clears the strokes on the current page and leaves the page and audio unchanged.
        drawingView.clear();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {

            // stop can throw IllegalStateException in some player states, and the catch keeps
            // onDestroy from crashing.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }

            if (mMediaRecorder != null) {

                mediaPlayer.stop();
                mediaPlayer.release();
            }

        } catch (Exception e) {

        }

    }
}
