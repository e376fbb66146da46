/*
 * Binds DownloadVideoActivity's views from a root view and wires four of them to click handlers,
 * then undoes all of it in unbind. The constructor looks up each view by id, stores it in the
 * activity's fields (cast where a type is needed), and keeps the four clickable views in private
 * fields so unbind can detach their listeners later. unbind clears the activity's fields first and
 * then removes the listeners. It works only once: a second call finds target already null and
 * throws.
 */
package com.norvilin.m3456.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class DownloadVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is what marks the bindings as
   * cleared.
   */
  private DownloadVideoActivity target;

  @UiThread
  public DownloadVideoActivity_ViewBinding(DownloadVideoActivity target) {
    // The window's decor view is the root that is searched, so every id below must exist in the
    // activity's content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadVideoActivity_ViewBinding(DownloadVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_profile_delete, "field 'mDeleteText' and method 'onDeleteAllClick'");
    target.mDeleteText = Utils.castView(view, R.id.tv_profile_delete, "field 'mDeleteText'", TextView.class);
    // Kept so that unbind can remove this listener; the listener refers to target, so leaving it
    // attached keeps the activity reachable from the view.
    deleteView = view;
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a burst
    // of taps calls onDeleteAllClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_profile_select_all, "field 'mSelectAllText' and method 'selectAllClick'");
    target.mSelectAllText = Utils.castView(view, R.id.tv_profile_select_all, "field 'mSelectAllText'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_clean, "field 'cleanCacheText' and method 'onCleanCacheClick'");
    target.cleanCacheText = Utils.castView(view, R.id.cache_clean, "field 'cleanCacheText'", TextView.class);
    cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the delete and select-all handlers, this one passes the clicked view on to the
        // activity.
        target.onCleanCacheClick(p0);
      }
    });
    // Bound as a plain View with no cast, so any view type at this id is accepted.
    target.mEditFrame = Utils.findRequiredView(source, R.id.rlayout_profile_edit_frame, "field 'mEditFrame'");
    target.mRvDownloadList = Utils.findRequiredViewAsType(source, R.id.rv_profile_download_list, "field 'mRvDownloadList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.setting, "field 'back' and method 'onBack'");
    target.back = Utils.castView(view, R.id.setting, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    target.topbar = Utils.findRequiredView(source, R.id.top_bar, "field 'topbar'");
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadVideoActivity target = this.target;
    // Guards against a second unbind; callers must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the other steps, so the binding counts as cleared even if a later step throws.
    this.target = null;

    target.mDeleteText = null;
    target.mSelectAllText = null;
    target.cleanCacheText = null;
    target.mEditFrame = null;
    target.mRvDownloadList = null;
    target.emptyView = null;
    target.back = null;
    target.topbar = null;
    target.topTitle = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
    backView.setOnClickListener(null);
    backView = null;
  }

  /**
   * Declared after the methods but assigned in the constructor, which always runs before unbind
   * can read them.
   */
  private View deleteView;

  private View selectAllView;

  private View cleanCacheView;

  private View backView;
}
