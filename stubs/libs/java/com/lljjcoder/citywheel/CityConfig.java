/*
 * Stand-in for the citypicker library (com.lljjcoder, not served by any Maven registry). Own
 * code, written from the app's calls.
 */
package com.lljjcoder.citywheel;

/** How the city picker looks and what it selects at first; made with {@link Builder}. */
public class CityConfig {

    /** The levels the picker shows: province; province and city; or all three. */
    public enum WheelType {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    private final Builder b;

    private CityConfig(Builder builder) {
        this.b = builder;
    }

    public String getTitle() {
        return b.title;
    }

    public int getVisibleItems() {
        return b.visibleItems;
    }

    public String getDefaultProvinceName() {
        return b.province;
    }

    public String getDefaultCityName() {
        return b.city;
    }

    public String getDefaultDistrict() {
        return b.district;
    }

    public boolean isProvinceCyclic() {
        return b.provinceCyclic;
    }

    public boolean isCityCyclic() {
        return b.cityCyclic;
    }

    public boolean isDistrictCyclic() {
        return b.districtCyclic;
    }

    public WheelType getWheelType() {
        return b.wheelType;
    }

    public boolean isShowGAT() {
        return b.showGAT;
    }

    /** Layout of one list item, or 0 for a plain text row. */
    public int getCustomItemLayout() {
        return b.customItemLayout;
    }

    /** Id of the TextView in {@link #getCustomItemLayout()}. */
    public int getCustomItemTextViewId() {
        return b.customItemTextViewId;
    }

    /** Collects the settings; every unset one keeps its default. */
    public static class Builder {
        private String title = "";
        private int visibleItems = 5;
        private String province;
        private String city;
        private String district;
        private boolean provinceCyclic;
        private boolean cityCyclic;
        private boolean districtCyclic;
        private WheelType wheelType = WheelType.PRO_CITY_DIS;
        private boolean showGAT;
        private int customItemLayout;
        private int customItemTextViewId;

        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItems = count;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder setCityWheelType(WheelType wheelType) {
            this.wheelType = wheelType;
            return this;
        }

        /** Whether Hong Kong, Macau and Taiwan are offered. */
        public Builder setShowGAT(boolean showGAT) {
            this.showGAT = showGAT;
            return this;
        }

        public Builder setCustomItemLayout(int layoutId) {
            this.customItemLayout = layoutId;
            return this;
        }

        public Builder setCustomItemTextViewId(int textViewId) {
            this.customItemTextViewId = textViewId;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
