/*
 * Binds the quiz activity's view fields to its layout ids and clears them again on unbind; the
 * choices array is built in choice_1 to choice_5 order, which is the slot order renderPage relies
 * on.
 */
package com.norvilin.m3456.uip.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class CourseChoiceWithImageActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null marks the bindings as already cleared.
   */
  private CourseChoiceWithImageActivity target;

  @UiThread
  public CourseChoiceWithImageActivity_ViewBinding(CourseChoiceWithImageActivity target) {
    // Looks views up under the window's decor view, so the content view must be set first, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseChoiceWithImageActivity_ViewBinding(CourseChoiceWithImageActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws when the id is absent, with a message naming the field.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.playAudio = Utils.findRequiredView(source, R.id.play_voice, "field 'playAudio'");
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // All five lookups are required and cannot yield null, so the filtered array keeps five
    // buttons in index order.
    target.choices = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.choice_1, "field 'choices'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_2, "field 'choices'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_3, "field 'choices'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_4, "field 'choices'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_5, "field 'choices'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseChoiceWithImageActivity target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.playAudio = null;
    target.content = null;
    target.title = null;
    target.star = null;
    target.next = null;
    target.image = null;
    target.choices = null;
  }
}
