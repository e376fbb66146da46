/*
 * Receives WeChat SDK callbacks. Each incoming intent, from onCreate or onNewIntent, is handed to
 * the SDK, which then calls onResp. A successful login response keeps the auth code in a static
 * field and posts a WXLoginEvent carrying it. A successful share shows a toast and posts an
 * UnLockEvent. Cancelled or failed responses post nothing, and onResp finishes the activity in
 * every case.
 */
package com.norvilin.m3456.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.norvilin.m3456.R;
import com.norvilin.m3456.event.UnLockEvent;
import com.norvilin.m3456.event.WXLoginEvent;
import com.norvilin.m3456.view.ShareBottomPop;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final int RETURN_MSG_TYPE_LOGIN = 1; // 登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; // 分享

    /**
     * Created in onCreate, so onNewIntent relies on onCreate having run first.
     */
    private IWXAPI wxAPI;

    /**
     * Holds the code from the latest successful login response and is shared by all instances.
     */
    private static String loginCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxAPI = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);
        wxAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes getIntent return the newest one rather than the one the
        // activity was created with.
        setIntent(intent);
        wxAPI.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {

        // errCode selects success, user cancel or anything else, and only success leads to
        // actions; resp.getType() then separates login (1) from share (2).
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN: // 登录
                        // The code is read only when the response really is an auth response;
                        // otherwise the login branch posts nothing.
                        if (resp instanceof SendAuth.Resp) {
                            SendAuth.Resp authResp = (SendAuth.Resp) resp;
                            loginCode = authResp.code;
                            EventBus.getDefault().post(new WXLoginEvent(loginCode));
                            Log.e("####", "post WXLoginEvent");
                        }
                        break;
                    case RETURN_MSG_TYPE_SHARE: // 分享
                        showToast(R.string.msg_share_success);
                        EventBus.getDefault().post(new UnLockEvent(ShareBottomPop.Target.MOMNET));
                        break;
                    default:
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Runs after every branch, so the activity closes once a response has been handled.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }


    private void showToast(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
