/*
 * Wires a ProductActivity's view fields and click handlers to the views of an inflated layout, and
 * undoes that wiring later. The constructor finds each view by resource ID under a root view and
 * assigns it to a field of the target. For five views it also installs a debouncing listener that
 * forwards the click to a target method. Those five views are kept in private fields so unbind can
 * detach their listeners. unbind must come after the constructor and may run only once.
 */
package com.norvilin.m3456.uip.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;
import com.google.android.material.tabs.TabLayout;

public class ProductActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here means the bindings are already
   * cleared.
   */
  private ProductActivity target;

  /**
   * These five fields hold the views given click listeners below, kept so unbind can remove the
   * listeners, including the back view, which has no target field.
   */
  private View buyButtonView;

  private View shareButtonView;

  private View goButtonView;

  private View tryButtonView;

  private View backButtonView;

  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is missing from the layout or, in the typed form, if
    // the view has another class; the quoted text names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tagContainer = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'tagContainer'", LinearLayout.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", TextView.class);
    target.bottomBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    // One local is reused for each clickable view: it is looked up once, cast for its field where
    // there is one, saved for unbind, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'buyClick'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", TextView.class);
    buyButtonView = view;
    // The debouncing listener ignores repeat clicks that arrive before the first one has been
    // handled, so a quick double tap calls buyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'shareClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", TextView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.btn_goto, "field 'btnGo' and method 'goCourse'");
    // btnGo and btnTry are plain View fields, so no cast is needed for them.
    target.btnGo = view;
    goButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCourse();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_try, "field 'btnTry' and method 'goCourseTry'");
    target.btnTry = view;
    tryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCourseTry();
      }
    });
    // The back view is bound only for its click; the target has no field for it.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductActivity target = this.target;
    // A second unbind reaches this check and throws, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields drops its references to the views, so the view tree is not held
    // after unbinding.
    target.tabLayout = null;
    target.vp = null;
    target.name = null;
    target.title = null;
    target.tagContainer = null;
    target.price = null;
    target.originalPrice = null;
    target.bottomBar = null;
    target.btnBuy = null;
    target.btnShare = null;
    target.videoView = null;
    target.btnGo = null;
    target.btnTry = null;

    // Each listener is removed before its saved view is dropped, so a later click can no longer
    // reach the target.
    buyButtonView.setOnClickListener(null);
    buyButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    goButtonView.setOnClickListener(null);
    goButtonView = null;
    tryButtonView.setOnClickListener(null);
    tryButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
