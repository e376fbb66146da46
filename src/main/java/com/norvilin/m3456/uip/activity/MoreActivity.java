/*
 * Shows a screen with two swipeable pages, a product list and an audio album list, each under its
 * own tab. After the layout is inflated and its views are bound, the pager gets an adapter built
 * from the two page entries. The tab strip is then tied to that pager, so selecting a tab and
 * swiping a page stay in step.
 */
package com.norvilin.m3456.uip.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvilin.m3456.R;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.uip.fragment.AudioAlbumFragment;
import com.norvilin.m3456.uip.fragment.CategoryVideoFragement;
import com.norvilin.m3456.uip.fragment.ProductListFragment;
import com.norvilin.m3456.view.MainTopBar;
import com.norvilin.m3456.view.SupportViewPagerFixed;
import com.github.mzule.activityrouter.annotation.Router;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * Registers this screen with the activity router under the route name "more".
 */
@Router("more")
public class MoreActivity extends UIBaseActivity {
    public static final String TAG = CategoryVideoFragement.class.getSimpleName();

    @BindView(R.id.smart_top_bar)
    SmartTabLayout mTabLayout;

    @BindView(R.id.main_top_bar)
    MainTopBar mTopBar;

    @BindView(R.id.pager_fragment_video_container)
    SupportViewPagerFixed mContainerPager;

    @BindView(R.id.smart_top_bar_layout)
    View mTabLayoutContainer;

    private FragmentPagerItemAdapter mPageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_more);
        // Binding must come after setContentView, because it looks views up in the inflated
        // layout. generateFragmentAdapter relies on the bound pager and tab strip being set.
        ButterKnife.bind(this);
        generateFragmentAdapter();
    }

    private String pv = "more";
    private void generateFragmentAdapter() {
        // mActivity comes from the base class. The order of the add calls is the tab order, so the
        // product list is page 0 and the audio albums are page 1. Each page is created with an
        // empty argument Bundle.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);
        creator.add(FragmentPagerItem.of("课程", ProductListFragment.class, new Bundle()));
        creator.add(FragmentPagerItem.of("音频", AudioAlbumFragment.class, new Bundle()));
        mPageAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        mContainerPager.setAdapter(mPageAdapter);
        // This runs after the pager has its adapter, because the tab strip builds its tabs from
        // the pager's page titles.
        mTabLayout.setViewPager(mContainerPager);
    }
}
