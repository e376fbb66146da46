/*
 * Links EmptyHintView's hint field to the tv_not_found view and clears it again on unbind; each
 * binding instance can be unbound only once.
 */
package com.norvilin.m3456.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class EmptyHintView_ViewBinding implements Unbinder {
  private EmptyHintView target;

  @UiThread
  public EmptyHintView_ViewBinding(EmptyHintView target) {
    // A view binds against itself, so the target is also where the id is searched for.
    this(target, target);
  }

  @UiThread
  public EmptyHintView_ViewBinding(EmptyHintView target, View source) {
    this.target = target;

    target.hint = Utils.findRequiredViewAsType(source, R.id.tv_not_found, "field 'hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyHintView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of touching the view again.
    this.target = null;

    target.hint = null;
  }
}
