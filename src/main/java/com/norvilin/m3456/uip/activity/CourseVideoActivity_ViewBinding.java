/*
 * Binds CourseVideoActivity's banner field to the course_shizi view and sends clicks on the top
 * bar's left action image to onBack. unbind undoes both.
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

public class CourseVideoActivity_ViewBinding implements Unbinder {
  private CourseVideoActivity target;

  private View backView;

  @UiThread
  public CourseVideoActivity_ViewBinding(CourseVideoActivity target) {
    // The decor view is the search root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseVideoActivity_ViewBinding(final CourseVideoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if course_shizi is missing or is not a RoundedImageView.
    target.shiziBanner = Utils.findRequiredViewAsType(source, R.id.course_shizi, "field 'shiziBanner'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.topbar_left_action_image, "method 'onBack'");
    backView = view;
    // Repeat taps that arrive before the first is handled are dropped, so onBack runs once.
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
    CourseVideoActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shiziBanner = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
