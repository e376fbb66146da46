/*
 * Looks up PlayerSettingActivity's four settings views from a root view and stores them in the
 * activity's public fields, without attaching any listeners. unbind nulls those fields again, and
 * a second unbind call throws because target is already null.
 */
package com.norvilin.m3456.ui.phone.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;
import com.zcw.togglebutton.ToggleButton;

public class PlayerSettingActivity_ViewBinding implements Unbinder {
  private PlayerSettingActivity target;

  @UiThread
  public PlayerSettingActivity_ViewBinding(PlayerSettingActivity target) {
    // The decor view is the root that is searched, so all four ids must be in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerSettingActivity_ViewBinding(PlayerSettingActivity target, View source) {
    this.target = target;

    // Requires a ToggleButton at this id; a missing view or a view of another type makes the
    // lookup throw.
    target.mPlayerSelectToggleButton = Utils.findRequiredViewAsType(source, R.id.player_select_toggle, "field 'mPlayerSelectToggleButton'", ToggleButton.class);
    target.mWifiControllerToggleButton = Utils.findRequiredViewAsType(source, R.id.wifi_switch, "field 'mWifiControllerToggleButton'", ToggleButton.class);
    target.mCacheControllerToggleButton = Utils.findRequiredViewAsType(source, R.id.cache_switch, "field 'mCacheControllerToggleButton'", ToggleButton.class);
    target.mPlayerSelectView = Utils.findRequiredView(source, R.id.player_select_view, "field 'mPlayerSelectView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the one-time check above holds on any later call.
    this.target = null;

    target.mPlayerSelectToggleButton = null;
    target.mWifiControllerToggleButton = null;
    target.mCacheControllerToggleButton = null;
    target.mPlayerSelectView = null;
  }
}
