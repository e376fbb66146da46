/*
 * Row for one sub-node of a course node: it inflates its layout into itself and binds the label,
 * status, title and icon at construction. render picks an icon and a colored circle by sub-node
 * type, shows the title, and shows the status mark only when the sub-node is watched. A click logs
 * a tracking event, then hands the course, lesson, node and sub-node to
 * CourseUtil.handlerSubNodeClick.
 */
package com.norvilin.m3456.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.ShubaoCourse;
import com.norvilin.m3456.data.ShubaoLesson;
import com.norvilin.m3456.util.CourseUtil;
import com.norvilin.m3456.util.TrackUtil;

public class CourseSubNodeItemView extends LinearLayout {

    /**
     * These fields are public, so other classes can reach the bound views directly.
     */
    @BindView(R.id.label)
    public RelativeLayout label;
    @BindView(R.id.node_status)
    public ImageView status;
    @BindView(R.id.node_title)
    public TextView title;
    @BindView(R.id.node_icon)
    public ImageView icon;

    public CourseSubNodeItemView(Context context) {
        super(context);
        init();
    }

    public CourseSubNodeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CourseSubNodeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors so the fields are bound before any render.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_sub_node_item, this);
        ButterKnife.bind(this);
    }

    public void render(final ShubaoCourse course, final ShubaoLesson lesson, final ShubaoLesson.ShubaoNode node, final ShubaoLesson.ShubaoSubNode subNode, boolean isSubNodeWatched) {

        // Types 1, 2 and 3 choose the video, audio and checked icons with blue, yellow and purple
        // circles. Any other type leaves the icon and background from the layout or from an
        // earlier render.
        if (subNode.getType() == 1) {
            icon.setImageResource(R.drawable.course_icon_video);
            label.setBackgroundResource(R.drawable.circle_blue);
        } else if (subNode.getType() == 2) {
            icon.setImageResource(R.drawable.course_icon_audio);
            label.setBackgroundResource(R.drawable.circle_yellow);
        } else if (subNode.getType() == 3) {
            icon.setImageResource(R.drawable.ic_checked);
            label.setBackgroundResource(R.drawable.circle_purple);
        }

        title.setText(subNode.getName());

        // INVISIBLE keeps the mark's space in the row when it is hidden.
        if (isSubNodeWatched) {
            status.setVisibility(VISIBLE);
        } else {
            status.setVisibility(INVISIBLE);
        }

        // The listener is replaced on every render, so a reused row acts on the latest sub-node.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracking is sent before the click is handled.
                TrackUtil.trackEvent("ktsh_node_item", "click");
                CourseUtil.handlerSubNodeClick(CourseSubNodeItemView.this.getContext(), course, lesson, node, subNode);
            }
        });
    }
}
