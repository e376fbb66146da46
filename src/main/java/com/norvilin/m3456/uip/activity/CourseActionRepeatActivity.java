package com.norvilin.m3456.uip.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvilin.m3456.R;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.util.ImageDisplayer;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.github.mzule.activityrouter.annotation.Router;
import com.makeramen.roundedimageview.RoundedImageView;

@Router("courses")
public class CourseActionRepeatActivity extends UIBaseActivity {
    @BindView(R.id.course_shizi)
    RoundedImageView shiziBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_p_course);
        ButterKnife.bind(this);
        initDatas();

        TrackUtil.trackEvent("course_list", "show");
    }

    private void initDatas() {
        // Loads the image into the banner; the click handler is attached right after, whether or
        // not the image has arrived yet.
        ImageDisplayer.displayImage("http://cdn.example/8_1578285689263.png",shiziBanner);

        shiziBanner.setOnClickListener(v ->
                {
                    TrackUtil.trackEvent("course_list","shizi_click");
                    Utility.parseTargetUrl(this, "doremi://shizi");
                }
        );
    }

    /**
     * Closes only this screen and sets no result for the caller.
     */
    @OnClick(R.id.topbar_left_action_image) public void onBack() {
        finish();
    }
}
