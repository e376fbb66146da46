/*
 * Inflates dialog_contribute and lets ButterKnife wire the two rows to click handlers; both
 * handlers end in copyAccount(), which copies one string, shows a toast and closes the dialog.
 */
package com.norvilin.m3456.view;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvilin.m3456.R;

/**
 * Contribution contacts: the WeChat and QQ rows each copy the service account to the clipboard.
 */
public class ContributeDialog extends Dialog {

    @BindView(R.id.wechat)
    TextView wechat;
    @BindView(R.id.qq)
    TextView qq;

    public ContributeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_contribute);
        // Binding has to follow setContentView, because the annotated views are looked up in the
        // content just set.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.wechat)
    void onWechatClick(View view) {
        copyAccount();
    }

    @OnClick(R.id.qq)
    void onQQClick(View view) {
        copyAccount();
    }

    /**
     * Both rows copy views_contribute_account, so WeChat and QQ share one account string.
     */
    private void copyAccount() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(getContext().getString(R.string.views_contribute_account));
        Toast.makeText(getContext(), "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        dismiss();
    }
}
