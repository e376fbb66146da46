/*
 * Holds the hot keywords as an array; getKeywords returns that array itself, not a copy.
 */
package com.norvilin.m3456.data;

import java.io.Serializable;

/**
 * The hot search keywords.
 */
public class SearchKeyWords implements Serializable {

    private String[] keywords;

    public String[] getKeywords() {
        return keywords;
    }
}
