/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any Maven registry). Own
 * code, written from the app's calls.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** A request the app sends to WeChat through IWXAPI.sendReq. */
public abstract class BaseReq {

    /** Extra (int): the command type, one of the ConstantsAPI values. */
    public static final String KEY_TYPE = "wx_req_type";

    public String transaction;

    /** One of the ConstantsAPI command types. */
    public abstract int getType();

    /** Writes this request into {@code bundle}, as it is handed to the WeChat app. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
    }
}
