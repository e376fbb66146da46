/*
 * Builds a title-less Dialog on a layout the caller chooses. Build gathers the layout id, four
 * texts and two click listeners, and build(activity) passes them all to the private constructor.
 * The constructor inflates the layout, fills the texts and wires both buttons.
 */
package com.norvilin.m3456.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.norvilin.m3456.R;

/**
 * OK/cancel dialog built through {@link Build}. The layout must hold the views title, message,
 * ok and cancel; each button runs its listener, if any, then closes the dialog. Texts left unset
 * keep the layout's own.
 */
public class ZZOkCancelDialog extends Dialog {

    private ZZOkCancelDialog(Activity activity, Build build) {
        super(activity);
        // This must run before setContentView, because Android refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(build.layoutId);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The texts are set after setContentView because findViewById searches the content just
        // inflated; a null text leaves the layout's own text in place.
        setText(R.id.title, build.title);
        setText(R.id.message, build.message);
        setText(R.id.ok, build.okMessage);
        setText(R.id.cancel, build.cancelMessage);
        bindButton(R.id.ok, build.okListener);
        bindButton(R.id.cancel, build.cancelListener);
    }

    private void setText(int id, String text) {
        if (text != null) {
            ((TextView) findViewById(id)).setText(text);
        }
    }

    /**
     * The listener runs before dismiss, so it still sees the dialog showing; with no listener the
     * button only closes the dialog.
     */
    private void bindButton(int id, final View.OnClickListener listener) {
        findViewById(id).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
    }

    /** Fluent settings of a ZZOkCancelDialog. */
    public static class Build {
        /**
         * The constructor reads this once for setContentView, so it must be set before build is
         * called.
         */
        private int layoutId;
        private String title;
        private String message;
        private String okMessage;
        private String cancelMessage;
        private View.OnClickListener okListener;
        private View.OnClickListener cancelListener;

        public Build setLayoutId(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Build setTitle(String title) {
            this.title = title;
            return this;
        }

        public Build setMessage(String message) {
            this.message = message;
            return this;
        }

        public Build setOkMessage(String okMessage) {
            this.okMessage = okMessage;
            return this;
        }

        public Build setCancleMessage(String cancelMessage) {
            this.cancelMessage = cancelMessage;
            return this;
        }

        public Build setOkListener(View.OnClickListener listener) {
            this.okListener = listener;
            return this;
        }

        public Build setCanleListener(View.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current settings, so one Build can make several
         * dialogs.
         */
        public ZZOkCancelDialog build(Activity activity) {
            return new ZZOkCancelDialog(activity, this);
        }
    }
}
