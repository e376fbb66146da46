/*
 * Connects CourseWriteActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and routes clicks on the clear view to the activity's clear
 * method. unbind later nulls those fields and removes the listener. Build it once on the UI thread
 * after the content view exists, and call unbind at most once.
 */
package com.norvilin.m3456.uip.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mukesh.DrawingView;

public class CourseWriteActivity_ViewBinding implements Unbinder {
  private CourseWriteActivity target;

  /**
   * Kept only so unbind can detach the click listener, since the activity holds no field for this
   * view.
   */
  private View clearView;

  @UiThread
  public CourseWriteActivity_ViewBinding(CourseWriteActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole window; setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseWriteActivity_ViewBinding(final CourseWriteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this description when the id is absent from the
    // layout, rather than leaving a null field.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.drawingView = Utils.findRequiredViewAsType(source, R.id.draw, "field 'drawingView'", DrawingView.class);
    view = Utils.findRequiredView(source, R.id.clear, "method 'clear'");
    clearView = view;
    // The debouncing listener drops rapid repeat taps, so clear runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseWriteActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.next = null;
    target.image = null;
    target.drawingView = null;

    clearView.setOnClickListener(null);
    clearView = null;
  }
}
