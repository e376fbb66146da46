package com.norvilin.m3456.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The "my courses" row of the course tab: the products the user owns or claimed.
 */
public class UserCourseData {

    public List<BoughtProduct> products = new ArrayList<>();
}
