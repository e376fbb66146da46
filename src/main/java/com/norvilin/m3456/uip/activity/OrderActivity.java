/*
 * Lists the current user's orders. On create it sets up a vertical list with an order adapter,
 * then asks the user API for that user's orders asynchronously. On success, orders with no product
 * are dropped and the rest are handed to the adapter. On failure the adapter is left unchanged.
 */
package com.norvilin.m3456.uip.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.UserAPI;
import com.norvilin.m3456.data.Order;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.uip.adapter.OrdertAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderActivity extends UIBaseActivity {

    OrdertAdapter adapter;

    LinearLayoutManager layoutManager;

    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_orders);
        ButterKnife.bind(this);

        adapter = new OrdertAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so the success callback has an
        // adapter to fill.
        loadDatas();
    }

    private void loadDatas() {
        RetrofitAdapter.getInstance().create(UserAPI.class)
                .orders(User.getCurrent().getId())
                .enqueue(new BaseApiListener<Order[]>() {
                    @Override
                    protected void onApiSuccess(Order[] orders) {
                        adapter.setDataList(filter(orders));
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage error) {

                    }
                });
    }

    /**
     * Keeps the array's order while copying into a new mutable list. For example, orders A, B with
     * no product, and C give [A, C]. An empty array gives an empty list.
     */
    private List<Order> filter(Order[] orders) {
        List<Order> ordersList = Arrays.asList(orders);
        List<Order> results = new ArrayList<>();
        for (int i = 0; i < ordersList.size(); i++) {
            if (ordersList.get(i).getProduct() != null) {
                results.add(ordersList.get(i));
            }
        }
        return results;
    }
}
