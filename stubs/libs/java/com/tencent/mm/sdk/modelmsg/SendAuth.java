/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any Maven registry). Own
 * code, written from the app's calls.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** WeChat login: the app asks for an authorization code and gets it back in {@link Resp}. */
public final class SendAuth {

    private SendAuth() {
    }

    /** The login request. */
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }

    /** The login answer; {@link #code} is the authorization code for the app's server. */
    public static class Resp extends BaseResp {
        private static final String KEY_CODE = "wx_auth_code";

        public String code;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_CODE, code);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(KEY_CODE);
        }
    }
}
