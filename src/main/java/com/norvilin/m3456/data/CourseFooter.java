package com.norvilin.m3456.data;

/**
 * The last row of a level in the course road map, leading on to the next level.
 */
public class CourseFooter {

    private final String nextLevel;

    public CourseFooter(String nextLevel) {
        this.nextLevel = nextLevel;
    }

    public String getNextLevel() {
        return nextLevel;
    }
}
