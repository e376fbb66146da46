package com.norvilin.m3456.event;

/**
 * The outcome of a WeChat payment: true when paid.
 */
public class PayCallbackEvent {

    private final boolean payResult;

    public PayCallbackEvent(boolean payResult) {
        this.payResult = payResult;
    }

    public boolean isPayResult() {
        return payResult;
    }
}
