/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any Maven registry). Own
 * code, written from the app's calls.
 */
package com.tencent.mm.sdk.modelbase;

/** A request the app sends to WeChat through IWXAPI.sendReq. */
public abstract class BaseReq {
    public String transaction;

    /** One of the ConstantsAPI command types. */
    public abstract int getType();
}
