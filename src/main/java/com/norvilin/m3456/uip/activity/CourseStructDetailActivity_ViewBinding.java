/*
 * Links CourseStructDetailActivity's cover, title and right fields to views under a root view, and
 * sends back-view clicks to onBack. unbind clears the fields and the listener.
 */
package com.norvilin.m3456.uip.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class CourseStructDetailActivity_ViewBinding implements Unbinder {
  private CourseStructDetailActivity target;

  private View backView;

  @UiThread
  public CourseStructDetailActivity_ViewBinding(CourseStructDetailActivity target) {
    // Using the decor view as the root means the content view must be set first, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseStructDetailActivity_ViewBinding(final CourseStructDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is absent from the root or the view is not of the
    // expected class.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    // Debouncing drops repeat clicks that arrive before the first is handled, so onBack runs once
    // per tap.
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
    CourseStructDetailActivity target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.title = null;
    target.right = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
