/*
 * Collects a delivery address for one order. The order id arrives as an intent extra, and a
 * three-level city wheel fills province, city and district. Text boxes supply the name, phone and
 * street detail. Submitting sends all of it, with the current user's id, through
 * OrderAPI.addAddress and closes the screen on success. Without an order id the activity closes at
 * once.
 */
package com.norvilin.m3456.uip.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.OrderAPI;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.data.Order;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.util.ToastUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.lljjcoder.style.citypickerview.CityPickerView;

public class AddressActivity extends UIBaseActivity {

    @BindView(R.id.province)
    TextView mProvince;
    @BindView(R.id.city)
    TextView mCity;
    @BindView(R.id.district)
    TextView mDistrict;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.detail)
    EditText detail;

    /**
     * Set in onCreate from the "order_id" extra; a null value makes onCreate finish the activity.
     */
    String order_id;

    /**
     * Created along with the activity but usable only after init(this) in onCreate; the same
     * picker is reconfigured on every picker click.
     */
    CityPickerView mPicker=new CityPickerView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_address);
        ButterKnife.bind(this);
        mPicker.init(this);

        order_id = getIntent().getStringExtra("order_id");

        if (order_id == null) {
            finish();
            return;
        }
    }


    @OnClick(R.id.picker)
    public void onPickerClick(){
        // The keyboard is hidden first so it does not cover the wheel; the phone box's window
        // token stands for the whole window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 隐藏软键盘
        imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);

        // Rebuilt on each click: five rows are visible and every wheel loops. Shanghai / Xuhui is
        // preselected, all three levels are shown, and the Hong Kong, Macau and Taiwan entries are
        // left out.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择城市")//标题
                .visibleItemsCount(5)
                .province("上海市")//默认省份
                .city("上海市")//默认城市
                .district("徐汇区")//默认区
                .provinceCyclic(true)//是否循环滚动
                .cityCyclic(true)//是否循环滚动
                .districtCyclic(true)//是否循环滚动
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示级别
                .setShowGAT(false)//显示港澳台
                .setCustomItemLayout(R.layout.tv_picker)
                .setCustomItemTextViewId(R.id.tv)
                .build();
        //设置
        mPicker.setConfig(cityConfig);

        // A selection only fills the three labels, and nothing is sent until submit. Cancelling
        // leaves earlier picks in place.
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                Log.e("####", province.getName());
                Log.e("####", city.getName());
                Log.e("####", district.getName());
                mProvince.setText(province.getName());
                mCity.setText(city.getName());
                mDistrict.setText(district.getName());
            }

            @Override
            public void onCancel() {
            }
        });
        //显示
        mPicker.showCityPicker();
        Log.e("####", CityListLoader.getInstance().getProListData().size() + " ");
    }


    @OnClick(R.id.submit)
    public void submit(){
        String nam = name.getText().toString();
        String p = phone.getText().toString();

        String province = mProvince.getText().toString();
        String city = mCity.getText().toString();
        String dis = mDistrict.getText().toString();
        String det = detail.getText().toString();

        // All six values must be non-empty. None is trimmed, so a value of only spaces passes.
        if (TextUtils.isEmpty(nam) || TextUtils.isEmpty(p) || TextUtils.isEmpty(province)   || TextUtils.isEmpty(city) || TextUtils.isEmpty(dis) || TextUtils.isEmpty(det)){
            ToastUtils.showShort("请填写完整地址后再提交");
            return;
        }

        // The current user is read at submit time. The arguments go in this order: order id, user
        // id, name, phone, province, city, district, detail, then the fixed "0".
        RetrofitAdapter.getInstance().create(OrderAPI.class)
                .addAddress(order_id,User.getCurrent().getId(), nam, p, province, city, dis, det,"0")
                .enqueue(new BaseApiListener<Order>() {
                    @Override
                    protected void onApiSuccess(Order order) {
                        ToastUtils.showShort("提交成功");
                        finish();
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {
                        // On failure the form stays filled, so the user can correct it and submit
                        // again.
                        ToastUtils.showShort(errorMessage.getMessage());
                    }
                });
    }

}
