/*
 * Shows a course screen with one rounded banner that loads a fixed image. Tapping the banner
 * records a tracking event and passes a fixed target address to Utility.parseTargetUrl to open its
 * destination. The top bar's back action closes the screen.
 */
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
public class CourseVideoActivity extends UIBaseActivity {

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
    ImageDisplayer.displayImage("http://cdn.example/8_1578285689263.png",shiziBanner);
    // The click is tracked before navigation starts.
    shiziBanner.setOnClickListener(v -> {
      TrackUtil.trackEvent("course_list","shizi_click");
      Utility.parseTargetUrl(this,"doremi://shizi");
    });
  }

  @OnClick(R.id.topbar_left_action_image)
  public void onBack() {
    finish();
  }

}
