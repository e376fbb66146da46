/*
 * Shows the home tab as one vertical list under a search entry, and loads the home feed on the
 * first resume and on later resumes until a load succeeds. onCreateView builds the list and its
 * MainAdapter before onResume can call flushData, which the callback needs. flushData asks the
 * server for the feed asynchronously. On a non-null answer, buildRows flattens the feed into a
 * mixed list of row objects that replaces the adapter's data.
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
import com.norvilin.m3456.api.ConfigAPI;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.data.HomeFeed;
import com.norvilin.m3456.data.MainAlbum42Data;
import com.norvilin.m3456.data.MainBannerData;
import com.norvilin.m3456.data.MainCategoryData;
import com.norvilin.m3456.data.MainLabelObj;
import com.norvilin.m3456.ui.base.UIBaseFragment;
import com.norvilin.m3456.ui.phone.activity.SearchVideoActivity;
import com.norvilin.m3456.uip.adapter.MainAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab of MainActivity: a search entry above the home feed, shown through MainAdapter as
 * banners, categories, node rows, the 4x2 album block, a label and the feed items. Parts the feed
 * leaves empty get no row.
 */
public class HomeTabFragement extends UIBaseFragment {

    /**
     * Holds mixed row objects: wrapper objects for banners, categories and the album block, plus
     * the feed's own node and item objects.
     */
    private MainAdapter<Object> mAdapter;
    /**
     * Set only when a non-null feed arrives, so a failure or a null answer leaves it false.
     */
    private boolean mLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new MainAdapter<>(mActivity);
        list.setAdapter(mAdapter);
        // The search entry opens SearchVideoActivity from the host activity.
        view.findViewById(R.id.home_search).setOnClickListener(v -> SearchVideoActivity.start(mActivity));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retried on every resume until one load succeeds.
        if (!mLoaded) {
            flushData();
        }
    }

    @Override
    public void flushData() {
        // The request carries the app's version name, and the answer comes back later through
        // BaseApiListener.
        RetrofitAdapter.getInstance()
                .create(ConfigAPI.class)
                .homeFeed(BuildConfig.VERSION_NAME)
                .enqueue(new BaseApiListener<HomeFeed>() {
                    @Override
                    protected void onApiSuccess(HomeFeed feed) {
                        // A null feed counts as not loaded, so the next resume asks again.
                        if (feed != null) {
                            mLoaded = true;
                            // setData swaps in the whole row list at once; rows are never merged
                            // with earlier ones.
                            mAdapter.setData(buildRows(feed));
                        }
                    }

                    // A failure changes nothing: the list keeps what it showed and mLoaded stays
                    // false.
                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {
                    }
                });
    }

    /**
     * The rows follow a fixed order. For example, 2 banners, no categories, 3 nodes, an empty
     * album42 and 5 items give 1 banner row, 3 node rows, 1 label and 5 item rows, 10 rows in all.
     */
    private List<Object> buildRows(HomeFeed feed) {
        List<Object> rows = new ArrayList<>();
        if (hasItems(feed.banners)) {
            rows.add(new MainBannerData(feed.banners));
        }
        if (hasItems(feed.categories)) {
            rows.add(new MainCategoryData(feed.categories));
        }
        if (hasItems(feed.nodes)) {
            // Each node becomes its own row, while banners, categories and album42 are each
            // wrapped into a single row.
            rows.addAll(feed.nodes);
        }
        if (hasItems(feed.album42)) {
            rows.add(new MainAlbum42Data(feed.album42));
        }
        if (hasItems(feed.items)) {
            // The label is added only together with at least one item, so no heading stands over
            // an empty section.
            MainLabelObj label = new MainLabelObj();
            label.name = mActivity.getString(R.string.home_items_label);
            rows.add(label);
            rows.addAll(feed.items);
        }
        return rows;
    }

    private static boolean hasItems(List<?> list) {
        // A null list and an empty list are treated alike.
        return list != null && !list.isEmpty();
    }
}
