/*
 * Assigns StoryActivity's four annotated view fields from a layout root and clears them again in
 * unbind. The one-argument constructor searches the window's decor view, so the content view must
 * be set first. Each lookup throws if its ID is missing or, for the typed ones, if the view has
 * another class.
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

public class StoryActivity_ViewBinding implements Unbinder {
  private StoryActivity target;

  @UiThread
  public StoryActivity_ViewBinding(StoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoryActivity_ViewBinding(StoryActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.smart_top_bar, "field 'mTabLayout'", SmartTabLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.main_top_bar, "field 'mTopBar'", MainTopBar.class);
    target.mContainerPager = Utils.findRequiredViewAsType(source, R.id.pager_fragment_video_container, "field 'mContainerPager'", SupportViewPagerFixed.class);
    target.mTabLayoutContainer = Utils.findRequiredView(source, R.id.smart_top_bar_layout, "field 'mTabLayoutContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields are cleared here, because this binding installs no listeners.
    target.mTabLayout = null;
    target.mTopBar = null;
    target.mContainerPager = null;
    target.mTabLayoutContainer = null;
  }
}
