/*
 * Stand-in for the citypicker library (com.lljjcoder, not served by any Maven registry). Own
 * code, written from the app's calls.
 */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

/** Told what the city picker's user chose, or that the picker was cancelled. */
public interface OnCityItemClickListener {

    /** The chosen beans; the levels that the picker's wheel type hides are null. */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
