package com.norvilin.m3456.event;

/**
 * A WeChat login code. The first subscriber that handles it marks it used.
 */
public class WXLoginEvent {

    private final String code;
    private boolean used;

    public WXLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
