/*
 * Stand-in for the citypicker library (com.lljjcoder, not served by any Maven registry). Own
 * code, written from the app's calls.
 */
package com.lljjcoder.bean;

import java.util.List;

/** A province (or municipality / region), with its cities. */
public class ProvinceBean {
    private final String name;
    private final List<CityBean> cityList;

    public ProvinceBean(String name, List<CityBean> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}
