package com.norvilin.m3456.data;

import java.util.List;

/**
 * The category row of the home list.
 */
public class MainCategoryData {

    public List<AppCategory> categories;

    public MainCategoryData(List<AppCategory> categories) {
        this.categories = categories;
    }
}
