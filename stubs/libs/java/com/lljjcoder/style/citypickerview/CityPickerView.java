/*
 * Stand-in for the citypicker library (com.lljjcoder, not served by any Maven registry). Own
 * code, written from the app's calls.
 */
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.utils.CityListLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog at the bottom of the screen with a list each for province, city and district (as many
 * as the config's wheel type asks for). A tap selects an item and refills the lists below it;
 * 确定 hands the selected beans to the listener, 取消 (or back) calls its onCancel.
 */
public class CityPickerView {

    /** How many times a cyclic list repeats its items, so it scrolls round in both directions. */
    private static final int CYCLE_REPEAT = 1000;
    private static final List<String> GAT = Arrays.asList("香港特别行政区", "澳门特别行政区", "台湾省");

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    private List<ProvinceBean> provinces;
    private Column provinceColumn;
    private Column cityColumn;
    private Column districtColumn;

    public CityPickerView() {
    }

    /** Binds the picker to the screen that shows it and loads the city data. */
    public void init(Context context) {
        this.context = context;
        CityListLoader.getInstance().loadProData(context);
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the picker, set to the config's default province, city and district. */
    public void showCityPicker() {
        float density = context.getResources().getDisplayMetrics().density;
        provinces = new ArrayList<>();
        for (ProvinceBean province : CityListLoader.getInstance().getProListData()) {
            if (config.isShowGAT() || !GAT.contains(province.getName())) {
                provinces.add(province);
            }
        }

        // This stub shows the picker in a Dialog pinned to the bottom of the window, whereas the
        // library shows its picker in a PopupWindow.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        int pad = (int) (12 * density);
        TextView cancel = barText("取消", pad);
        TextView title = barText(config.getTitle(), pad);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        TextView ok = barText("确定", pad);
        ok.setTextColor(Color.parseColor("#1E88E5"));
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);

        int itemHeight = (int) (40 * density);
        LinearLayout lists = new LinearLayout(context);
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight * config.getVisibleItems()));

        CityConfig.WheelType type = config.getWheelType();
        provinceColumn = new Column(lists, config.isProvinceCyclic(), itemHeight, true);
        cityColumn = new Column(lists, config.isCityCyclic(), itemHeight,
                type != CityConfig.WheelType.PRO);
        districtColumn = new Column(lists, config.isDistrictCyclic(), itemHeight,
                type == CityConfig.WheelType.PRO_CITY_DIS);

        provinceColumn.show(names(provinces), indexOf(provinces, config.getDefaultProvinceName()));
        fillCities(config.getDefaultCityName(), config.getDefaultDistrict());

        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onSelected(selectedProvince(), selectedCity(), selectedDistrict());
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView barText(String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Refills the city list for the selected province, then the district list. */
    private void fillCities(String cityName, String districtName) {
        List<CityBean> cities = selectedProvince().getCityList();
        cityColumn.show(names(cities), indexOf(cities, cityName));
        fillDistricts(districtName);
    }

    private void fillDistricts(String districtName) {
        List<DistrictBean> districts = selectedCity().getDistrictList();
        districtColumn.show(names(districts), indexOf(districts, districtName));
    }

    private ProvinceBean selectedProvince() {
        return provinces.get(provinceColumn.selected);
    }

    private CityBean selectedCity() {
        return cityColumn.visible ? selectedProvince().getCityList().get(cityColumn.selected) : null;
    }

    private DistrictBean selectedDistrict() {
        return districtColumn.visible
                ? selectedCity().getDistrictList().get(districtColumn.selected) : null;
    }

    private static List<String> names(List<?> beans) {
        List<String> names = new ArrayList<>();
        for (Object bean : beans) {
            if (bean instanceof ProvinceBean) {
                names.add(((ProvinceBean) bean).getName());
            } else if (bean instanceof CityBean) {
                names.add(((CityBean) bean).getName());
            } else {
                names.add(((DistrictBean) bean).getName());
            }
        }
        return names;
    }

    /** Position of the item called {@code name}, or 0 when there is none. */
    private static int indexOf(List<?> beans, String name) {
        List<String> names = names(beans);
        return Math.max(names.indexOf(name), 0);
    }

    /** One list of the picker; the selected item is drawn dark and bold. */
    private class Column extends BaseAdapter {
        final ListView list;
        final boolean cyclic;
        final int itemHeight;
        final boolean visible;
        List<String> names = new ArrayList<>();
        int selected;

        Column(LinearLayout parent, boolean cyclic, int itemHeight, boolean visible) {
            this.cyclic = cyclic;
            this.itemHeight = itemHeight;
            this.visible = visible;
            list = new ListView(context);
            list.setDivider(null);
            list.setVerticalScrollBarEnabled(false);
            list.setAdapter(this);
            // In this stub only a tap on an item changes the selection, and scrolling a list
            // leaves the selection as it was. The library's picker uses wheels, which select
            // whichever item scrolls to the centre.
            list.setOnItemClickListener((adapterView, view, position, id) -> onPick(position % names.size()));
            list.setVisibility(visible ? View.VISIBLE : View.GONE);
            parent.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        /** Shows {@code names} with {@code selected} chosen and scrolled into the middle. */
        void show(List<String> names, int selected) {
            this.names = names;
            this.selected = selected;
            notifyDataSetChanged();
            int first = cyclic ? names.size() * (CYCLE_REPEAT / 2) + selected : selected;
            // after the list has laid out the new data, which would reset an earlier selection
            list.post(() -> list.setSelectionFromTop(first, itemHeight * (config.getVisibleItems() / 2)));
        }

        private void onPick(int index) {
            selected = index;
            notifyDataSetChanged();
            if (this == provinceColumn) {
                fillCities(null, null);
            } else if (this == cityColumn) {
                fillDistricts(null);
            }
        }

        @Override
        public int getCount() {
            return cyclic ? names.size() * CYCLE_REPEAT : names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position % names.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView;
            if (item == null) {
                item = itemView(parent);
            }
            TextView text = config.getCustomItemLayout() != 0 && config.getCustomItemTextViewId() != 0
                    ? (TextView) item.findViewById(config.getCustomItemTextViewId()) : (TextView) item;
            int index = position % names.size();
            text.setText(names.get(index));
            boolean chosen = index == selected;
            text.setTextColor(chosen ? Color.BLACK : Color.GRAY);
            text.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
            return item;
        }

        private View itemView(ViewGroup parent) {
            if (config.getCustomItemLayout() != 0) {
                return LayoutInflater.from(context).inflate(config.getCustomItemLayout(), parent, false);
            }
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(16);
            text.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            return text;
        }
    }
}
