/*
 * Butter Knife view binding for CourseStructAdapter.NextHolder: the constructor finds the
 * next_level_text view in the item and stores it in the holder's text field, and unbind clears
 * that field and the held target, so a second unbind fails.
 */
package com.norvilin.m3456.uip.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class CourseStructAdapter$NextHolder_ViewBinding implements Unbinder {
  private CourseStructAdapter.NextHolder target;

  @UiThread
  public CourseStructAdapter$NextHolder_ViewBinding(CourseStructAdapter.NextHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.next_level_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseStructAdapter.NextHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
