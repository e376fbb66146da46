package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * A QQ account after QQ login; also posted as an EventBus event to the login screens.
 */
public class QQUser implements Serializable {

    private String openId;
    private String nickname;
    private String figureurl;

    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }
}
