/*
 * Connects AddressActivity's six text fields to their ids and wires two click targets: the picker
 * view goes to onPickerClick and the submit view to submit. The click views are kept in fields of
 * their own because the activity has no fields for them, and unbind needs them to remove the
 * listeners.
 */
package com.norvilin.m3456.uip.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  private View picker;

  private View submit;

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target) {
    // Binds against the window's decor view when no source is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    View view;
    target.mProvince = Utils.findRequiredViewAsType(source, R.id.province, "field 'mProvince'", TextView.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", TextView.class);
    target.mDistrict = Utils.findRequiredViewAsType(source, R.id.district, "field 'mDistrict'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", EditText.class);
    // The picker view is required even though only a method uses it; the description names that
    // method in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.picker, "method 'onPickerClick'");
    picker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    submit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressActivity target = this.target;
    // A second unbind throws, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProvince = null;
    target.mCity = null;
    target.mDistrict = null;
    target.name = null;
    target.phone = null;
    target.detail = null;

    // The listeners are removed so the views stop calling into the activity after unbinding.
    picker.setOnClickListener(null);
    picker = null;
    submit.setOnClickListener(null);
    submit = null;
  }
}
