package com.norvilin.m3456.view;

import android.app.AlertDialog;
import android.content.Context;

import com.norvilin.m3456.Preferences;

/**
 * First-launch user agreement. "同意" stores the agreement in Preferences before the dialog
 * dismisses; "不同意" and back only dismiss, so the host's dismiss listener can tell the two apart
 * by reading Preferences.getAgreement().
 */
public class AgreementDialog extends AlertDialog {

    public AgreementDialog(Context context) {
        super(context);
        setTitle("用户协议与隐私政策");
        setMessage("感谢您的信任！使用前请仔细阅读《用户协议》和《隐私政策》，可随时在“设置”中查看。"
                + "点击“同意”即表示您已阅读并同意上述协议。");
        setCanceledOnTouchOutside(false);
        setButton(BUTTON_POSITIVE, "同意",
                (dialog, which) -> Preferences.getPreferences(getContext()).setAgreement(true));
        setButton(BUTTON_NEGATIVE, "不同意", (OnClickListener) null);
    }
}
