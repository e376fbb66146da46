package com.norvilin.m3456.view;

import android.app.AlertDialog;
import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Login choice. "微信登录" sends a WeChat SendAuth request and closes; the WeChat app answers
 * through wxapi.WXEntryActivity, which posts WXLoginEvent to the screens that log in.
 * isAction() tells a host whether the dialog closed after a login was started.
 */
public class LoginDialog extends AlertDialog {

    /** The app id that wxapi.WXEntryActivity registers, so the answer reaches it. */
    private static final String WX_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

    private boolean isAction = false;

    public LoginDialog(Context context) {
        super(context);
        setTitle("登录");
        setMessage("使用微信账号登录");
        setButton(BUTTON_POSITIVE, "微信登录", (dialog, which) -> {
            isAction = true;
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            WXAPIFactory.createWXAPI(getContext(), WX_APP_ID).sendReq(req);
        });
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    public boolean isAction() {
        return isAction;
    }
}
