/*
 * Shows a full-screen offer page that grants a market VIP privilege whenever the page closes. A
 * tap on the background or on the get-VIP image finishes the page; the image tap also shows a
 * success toast and logs a click event. finish is overridden so that each call records the grant
 * with the current time and reports it to the server. Back presses are ignored.
 */
package com.norvilin.m3456.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.PrivilegeAPI;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.util.PrivilegeUtils;
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.util.TrackUtil;

public class MarketActivityActivity extends UIBaseActivity implements View.OnClickListener {
    /**
     * Log tag used by submit's callbacks.
     */
    private static final String TAG = "MarketActivityActivity";

    // trace
    private static final String PAGE_NAME = "privilege.dialog";
    private static final String PAGE_EVENT_RECEIVE_CLICK = "receive.click";
    private static final String PV = "view";

    private RelativeLayout mRootRl;
    private ImageView mGetVipIv;

    public static void start(Context from) {
        if (from != null) {
            from.startActivity(new Intent(from, MarketActivityActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_activity);
        mRootRl = findViewById(R.id.rl_market_root);
        mRootRl.setOnClickListener(this);
        mGetVipIv = findViewById(R.id.iv_get_vip);
        mGetVipIv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view on every resume, not only when the page is first created.
        TrackUtil.trackEvent(PAGE_NAME, PV);
    }

    @Override
    public void finish() {
        super.finish();
        // Stores the grant under its key, using the closing time as the value.
        PrivilegeUtils.getInstance().grantPrivilege("key_market_vip", System.currentTimeMillis());
        // Runs after super.finish(), so the report is sent as the page closes.
        submit();
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }

    private void submit() {
        PrivilegeAPI api = RetrofitAdapter.getInstance().create(PrivilegeAPI.class);
        // Success and failure are only logged; neither one changes the privilege already granted
        // in finish.
        api.submitPrivilegeReceiveInfo(1).enqueue(new BaseApiListener<Void>() {
            @Override
            protected void onApiSuccess(Void data) {
                Log.e(TAG, "submit success");
            }

            @Override
            protected void onApiFailure(ApiErrorMessage errorMessage) {
                Log.e(TAG, "submit failure");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the views stored in onCreate.
        if (mRootRl == v) {
            finish();
        } else if (mGetVipIv == v) {
            ToastUtils.showShort(R.string.text_receive_success);
            TrackUtil.trackEvent(PAGE_NAME, PAGE_EVENT_RECEIVE_CLICK);
            finish();
        }
    }
}
