/*
 * Holds lesson progress in static fields and moves a lesson from step to step. init loads the
 * lesson list and the history from Hawk storage, and fetches the list from LessonAPI when none is
 * stored. initLesson must then pick a lesson before next, getCurrentStep, isEnd or isExam are
 * used. Each next call opens the screen for the following step. Past the last step it records the
 * finished lesson and calls updateAsync, which persists both lists and reports the finished count.
 */
package com.synenex.shizi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norvilin.m3456.AppCxt;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.DeviceAPI;
import com.norvilin.m3456.util.DeviceUtils;
import com.norvilin.m3456.util.TrackUtil;
import com.synenex.shizi.api.LessonAPI;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.synenex.shizi.data.Lesson;
import com.synenex.shizi.data.LessonBody;
import com.synenex.shizi.data.LessonTrack;
import com.synenex.shizi.data.Step;
import com.synenex.shizi.ui.activity.ExamSelectCharActivity;
import com.synenex.shizi.ui.activity.ExamSelectImageActivity;
import com.synenex.shizi.ui.activity.TeachActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Date;

public class LessonUtils {

    /**
     * Null until init reads it from Hawk or the network request succeeds.
     */
    public static LessonBody LESSON_BODY;
    /**
     * History of finished lessons, appended in next.
     */
    public static ArrayList<LessonTrack> LESSON_TRACKS;

    public static int currentLessonIndex;
    public static Lesson lesson;
    /**
     * Index into lesson's steps; -1 means no step has been entered yet.
     */
    public static int currentStepIndex;
    /**
     * Running score of +10 per right answer and -5 per wrong one, so 3 right and 2 wrong give 30 -
     * 10 = 20.
     */
    public static int score;

    public static void init() {
        if (LESSON_BODY == null) {
            LESSON_BODY = Hawk.get("data_lesson_body");
            // The list is fetched only when nothing is stored. On success it is also persisted
            // through updateAsync, so the next init finds it in Hawk.
            if (LESSON_BODY == null) {
                RetrofitAdapter.getInstance().create(LessonAPI.class)
                        .lessons()
                        .enqueue(new BaseApiListener<LessonBody>() {
                            @Override
                            protected void onApiSuccess(LessonBody data) {
                                LESSON_BODY = data;
                                if (onDataReadyListener != null) {
                                    onDataReadyListener.onDataRefresh();
                                }
                                updateAsync();
                            }

                            @Override
                            protected void onApiFailure(ApiErrorMessage errorMessage) {
                                // On failure LESSON_BODY stays null, so a later init tries again.
                                Toast.makeText(AppCxt.getApplication(), "网路连接错误", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
        if (LESSON_TRACKS == null) {
            LESSON_TRACKS = Hawk.get("data_lesson_track");
            if (LESSON_TRACKS == null) {
                LESSON_TRACKS = new ArrayList<>();
            }
        }

    }

    private void fun() {

    }

    public static void initLesson(int index) {
        // Starting at -1 lets the first next call move to step 0.
        currentStepIndex = -1;
        currentLessonIndex = index;
        lesson = LESSON_BODY.getData().get(currentLessonIndex);
        score = 0;
    }

    public static void pushRight() {
        score += 10;
    }

    public static void pushWrong() {
        score -= 5;
    }

    public static Step getCurrentStep() {
        // Returns null when there is no lesson or the index is past the end.
        if (lesson == null || currentStepIndex >= lesson.getSteps().size()) {
            return null;
        }
        return lesson.getSteps().get(currentStepIndex);
    }

    public static boolean isEnd() {
        // True on the last step: with 5 steps it becomes true at index 4.
        return currentStepIndex >= lesson.getSteps().size() - 1;
    }

    public static boolean isExam() {
        // Reads the type from the lesson list at currentLessonIndex; type 1 marks an exam lesson.
        return LESSON_BODY.getData().get(currentLessonIndex).getType() == 1;
    }

    /**
     * Advances one step. Past the last step it finishes the activity, marks the lesson finished,
     * notifies onDataReadyListener (which must be set), records a history entry and persists.
     * Otherwise it opens the activity for the new step.
     */
    public static void next(Context context) {
        currentStepIndex++;
        // Reaching the step count, for example index 5 with 5 steps, means the lesson is done.
        if (currentStepIndex >= lesson.steps.size()) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            lesson.setFinish(true);
            TrackUtil.trackEvent("shizi", "lesson_finish", lesson.title, 1L);
            onDataReadyListener.onDataRefresh();

            Lesson finishedLesson = LESSON_BODY.getData().get(currentLessonIndex);
            LessonTrack track = new LessonTrack();
            track.setTitle(finishedLesson.getTitle());
            track.setIndex(currentLessonIndex);
            track.setDate(new Date().getTime());
            LESSON_TRACKS.add(track);

            updateAsync();
            return;
        }
        Step step = lesson.steps.get(currentStepIndex);
        Intent intent;
        // Step type 2 opens ExamSelectCharActivity, type 3 opens ExamSelectImageActivity, and any
        // other value opens TeachActivity.
        if (step.getType() == 2) {
            intent = new Intent(context, ExamSelectCharActivity.class);
        } else if (step.getType() == 3) {
            intent = new Intent(context, ExamSelectImageActivity.class);
        } else {
            intent = new Intent(context, TeachActivity.class);
        }
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The calling step screen is finished, so only the new step's screen stays open.
        if (context instanceof Activity) {
            ((Activity) context).finish();
            return;
        }
    }

    private static void updateAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The writes run on a background thread, so storing the data and the network call
                // stay off the caller's thread.
                Hawk.put("data_lesson_body", LESSON_BODY);
                Hawk.put("data_lesson_track", LESSON_TRACKS);

                // Counts the finished lessons, so 3 finished out of 10 sends 3.
                int finished = 0;
                for (int n = 0; n < LESSON_BODY.getData().size(); n++) {
                    Lesson item = LESSON_BODY.getData().get(n);
                    if (item.isFinish()) {
                        finished++;
                    }
                }

                RetrofitAdapter.getInstance().create(DeviceAPI.class)
                        .deviceStudyProgress(DeviceUtils.getDeviceId(AppCxt.getApplication()), finished)
                        .enqueue(new BaseApiListener<Void>() {
                            @Override
                            protected void onApiSuccess(Void data) {

                            }

                            @Override
                            protected void onApiFailure(ApiErrorMessage errorMessage) {

                            }
                        });
            }
        }).start();
    }



    public interface OnDataRefreshListener {
        void onDataRefresh();
    }

    public static OnDataRefreshListener onDataReadyListener;
}
