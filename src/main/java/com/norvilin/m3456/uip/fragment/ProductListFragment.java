/*
 * Shows every product in one list. onCreateView sets up the list and its ProductAdapter, then
 * calls flushData, which fetches the products asynchronously. The answer replaces the adapter's
 * list. Loading happens once each time the view is created, not on every resume.
 */
package com.norvilin.m3456.uip.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.BuildConfig;
import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.ProductAPI;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.data.Product;
import com.norvilin.m3456.ui.base.UIBaseFragment;
import com.norvilin.m3456.uip.adapter.ProductAdapter;

import java.util.Arrays;

/**
 * The course list page of MoreActivity: every product; a tap opens its product page.
 */
public class ProductListFragment extends UIBaseFragment {

    private ProductAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new ProductAdapter(mActivity);
        list.setAdapter(mAdapter);
        // Called after the adapter is made, so the callback always finds mAdapter set.
        flushData();
        return list;
    }

    @Override
    public void flushData() {
        // The request carries the app's version name.
        RetrofitAdapter.getInstance()
                .create(ProductAPI.class)
                .getProducts(BuildConfig.VERSION_NAME)
                .enqueue(new BaseApiListener<Product[]>() {
                    @Override
                    protected void onApiSuccess(Product[] beans) {
                        // Arrays.asList wraps the returned array without copying it, and the
                        // result replaces the adapter's whole list.
                        mAdapter.setDataList(Arrays.asList(beans));
                    }

                    // A failure leaves the list as it was, and nothing asks again until flushData
                    // runs once more.
                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {
                    }
                });
    }
}
