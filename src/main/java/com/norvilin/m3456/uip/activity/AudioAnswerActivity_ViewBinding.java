/*
 * Assigns AudioAnswerActivity's ten annotated view fields by looking up ids in a source view, and
 * unbind sets them back to null. The one-argument constructor uses the window's decor view as the
 * source, so the content view must already be set. Every lookup is required, so a layout without
 * one of the ids fails when binding. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.norvilin.m3456.uip.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.norvilin.m3456.R;

public class AudioAnswerActivity_ViewBinding implements Unbinder {
    private AudioAnswerActivity target;

    @UiThread
    public AudioAnswerActivity_ViewBinding(AudioAnswerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AudioAnswerActivity_ViewBinding(AudioAnswerActivity target, View source) {
        this.target = target;

        // These four stay plain View. The other six are checked against their declared widget
        // classes.
        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        target.playAudio = Utils.findRequiredView(source, R.id.play_voice, "field 'playAudio'");
        target.record = Utils.findRequiredView(source, R.id.record, "field 'record'");
        target.playRecord = Utils.findRequiredView(source, R.id.play_record, "field 'playRecord'");
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", ImageView.class);
        target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.line_progress, "field 'progressBar'", CircleProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioAnswerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind throw the exception above.
        this.target = null;

        target.back = null;
        target.playAudio = null;
        target.record = null;
        target.playRecord = null;
        target.content = null;
        target.title = null;
        target.star = null;
        target.next = null;
        target.pager = null;
        target.progressBar = null;
    }
}
