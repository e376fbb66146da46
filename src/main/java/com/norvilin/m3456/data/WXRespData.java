package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * The answer of WeChat's OAuth access-token step; errcode 0 (or below) means success.
 */
public class WXRespData implements Serializable {

    private String access_token;
    private String openid;
    private int errcode;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public int getErrcode() {
        return errcode;
    }
}
