/*
 * Contact screen that sets its title and closes from the back view. The copy view puts a fixed
 * string on the system clipboard and confirms with a short toast. Both handlers are wired by
 * ButterKnife.bind, which must follow setContentView.
 */
package com.norvilin.m3456.uip.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvilin.m3456.R;
import com.norvilin.m3456.ui.base.UIBaseActivity;

public class ContactActivity extends UIBaseActivity {

    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_contact_us);
        ButterKnife.bind(this);
        title.setText("联系客服");
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.copy)
    public void copy() {
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held before.
        cmb.setText("example_service01");
        Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }
}
