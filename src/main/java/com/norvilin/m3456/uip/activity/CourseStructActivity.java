/*
 * Shows one course's lessons in a horizontal list, with a week label that follows scrolling and a
 * level picker. onCreate binds the views and then calls initDatas, which wires the list and
 * controls, before loadDatas starts three separate requests. Those requests return lessons, course
 * details and the user's completed study logs, and each result goes to the adapter in whatever
 * order it arrives. StudyLog events delivered later go straight to the adapter.
 */
package com.norvilin.m3456.uip.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvilin.m3456.BuildConfig;
import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.CourseAPI;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.UserAPI;
import com.norvilin.m3456.data.ShubaoCourse;
import com.norvilin.m3456.data.ShubaoLesson;
import com.norvilin.m3456.data.StudyLog;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.uip.adapter.CourseStructAdapter;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.view.ZZListDialog;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The route has a course_id placeholder, and initDatas reads the same key from the intent extras.
 */
@Router("shubao_course/:course_id")
public class CourseStructActivity extends UIBaseActivity {

    @BindView(R.id.list)
    RecyclerView list;
    CourseStructAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Raw list of the fetched lessons; the same instance is handed to the adapter, so the scroll
     * listener's positions index what the adapter was given.
     */
    List lessons = new ArrayList();
    @BindView(R.id.week)
    TextView week;
    @BindView(R.id.level)
    TextView level;
    ShubaoCourse course;
    String course_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_p_course_struct);
        // Binding must come before initDatas, which uses list, week and level.
        ButterKnife.bind(this);
        TrackUtil.trackEvent("ktsh_lesson_list", "view");

        initDatas();
        loadDatas();
    }

    private void initDatas() {
        course_id = getIntent().getStringExtra("course_id");
        adapter = new CourseStructAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // findFirstVisibleItemPosition returns -1 when no item is visible, for example
                // before lessons load, so the guard skips the lookup.
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position >= 0) {
                    Object lesson = lessons.get(position);
                    if (lesson instanceof ShubaoLesson) {
                        int page = adapter.getPage();
                        // The week number is the adapter page times 10, plus the visible position,
                        // plus 1; page 2 and position 3 give 2*10+3+1 = 24.
                        week.setText("第" + (page * 10 + position + 1) + "周");
                    }
                }
            }
        });

        adapter.setLevelChangeListener(new CourseStructAdapter.LevelChangeListener() {
            @Override
            public void onLevelChange(String aLevel) {
                // A level change moves the list back to its first item before the label shows the
                // new level.
                list.scrollToPosition(0);
                level.setText(aLevel);
            }
        });

        level.setOnClickListener(v -> {

            // The level names serve as both the shown rows and the values; the chosen row goes to
            // the adapter and is copied into the label.
            ZZListDialog dialog = new ZZListDialog(this, "选择级别", adapter.getLevels(), adapter.getLevels(), new ZZListDialog.DialogOnItemClickLister() {
                @Override
                public void onClick(int position, String row) {

                    adapter.setLevel(row);
                    level.setText(row);
                }
            });
            TrackUtil.trackEvent("ktsh_lesson_level", "click");
            dialog.show();
        });
    }

    private void loadDatas() {

        // The three requests run independently, and each empty failure handler leaves the
        // adapter's previous data in place.
        RetrofitAdapter.getInstance().create(CourseAPI.class).lessons(course_id, BuildConfig.VERSION_NAME).enqueue(new BaseApiListener<ShubaoLesson[]>() {
            @Override
            protected void onApiSuccess(ShubaoLesson[] data) {

                // Clearing first stops a repeated success from duplicating lessons in the shared
                // list.
                lessons.clear();
                lessons.addAll(Arrays.asList(data));
                adapter.setOriginalList(lessons);

                adapter.notifyDataSetChanged();

            }

            @Override
            protected void onApiFailure(ApiErrorMessage error) {

            }
        });


        RetrofitAdapter.getInstance().create(CourseAPI.class).course(course_id, BuildConfig.VERSION_NAME).enqueue(new BaseApiListener<ShubaoCourse>() {
            @Override
            protected void onApiSuccess(ShubaoCourse data) {
                course = data;
                adapter.setCourse(course);
            }

            @Override
            protected void onApiFailure(ApiErrorMessage error) {

            }
        });

        // With no signed-in user, no logs are requested, so the adapter gets no completion data.
        if (User.getCurrent() == null) {
            return;
        }
        // Only node_complete logs for this course are requested; the null arguments leave the
        // other filters unset.
        RetrofitAdapter.getInstance().create(UserAPI.class).studyLogs(User.getCurrent().getId(), null, null, null, course_id, "node_complete").enqueue(new BaseApiListener<StudyLog[]>() {
            @Override
            protected void onApiSuccess(StudyLog[] data) {

                adapter.setLogs(Arrays.asList(data));
            }

            @Override
            protected void onApiFailure(ApiErrorMessage error) {

            }
        });
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    /**
     * Gets a single StudyLog by EventBus main-thread naming, such as the completion event
     * CourseWriteActivity posts, and adds it to the adapter without reloading.
     */
    public void onEventMainThread(StudyLog log) {

        adapter.attachLog(log);
    }

}
