/*
 * Shows one lesson node's sub-nodes as item views, each marked finished or not from study logs.
 * Lesson, node, course and logs arrive as serializable intent extras. The node is then fetched
 * again by id, and render builds one view per sub-node of the fetched copy. A node with exactly
 * one sub-node runs that sub-node's click handling and closes this screen. StudyLog events add to
 * logs and rebuild the list.
 */
package com.norvilin.m3456.uip.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvilin.m3456.BuildConfig;
import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.CourseAPI;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.data.ShubaoCourse;
import com.norvilin.m3456.data.ShubaoLesson;
import com.norvilin.m3456.data.ShubaoLesson.ShubaoNode;
import com.norvilin.m3456.data.ShubaoLesson.ShubaoSubNode;
import com.norvilin.m3456.data.StudyLog;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.util.CourseUtil;
import com.norvilin.m3456.util.ImageDisplayer;
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.view.CourseSubNodeItemView;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;

@Router("courses")
public class CourseStructDetailActivity extends UIBaseActivity {

    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    LinearLayout right;

    ShubaoLesson lesson;
    ShubaoNode node;
    ShubaoCourse course;
    ArrayList<StudyLog> logs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_course_struct_detail);
        ButterKnife.bind(this);

        initDatas();
    }

    private void initDatas() {

        // If any extra fails its cast, the catch shows an upgrade prompt and closes the screen
        // before getSubnodes runs.
        try {
            lesson = (ShubaoLesson) getIntent().getSerializableExtra("lesson");
            node = (ShubaoNode) getIntent().getSerializableExtra("node");
            course = (ShubaoCourse) getIntent().getSerializableExtra("course");
            logs = (ArrayList<StudyLog>) getIntent().getSerializableExtra("logs");
        } catch (Exception ex) {

            ex.printStackTrace();
            ToastUtils.showShort("数据错误,请升级APP到最新版本");
            finish();
            return;
        }

        getSubnodes();

    }

    private void getSubnodes() {
        RetrofitAdapter.getInstance().create(CourseAPI.class).node(node.getId(), BuildConfig.VERSION_NAME).enqueue(new BaseApiListener<ShubaoNode>() {
            @Override
            protected void onApiSuccess(ShubaoNode data) {

                // The fetched node replaces the one from the intent; a null result or zero
                // sub-nodes closes the screen with the same prompt.
                node = data;
                if (node == null || node.getNodes().size() == 0) {
                    ToastUtils.showShort("数据错误,请升级APP到最新版本");
                    finish();
                    return;
                }

                render();
            }

            @Override
            protected void onApiFailure(ApiErrorMessage error) {
                // A failure only shows the error message, so render never runs and the cover,
                // title and list stay unset.
                ToastUtils.showShort(error.getMessage());
            }
        });
    }

    private void render() {

        ImageDisplayer.displayImage(node.getCover_url(), cover);
        title.setText(node.getName());

        // Clearing first lets render run again, as onEventMainThread does, without duplicating
        // item views.
        right.removeAllViews();
        for (int i = 0; i < node.getNodes().size(); i++) {
            CourseSubNodeItemView view = new CourseSubNodeItemView(this);
            view.render(course, lesson, node, node.getNodes().get(i), isFinished(node.getNodes().get(i)));
            right.addView(view);
        }

        // a single sub-node opens directly instead of showing the list
        if (node.getNodes().size() == 1) {
            ShubaoSubNode subNode = node.getNodes().get(0);
            CourseUtil.handlerSubNodeClick(this, course, lesson, node, subNode);
            // Closing after the hand-off keeps this screen from staying beneath the opened
            // sub-node.
            finish();
        }
    }

    /**
     * Returns true when any log has action node_complete and a subnode id equal to this sub-node's
     * id; null or empty logs mean not finished.
     */
    private boolean isFinished(ShubaoSubNode subNode) {
        if (logs == null || logs.size() == 0) {
            return false;
        }

        for (StudyLog log : logs) {
            if (log.getAction().equals("node_complete")) {
                if (log.getShubao_subnode_id().equals(subNode.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    /**
     * Adds the new log and re-renders, so the finished marks update in place.
     */
    public void onEventMainThread(StudyLog log) {

        logs.add(log);
        render();
    }
}
