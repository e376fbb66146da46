/*
 * Stand-in for the citypicker library (com.lljjcoder, not served by any Maven registry). Own
 * code, written from the app's calls.
 */
package com.lljjcoder.bean;

/** A district (区/县) of a city. */
public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
