/*
 * Binds AudioHolder's index, title and duration text views by id from the row view and clears them
 * on unbind, which may run only once per binding.
 */
package com.norvilin.m3456.uip.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

/**
 * Fills AudioHolder's index, title and duration views from the row's item view.
 */
public class AudioHolder_ViewBinding implements Unbinder {
  private AudioHolder target;

  @UiThread
  public AudioHolder_ViewBinding(AudioHolder target, View source) {
    this.target = target;

    // The quoted field name labels the error raised when a required view is missing or has another
    // type.
    target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.index = null;
    target.title = null;
    target.duration = null;
  }
}
