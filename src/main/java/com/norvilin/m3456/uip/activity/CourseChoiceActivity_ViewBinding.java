/*
 * Fills CourseChoiceActivity's view fields from its layout: the back, play, content, title, star
 * and next views, plus the three choice text views collected into one array. It registers no
 * listeners, because the activity sets its own. unbind() therefore only nulls the fields, and it
 * throws if called twice.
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

public class CourseChoiceActivity_ViewBinding implements Unbinder {
  private CourseChoiceActivity target;

  @UiThread
  public CourseChoiceActivity_ViewBinding(CourseChoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseChoiceActivity_ViewBinding(CourseChoiceActivity target, View source) {
    this.target = target;

    // Every lookup here is required, so a layout missing any of these ids fails during binding
    // rather than leaving a null field.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.playAudio = Utils.findRequiredView(source, R.id.play_voice, "field 'playAudio'");
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    // The array order choice_1, choice_2, choice_3 is what the activity's index-based code relies
    // on. renderPage hides choices[2] when only two answers exist, and answer i highlights
    // choices[i].
    target.choices = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.choice_1, "field 'choices'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.choice_2, "field 'choices'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.choice_3, "field 'choices'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseChoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.playAudio = null;
    target.content = null;
    target.title = null;
    target.star = null;
    target.next = null;
    target.choices = null;
  }
}
