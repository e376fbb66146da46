/*
 * Looks up the cover, title and status views by id under a root view and assigns them to the
 * card's package-visible fields; unbind nulls them and may run only once. The one-argument
 * constructor uses the card itself as the root, which works once its layout has been inflated into
 * it.
 */
package com.norvilin.m3456.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CourseRoadmapIitem_ViewBinding implements Unbinder {
  private CourseRoadmapIitem target;

  @UiThread
  public CourseRoadmapIitem_ViewBinding(CourseRoadmapIitem target) {
    this(target, target);
  }

  @UiThread
  public CourseRoadmapIitem_ViewBinding(CourseRoadmapIitem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected type.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", RoundedImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseRoadmapIitem target = this.target;
    // Guards against a second unbind, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.title = null;
    target.status = null;
  }
}
