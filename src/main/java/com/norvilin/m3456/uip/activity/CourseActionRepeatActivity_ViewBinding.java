/*
 * Binds CourseActionRepeatActivity to its layout. It fills shiziBanner with the course_shizi view
 * and forwards debounced taps on the top-bar back image to onBack(). unbind() reverses both steps:
 * it nulls the banner field, removes the back listener and clears the target, so a second call
 * throws.
 */
package com.norvilin.m3456.uip.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CourseActionRepeatActivity_ViewBinding implements Unbinder {
  private CourseActionRepeatActivity target;

  private View backView;

  @UiThread
  public CourseActionRepeatActivity_ViewBinding(CourseActionRepeatActivity target) {
    // Looks views up under the decor view, which means setContentView must already have run in the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseActionRepeatActivity_ViewBinding(final CourseActionRepeatActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if course_shizi is missing or is not a RoundedImageView, so the layout must provide
    // it with that type.
    target.shiziBanner = Utils.findRequiredViewAsType(source, R.id.course_shizi, "field 'shiziBanner'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.topbar_left_action_image, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseActionRepeatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shiziBanner = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
