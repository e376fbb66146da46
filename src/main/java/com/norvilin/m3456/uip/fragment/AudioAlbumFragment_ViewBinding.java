/*
 * Connects AudioAlbumFragment's list field to the R.id.list RecyclerView found under a given root
 * view, and clears that field again on unbind.
 */
package com.norvilin.m3456.uip.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class AudioAlbumFragment_ViewBinding implements Unbinder {
  private AudioAlbumFragment target;

  @UiThread
  public AudioAlbumFragment_ViewBinding(AudioAlbumFragment target, View source) {
    this.target = target;

    target.mRvVideoLists = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRvVideoLists'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioAlbumFragment target = this.target;
    // Unbinding is allowed once: the target is nulled on the next line, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvVideoLists = null;
  }
}
