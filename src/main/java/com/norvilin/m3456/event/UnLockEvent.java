package com.norvilin.m3456.event;

import com.norvilin.m3456.view.ShareBottomPop;

/**
 * Posted after a successful share to the given target.
 */
public class UnLockEvent {

    public ShareBottomPop.Target target;

    public UnLockEvent(ShareBottomPop.Target target) {
        this.target = target;
    }
}
