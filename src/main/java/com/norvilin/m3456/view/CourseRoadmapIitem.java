/*
 * Card for one roadmap node: it inflates its own layout and binds the cover, title and status
 * views at construction, then render fills them from a node and wires a click. A locked node shows
 * a lock icon, and a click on it only shows a toast. An unlocked node opens
 * CourseStructDetailActivity with the node, course, lesson and study logs as extras. The pass icon
 * appears only when the node is watched.
 */
package com.norvilin.m3456.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.ShubaoCourse;
import com.norvilin.m3456.data.ShubaoLesson;
import com.norvilin.m3456.data.StudyLog;
import com.norvilin.m3456.uip.activity.CourseStructDetailActivity;
import com.norvilin.m3456.util.ImageDisplayer;
import com.norvilin.m3456.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class CourseRoadmapIitem extends RelativeLayout {

    @BindView(R.id.cover)
    RoundedImageView cover;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.status)
    ImageView status;


    public CourseRoadmapIitem(Context context) {
        super(context);
        init();
    }

    public CourseRoadmapIitem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CourseRoadmapIitem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so the bound fields are set before render can use them.
     */
    private void init() {
        // Passing this as root attaches the inflated views as children of the card itself.
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_roadmap_item, this);
        ButterKnife.bind(this);
    }


    /**
     * Can be called again on a reused card; each call replaces the click listener and resets the
     * visibility and icon.
     */
    public void render(final ShubaoCourse course, final ShubaoLesson lesson, final ShubaoLesson.ShubaoNode node, boolean isNodeLock, boolean isNodeWatched, ArrayList<StudyLog> studyLogs) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is captured at render time, so a changed lock state needs a new render
                // call.
                if (isNodeLock) {
                    ToastUtils.showShort("该课程尚未解锁，下周再来看看吧~");
                    return;
                }
                Intent intent = new Intent(getContext(), CourseStructDetailActivity.class);
                // Each extra must be Parcelable or Serializable to match a putExtra overload.
                intent.putExtra("node", node);
                intent.putExtra("course", course);
                intent.putExtra("lesson", lesson);
                // The receiving activity must read the same four keys: node, course, lesson and
                // logs.
                intent.putExtra("logs", studyLogs);
                getContext().startActivity(intent);
            }
        });
        setVisibility(VISIBLE);
        title.setText(node.getName());
        ImageDisplayer.displayImage(node.getCover_url(), cover);
        // Lock takes precedence over watched, so a locked node that is also watched still shows
        // the lock.
        if (isNodeLock) {
            status.setVisibility(VISIBLE);
            status.setImageResource(R.drawable.course_icon_lock);
        } else {
            if (isNodeWatched) {
                status.setVisibility(VISIBLE);
                status.setImageResource(R.drawable.course_icon_pass);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                status.setVisibility(INVISIBLE);
            }
        }
    }
}
