/*
 * Connects CourseFragment's list and scan fields to views found under a given root view, and
 * routes clicks on the scan and activation views to scan() and activitionProduct(). The click
 * views are kept so that unbind can detach their listeners and drop the fragment's view
 * references. Unbinding is allowed only once.
 */
package com.norvilin.m3456.uip.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class CourseFragment_ViewBinding implements Unbinder {
  private CourseFragment target;

  private View scanClickView;
  private View activitionClickView;

  @UiThread
  public CourseFragment_ViewBinding(final CourseFragment target, View source) {
    this.target = target;

    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.scan, "field 'scan' and method 'scan'");
    target.scan = Utils.castView(view, R.id.scan, "field 'scan'", TextView.class);
    scanClickView = view;
    // A debouncing listener filters rapid repeated clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    // The activation view is required but not stored on the fragment; only its click handler is
    // bound.
    view = Utils.findRequiredView(source, R.id.activition, "method 'activitionProduct'");
    activitionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activitionProduct();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseFragment target = this.target;
    // A second unbind throws here, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
    target.scan = null;

    // Removing the listeners stops the views from holding the fragment through their click
    // handlers after unbind.
    scanClickView.setOnClickListener(null);
    scanClickView = null;
    activitionClickView.setOnClickListener(null);
    activitionClickView = null;
  }
}
