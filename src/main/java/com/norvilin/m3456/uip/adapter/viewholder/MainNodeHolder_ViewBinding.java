/*
 * Connects MainNodeHolder's label and container fields to their views. ButterKnife.bind on a
 * MainNodeHolder resolves to this class by its name. The constructor looks both ids up in the
 * source view, and unbind clears the fields again.
 */
package com.norvilin.m3456.uip.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class MainNodeHolder_ViewBinding implements Unbinder {
  private MainNodeHolder target;

  @UiThread
  public MainNodeHolder_ViewBinding(MainNodeHolder target, View source) {
    this.target = target;

    // Binding fails here if either id is missing from the layout or belongs to a different view
    // type.
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.node_item_container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainNodeHolder target = this.target;
    // Unbinding works only once: target is cleared just below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.container = null;
  }
}
