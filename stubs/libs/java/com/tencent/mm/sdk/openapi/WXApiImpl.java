/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any Maven registry). Own
 * code, written from the app's calls.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * The app's {@link IWXAPI}. Login and share requests are handed to the WeChat app when the device
 * has one (an activity of {@link ConstantsAPI#WECHAT_PACKAGE} for {@link ConstantsAPI#ACTION_REQUEST}):
 * an Intent carrying {@link BaseReq#toBundle} and the caller's package; the WeChat app answers
 * with an Intent to the caller's {@code wxapi.WXEntryActivity}. Without one, sendReq returns false
 * and nothing answers. A pay request is answered at once as not paid (the user cancelled): the
 * answer goes to the app's {@code wxapi.WXPayEntryActivity} the way WeChat delivers it.
 */
class WXApiImpl implements IWXAPI {

    private static final String TAG = "WXAPI";

    private final Context context;
    private String appId;

    WXApiImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof PayReq) {
            return answerUnpaid();
        }
        Bundle extras = new Bundle();
        req.toBundle(extras);
        extras.putString(ConstantsAPI.KEY_CALLER_PACKAGE, context.getPackageName());
        Intent intent = new Intent(ConstantsAPI.ACTION_REQUEST).setPackage(ConstantsAPI.WECHAT_PACKAGE)
                .putExtras(extras);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Log.i(TAG, "no WeChat app for " + appId + ": request type " + req.getType() + " not sent");
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private boolean answerUnpaid() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String packageName = context.getPackageName();
        Intent intent = new Intent()
                .setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity")
                .putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no WXPayEntryActivity in " + packageName, e);
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
            return false;
        }
        BaseResp resp;
        switch (extras.getInt(BaseResp.KEY_TYPE)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }
}
