package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * How long (seconds) a screen was shown, uploaded on exit.
 */
public class StayDuration implements Serializable {

    private String name;
    private long duration;
    private long time;
}
