package com.norvilin.m3456.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The prepay answer of an order's checkout: the fields of a WeChat Pay request.
 */
public class Payment implements Serializable {

    private ExtraArgs extra_args;

    public ExtraArgs getExtra_args() {
        return extra_args;
    }

    /**
     * WeChat Pay's request fields; "package" is a Java keyword, so its field is _package.
     */
    public static class ExtraArgs implements Serializable {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        @SerializedName("package")
        private String _package;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String get_package() {
            return _package;
        }

        public String getSign() {
            return sign;
        }
    }
}
