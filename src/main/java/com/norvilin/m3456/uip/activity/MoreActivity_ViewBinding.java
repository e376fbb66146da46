/*
 * Binds and unbinds the view fields of MoreActivity. The constructor looks up each view by id
 * under a root view and assigns it to the matching field. unbind clears those fields and the
 * target, so it can succeed only once.
 */
package com.norvilin.m3456.uip.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;
import com.norvilin.m3456.view.MainTopBar;
import com.norvilin.m3456.view.SupportViewPagerFixed;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MoreActivity_ViewBinding implements Unbinder {
  private MoreActivity target;

  @UiThread
  public MoreActivity_ViewBinding(MoreActivity target) {
    // With no root given, the search starts at the window's decor view, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreActivity_ViewBinding(MoreActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing. The typed
    // lookups also throw if the view has another class.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.smart_top_bar, "field 'mTabLayout'", SmartTabLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.main_top_bar, "field 'mTopBar'", MainTopBar.class);
    target.mContainerPager = Utils.findRequiredViewAsType(source, R.id.pager_fragment_video_container, "field 'mContainerPager'", SupportViewPagerFixed.class);
    // The tab container is typed only as View, so no class check applies to it.
    target.mTabLayoutContainer = Utils.findRequiredView(source, R.id.smart_top_bar_layout, "field 'mTabLayoutContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mTopBar = null;
    target.mContainerPager = null;
    target.mTabLayoutContainer = null;
  }
}
