/*
 * Fills the star array from the five star ids under the given root, which defaults to the view
 * itself, and nulls the array on unbind. A second unbind throws IllegalStateException.
 */
package com.norvilin.m3456.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class EvaluatorView_ViewBinding implements Unbinder {
  private EvaluatorView target;

  @UiThread
  public EvaluatorView_ViewBinding(EvaluatorView target) {
    this(target, target);
  }

  @UiThread
  public EvaluatorView_ViewBinding(EvaluatorView target, View source) {
    this.target = target;

    // Each lookup is required and throws rather than return null, so the array holds all five
    // stars in id order.
    target.starViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.starView1, "field 'starViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.starView2, "field 'starViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.starView3, "field 'starViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.starView4, "field 'starViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.starView5, "field 'starViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluatorView target = this.target;
    // target is cleared next, so this check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.starViews = null;
  }
}
