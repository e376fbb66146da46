package com.norvilin.m3456.util;

import android.os.CountDownTimer;

/**
 * A countdown that ticks on the main thread every countDownInterval ms until millisInFuture has
 * passed or cancel() disposes of it; after cancel() no tick or finish follows.
 */
public abstract class DisposableCountDownTimer extends CountDownTimer {

    public DisposableCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
