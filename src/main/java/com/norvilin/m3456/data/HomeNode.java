package com.norvilin.m3456.data;

import java.io.Serializable;
import java.util.List;

/**
 * A labelled block of the home feed with its items.
 */
public class HomeNode implements Serializable {

    private String label;
    private List<HomeNodeItem> items;

    public String getLabel() {
        return label;
    }

    public List<HomeNodeItem> getItems() {
        return items;
    }
}
