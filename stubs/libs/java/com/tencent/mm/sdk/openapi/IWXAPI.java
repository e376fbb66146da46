/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any Maven registry). Own
 * code, written from the app's calls.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's handle on WeChat; made by {@link WXAPIFactory}. */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** Sends a request to WeChat; true when it was handed over. */
    boolean sendReq(BaseReq req);

    /**
     * Reads a WeChat response out of {@code intent} and passes it to {@code handler}; false when
     * the intent holds none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
