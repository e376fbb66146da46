/*
 * Stand-in for the citypicker library (com.lljjcoder, not served by any Maven registry). Own
 * code, written from the app's calls.
 */
package com.lljjcoder.bean;

import java.util.List;

/** A city of a province, with its districts. */
public class CityBean {
    private final String name;
    private final List<DistrictBean> districtList;

    public CityBean(String name, List<DistrictBean> districtList) {
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }
}
