/*
 * Connects ActivitationActivity's four view fields to their ids in the window's decor view and
 * routes clicks on the submit view to submit(). unbind undoes both and may run only once.
 */
package com.norvilin.m3456.uip.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class ActivitationActivity_ViewBinding implements Unbinder {
  private ActivitationActivity target;

  private View submit;

  @UiThread
  public ActivitationActivity_ViewBinding(ActivitationActivity target) {
    // With no explicit source, the whole window content is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitationActivity_ViewBinding(final ActivitationActivity target, View source) {
    this.target = target;

    View view;
    target.step2 = Utils.findRequiredView(source, R.id.step2, "field 'step2'");
    target.step2_text = Utils.findRequiredView(source, R.id.step2_text, "field 'step2_text'");
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    // The submit view is both a field and a click target. It is also kept here, so unbind can
    // still remove its listener after the activity's field has been cleared.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = view;
    submit = view;
    // The debouncing listener drops a second click that comes in quick succession, so a fast
    // double tap does not send two redemption requests.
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
    ActivitationActivity target = this.target;
    // A second unbind throws, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.step2 = null;
    target.step2_text = null;
    target.input = null;
    target.submit = null;

    submit.setOnClickListener(null);
    submit = null;
  }
}
