package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * A WeChat user's profile as WeChat's sns/userinfo answers it.
 */
public class WXUserInfo implements Serializable {

    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }
}
