package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * A "shubao" course, the root of lessons, nodes and sub-nodes.
 */
public class ShubaoCourse implements Serializable {

    private int id;

    public int getId() {
        return id;
    }
}
