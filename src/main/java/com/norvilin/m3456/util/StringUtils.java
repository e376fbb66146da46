package com.norvilin.m3456.util;

/**
 * Text checks for the literacy lessons.
 */
public class StringUtils {

    /**
     * The name under which a character's audio file is stored. A sensitive word would be replaced
     * by its safe name here; the app has no list of such words, so every text keeps its own name.
     */
    public static String sensitiveWordCheck(String text) {
        return text;
    }
}
