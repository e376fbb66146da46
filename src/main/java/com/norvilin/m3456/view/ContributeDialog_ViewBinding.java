/*
 * Binds a ContributeDialog's two text views, found by id under the dialog window's decor view or a
 * given root, and routes their clicks to the dialog's onWechatClick and onQQClick. The root views
 * are kept so unbind can detach their listeners later; unbind clears fields and listeners and may
 * run only once per binding.
 */
package com.norvilin.m3456.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class ContributeDialog_ViewBinding implements Unbinder {
  private ContributeDialog target;

  private View wechatView;

  private View qqView;

  @UiThread
  public ContributeDialog_ViewBinding(ContributeDialog target) {
    // The one-argument form searches the whole window, so the dialog's content must already be set
    // when it is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContributeDialog_ViewBinding(final ContributeDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout, naming both the field and the click method in
    // the message.
    view = Utils.findRequiredView(source, R.id.wechat, "field 'wechat' and method 'onWechatClick'");
    target.wechat = Utils.castView(view, R.id.wechat, "field 'wechat'", TextView.class);
    // Kept so unbind can remove this listener later.
    wechatView = view;
    // The debouncing listener filters rapid repeat clicks before calling the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWechatClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "field 'qq' and method 'onQQClick'");
    target.qq = Utils.castView(view, R.id.qq, "field 'qq'", TextView.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onQQClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContributeDialog target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wechat = null;
    target.qq = null;

    // Removing the listeners drops the anonymous classes' references to the dialog.
    wechatView.setOnClickListener(null);
    wechatView = null;
    qqView.setOnClickListener(null);
    qqView = null;
  }
}
