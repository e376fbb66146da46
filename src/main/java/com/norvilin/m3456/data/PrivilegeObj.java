package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * A privilege offered to the user (from the asset privileges.json): its key, name and duration
 * in days.
 */
public class PrivilegeObj implements Serializable {

    private String key;
    private String name;
    private int duration;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }
}
