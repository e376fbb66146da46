/*
 * Offers a choice between Alipay and WeChat pay on a sheet that closes on a background tap or a
 * cancel tap. Choosing either method shows a modal wait dialog, logs the choice, and posts a
 * message to be handled ten seconds later. InnerHandler then dismisses the dialog if it is still
 * showing and shows a failure toast. The dialog is created once in onCreate and shared with the
 * handler through a weak reference.
 */
package com.norvilin.m3456.ui.phone.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.util.TrackUtil;

import java.lang.ref.WeakReference;

public class PayActivity extends UIBaseActivity implements View.OnClickListener {
    // trace
    private static final String PAGE_NAME = "pay";

    private static final String PAGE_EVENT_ALIPAY_CLICK = "alipay.click";
    private static final String PAGE_EVENT_WECHAT_CLICK = "wechat.click";
    private static final String PV = "view";

    private RelativeLayout mRootRl;
    private LinearLayout mWechatPayLl;
    private LinearLayout mAlipayLl;
    private TextView mCancelTv;
    /**
     * Created in onCreate after the dialog, because it captures that dialog.
     */
    private InnerHandler mHandler;

    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        mRootRl = findViewById(R.id.rl_root_pay);
        mRootRl.setOnClickListener(this);
        mWechatPayLl = findViewById(R.id.ll_wechat_pay);
        mWechatPayLl.setOnClickListener(this);
        mAlipayLl = findViewById(R.id.ll_alipay);
        mAlipayLl.setOnClickListener(this);
        mCancelTv = findViewById(R.id.tv_pay_cancel);
        mCancelTv.setOnClickListener(this);
        initLoadingDialog();
        // Must run after initLoadingDialog; otherwise the handler's weak reference would hold null
        // and its messages would do nothing.
        mHandler = new InnerHandler(mLoadingDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackUtil.trackEvent(PAGE_NAME, PV);
    }

    private void initLoadingDialog() {
        // The guard makes the calls from onClick reuse the same dialog, which is the one the
        // handler refers to.
        if (mLoadingDialog == null) {
            // Lollipop and later devices get the Material dialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mLoadingDialog = new ProgressDialog(this, android.R.style.Theme_Material_Dialog);
            } else {
                mLoadingDialog = new ProgressDialog(this);
            }
            mLoadingDialog.setMessage("请稍候...");
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_alipay:
                initLoadingDialog();
                mLoadingDialog.show();
                // Posts a message to be handled after 10000 ms, that is ten seconds. Each tap
                // queues its own message, and a message that finds the dialog already hidden does
                // nothing.
                mHandler.sendEmptyMessageDelayed(0, 10000);
                TrackUtil.trackEvent(PAGE_NAME, PAGE_EVENT_ALIPAY_CLICK);
                break;
            case R.id.ll_wechat_pay:
                initLoadingDialog();
                mLoadingDialog.show();
                mHandler.sendEmptyMessageDelayed(0, 10000);
                TrackUtil.trackEvent(PAGE_NAME, PAGE_EVENT_WECHAT_CLICK);
                break;
            // A background tap and a cancel tap both fall through to the same finish().
            case R.id.rl_root_pay:
            case R.id.tv_pay_cancel:
                finish();
                break;
        }
    }

    /**
     * Static, so it holds no reference to the activity; the weak reference lets the dialog be
     * collected while a message is still pending.
     */
    private static class InnerHandler extends Handler {
        private WeakReference<ProgressDialog> mWeakLoadingDialog;

        private InnerHandler(ProgressDialog loadingDialog) {
            mWeakLoadingDialog = new WeakReference<>(loadingDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Does nothing if the dialog has been collected or is no longer showing, so a late
            // message shows no toast.
            if (mWeakLoadingDialog.get() != null && mWeakLoadingDialog.get().isShowing()) {
                mWeakLoadingDialog.get().dismiss();
                ToastUtils.showShort("支付失败，未知错误！");
            }
        }
    }
}
