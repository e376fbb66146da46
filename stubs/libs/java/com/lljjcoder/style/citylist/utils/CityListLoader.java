/*
 * Stand-in for the citypicker library (com.lljjcoder, not served by any Maven registry). Own
 * code, written from the app's calls.
 */
package com.lljjcoder.style.citylist.utils;

import android.content.Context;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the province / city / district tree that the picker offers. The library reads a large
 * JSON asset; this stand-in carries a small built-in table, one province a row, written as
 * {@code 省|市:区,区;市:区,区}.
 */
public class CityListLoader {

    private static final String[] TABLE = {
            "北京市|北京市:东城区,西城区,朝阳区,海淀区",
            "天津市|天津市:和平区,河西区,南开区",
            "上海市|上海市:黄浦区,徐汇区,长宁区,静安区,浦东新区",
            "江苏省|南京市:玄武区,秦淮区,鼓楼区;苏州市:姑苏区,吴中区,虎丘区",
            "浙江省|杭州市:上城区,西湖区,滨江区;宁波市:海曙区,江北区,鄞州区",
            "广东省|广州市:越秀区,海珠区,天河区;深圳市:罗湖区,福田区,南山区;珠海市:香洲区,斗门区",
            "四川省|成都市:锦江区,青羊区,武侯区",
            "台湾省|台北市:中正区,大安区",
            "香港特别行政区|香港岛:中西区,湾仔区,东区",
            "澳门特别行政区|澳门半岛:花地玛堂区,大堂区",
    };

    private static final CityListLoader INSTANCE = new CityListLoader();

    private final List<ProvinceBean> proListData = new ArrayList<>();

    public static CityListLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the table for the city list. The app reads only the province tree, which this
     * stand-in keeps as its one table, so this loads that.
     */
    public void loadCityData(Context context) {
        loadProData(context);
    }

    /** Parses the built-in table into the province tree, once. */
    public synchronized void loadProData(Context context) {
        if (!proListData.isEmpty()) {
            return;
        }
        for (String row : TABLE) {
            String[] provinceAndCities = row.split("\\|");
            List<CityBean> cities = new ArrayList<>();
            for (String city : provinceAndCities[1].split(";")) {
                String[] cityAndDistricts = city.split(":");
                List<DistrictBean> districts = new ArrayList<>();
                for (String district : cityAndDistricts[1].split(",")) {
                    districts.add(new DistrictBean(district));
                }
                cities.add(new CityBean(cityAndDistricts[0], districts));
            }
            proListData.add(new ProvinceBean(provinceAndCities[0], cities));
        }
    }

    /** The provinces loaded so far; empty before a load. */
    public List<ProvinceBean> getProListData() {
        return proListData;
    }
}
