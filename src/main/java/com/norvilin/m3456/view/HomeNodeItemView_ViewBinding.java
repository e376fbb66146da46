/*
 * Binds the card's six public view fields from ids under a root view, by default the card itself.
 * Unbind clears all six once, and a second unbind throws IllegalStateException. Each lookup fails
 * if its view is missing or of another class, so the item layout must contain all six ids with
 * these types.
 */
package com.norvilin.m3456.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomeNodeItemView_ViewBinding implements Unbinder {
  private HomeNodeItemView target;

  @UiThread
  public HomeNodeItemView_ViewBinding(HomeNodeItemView target) {
    this(target, target);
  }

  @UiThread
  public HomeNodeItemView_ViewBinding(HomeNodeItemView target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", RoundedImageView.class);
    // The name field reads the view with id title, and priceContainer below reads id
    // price_continer, so field names and ids differ.
    target.name = Utils.findRequiredViewAsType(source, R.id.title, "field 'name'", TextView.class);
    target.tagContainer = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'tagContainer'", LinearLayout.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTv'", TextView.class);
    target.priceUnit = Utils.findRequiredViewAsType(source, R.id.price_unit, "field 'priceUnit'", TextView.class);
    target.priceContainer = Utils.findRequiredViewAsType(source, R.id.price_continer, "field 'priceContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNodeItemView target = this.target;
    // target is cleared next, which marks this binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.name = null;
    target.tagContainer = null;
    target.priceTv = null;
    target.priceUnit = null;
    target.priceContainer = null;
  }
}
