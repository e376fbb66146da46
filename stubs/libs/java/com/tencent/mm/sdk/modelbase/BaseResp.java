/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any Maven registry). Own
 * code, written from the app's calls.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * WeChat's answer to a request. WeChat delivers it as Intent extras to the app's wxapi
 * activities; {@link #toBundle} writes that layout and {@link #fromBundle} reads it back, so a run
 * or a test can build the Intent that WeChat would send:
 * <pre>
 *   Bundle extras = new Bundle();
 *   resp.toBundle(extras);
 *   startActivity(new Intent(context, WXEntryActivity.class).putExtras(extras));
 * </pre>
 * IWXAPI.handleIntent picks the response class by the type under {@link #KEY_TYPE}.
 */
public abstract class BaseResp {

    /** Extra (int): the command type, one of the ConstantsAPI values. */
    public static final String KEY_TYPE = "wx_resp_type";
    private static final String KEY_ERR_CODE = "wx_resp_err_code";

    /** Result codes of {@link #errCode}. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    /** One of the ConstantsAPI command types. */
    public abstract int getType();

    /** Writes this response into {@code bundle}, type included. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
    }

    /** Reads the fields that {@link #toBundle} wrote. */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
    }
}
