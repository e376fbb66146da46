/*
 * Connects AudioHeaderView's fields and click handlers to views found inside the header. The
 * one-argument constructor uses the view as both target and source. Five fields are assigned. The
 * item_list_action view fills playAll and also calls playAll(); the back view only calls back().
 * Both listeners are DebouncingOnClickListener, which drops further clicks until the current one
 * has been handled. unbind clears the fields and detaches both listeners.
 */
package com.norvilin.m3456.uip.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class AudioHeaderView_ViewBinding implements Unbinder {
    private AudioHeaderView target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View playAllView;
    private View backView;

    @UiThread
    public AudioHeaderView_ViewBinding(AudioHeaderView target) {
        this(target, target);
    }

    @UiThread
    public AudioHeaderView_ViewBinding(final AudioHeaderView target, View source) {
        this.target = target;

        View view;
        target.blur = Utils.findRequiredViewAsType(source, R.id.item_list_bg_blur, "field 'blur'", ImageView.class);
        target.cover = Utils.findRequiredViewAsType(source, R.id.item_list_image, "field 'cover'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.item_list_title, "field 'title'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.item_list_desc, "field 'desc'", TextView.class);
        // Looking up a plain View first lets one lookup serve both the TextView field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.item_list_action, "field 'playAll' and method 'playAll'");
        target.playAll = Utils.castView(view, R.id.item_list_action, "field 'playAll'", TextView.class);
        playAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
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
        AudioHeaderView target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.blur = null;
        target.cover = null;
        target.title = null;
        target.desc = null;
        target.playAll = null;

        playAllView.setOnClickListener(null);
        playAllView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
