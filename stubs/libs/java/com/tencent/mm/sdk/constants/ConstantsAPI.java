/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any Maven registry). Own
 * code, written from the app's calls.
 */
package com.tencent.mm.sdk.constants;

/** The command types that requests and responses report through getType(). */
public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_PAY_BY_WX = 5;

    /** The WeChat app's package; login and share requests are handed to it. */
    String WECHAT_PACKAGE = "com.tencent.mm";
    /** The action of the Intent that hands a request (BaseReq.toBundle extras) to the WeChat app. */
    String ACTION_REQUEST = "com.tencent.mm.sdk.action.REQUEST";
    /** Extra (String) of that Intent: the package of the app that asks, whose wxapi gets the answer. */
    String KEY_CALLER_PACKAGE = "wx_caller_package";
}
