/*
 * Assigns the row's label, status, title and icon fields from views found by id under the given
 * root, which the one-argument constructor takes to be the row itself. Unbind nulls all four
 * fields and throws if called twice. For three of the fields the id differs from the field name;
 * for example, status comes from node_status.
 */
package com.norvilin.m3456.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class CourseSubNodeItemView_ViewBinding implements Unbinder {
  private CourseSubNodeItemView target;

  @UiThread
  public CourseSubNodeItemView_ViewBinding(CourseSubNodeItemView target) {
    this(target, target);
  }

  @UiThread
  public CourseSubNodeItemView_ViewBinding(CourseSubNodeItemView target, View source) {
    this.target = target;

    // Throws with the field name in the message when a view is missing or has the wrong class.
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", RelativeLayout.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.node_status, "field 'status'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.node_title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.node_icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseSubNodeItemView target = this.target;
    // target is nulled below, so this check detects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.status = null;
    target.title = null;
    target.icon = null;
  }
}
