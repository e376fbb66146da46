/*
 * Butter Knife view binding for CourseStructAdapter.WeekHolder: the constructor fills the holder's
 * name, lineContainer and itemContainer fields from the item view and throws if any id is missing
 * or has the wrong view type, and unbind nulls all three.
 */
package com.norvilin.m3456.uip.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class CourseStructAdapter$WeekHolder_ViewBinding implements Unbinder {
  private CourseStructAdapter.WeekHolder target;

  @UiThread
  public CourseStructAdapter$WeekHolder_ViewBinding(CourseStructAdapter.WeekHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.lineContainer = Utils.findRequiredViewAsType(source, R.id.line_container, "field 'lineContainer'", LinearLayout.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseStructAdapter.WeekHolder target = this.target;
    // A null target means unbind has already run, so a repeat call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.lineContainer = null;
    target.itemContainer = null;
  }
}
