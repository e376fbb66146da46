/*
 * Binds ConsoleActivity's ten checkbox fields and five click handlers to views found by resource
 * id under a root view. It keeps the clicked views so that unbind can later detach their
 * listeners. unbind nulls the activity's fields and its own references, and it can succeed only
 * once per instance.
 */
package com.norvilin.m3456.ui.phone.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class ConsoleActivity_ViewBinding implements Unbinder {
  private ConsoleActivity target;

  /**
   * Kept only so unbind can remove the click listeners set on these views.
   */
  private View addPlayCountsView;

  private View resetView;

  private View cleanCacheView;

  private View enablePreVideoView;

  private View enableVideoListAdView;

  @UiThread
  public ConsoleActivity_ViewBinding(ConsoleActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; ConsoleActivity calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsoleActivity_ViewBinding(final ConsoleActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails, naming the quoted member, if the id is absent under source or is not a
    // CheckBox.
    target.gdtTest = Utils.findRequiredViewAsType(source, R.id.gdt_test, "field 'gdtTest'", CheckBox.class);
    target.bannerTest = Utils.findRequiredViewAsType(source, R.id.banner_test, "field 'bannerTest'", CheckBox.class);
    target.albumTest = Utils.findRequiredViewAsType(source, R.id.album_test, "field 'albumTest'", CheckBox.class);
    target.recommandAlbumTest = Utils.findRequiredViewAsType(source, R.id.recommend_album_test, "field 'recommandAlbumTest'", CheckBox.class);
    target.dspSplashTest = Utils.findRequiredViewAsType(source, R.id.dsp_splash_test, "field 'dspSplashTest'", CheckBox.class);
    target.dspBannerTest = Utils.findRequiredViewAsType(source, R.id.dsp_banner_test, "field 'dspBannerTest'", CheckBox.class);
    target.newMediaPlayer = Utils.findRequiredViewAsType(source, R.id.new_mediaplayer, "field 'newMediaPlayer'", CheckBox.class);
    target.defaultMediaPlayer = Utils.findRequiredViewAsType(source, R.id.default_mediaplayer, "field 'defaultMediaPlayer'", CheckBox.class);
    target.muTest = Utils.findRequiredViewAsType(source, R.id.mu_ad, "field 'muTest'", CheckBox.class);
    target.baiduTest = Utils.findRequiredViewAsType(source, R.id.baidu_test, "field 'baiduTest'", CheckBox.class);
    // The single `view` local is reused for each click target, and each one is stored in its own
    // field right after lookup.
    view = Utils.findRequiredView(source, R.id.reset, "method 'reset'");
    resetView = view;
    // DebouncingOnClickListener suppresses further clicks that arrive in quick succession, so
    // reset runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reset();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_play_counts, "method 'addCounts'");
    addPlayCountsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // addCounts takes the clicked view, so p0 is passed through; reset and enableVideoListAd
        // take no arguments.
        target.addCounts(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_cache, "method 'cleanCache'");
    cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanCache(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_pre_video, "method 'enablePrevideo'");
    enablePreVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enablePrevideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_video_list_ad, "method 'enableVideoListAd'");
    enableVideoListAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enableVideoListAd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before clearing, so a second unbind
    // call hits the null check and throws.
    ConsoleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound checkboxes.
    target.gdtTest = null;
    target.bannerTest = null;
    target.albumTest = null;
    target.recommandAlbumTest = null;
    target.dspSplashTest = null;
    target.dspBannerTest = null;
    target.newMediaPlayer = null;
    target.defaultMediaPlayer = null;
    target.muTest = null;
    target.baiduTest = null;

    // Removing listeners matters because each anonymous listener captures the activity, and would
    // otherwise keep it reachable through the views.
    resetView.setOnClickListener(null);
    resetView = null;
    addPlayCountsView.setOnClickListener(null);
    addPlayCountsView = null;
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
    enablePreVideoView.setOnClickListener(null);
    enablePreVideoView = null;
    enableVideoListAdView.setOnClickListener(null);
    enableVideoListAdView = null;
  }
}
