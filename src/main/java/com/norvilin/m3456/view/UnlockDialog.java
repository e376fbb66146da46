package com.norvilin.m3456.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Parent confirmation: a title, an optional message and confirm/cancel buttons. Confirm runs the
 * given listener, then the dialog closes; cancel only closes it.
 */
public class UnlockDialog extends AlertDialog {

    public UnlockDialog(Context context, String title, String message, final View.OnClickListener onConfirm) {
        super(context);
        setTitle(title);
        if (message != null) {
            setMessage(message);
        }
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> {
            if (onConfirm != null) {
                onConfirm.onClick(getButton(BUTTON_POSITIVE));
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }
}
