package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * A section title row in a list.
 */
public class MainLabelObj implements Serializable {

    public String name;
}
