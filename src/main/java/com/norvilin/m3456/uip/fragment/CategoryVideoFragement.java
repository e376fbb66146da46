/*
 * Builds a tabbed pager of video album pages, one per album category returned by the server.
 * onResume requests the categories while no pager adapter exists, so mPageAdapter also works as
 * the "loaded" flag. On success generateFragmentAdapter turns the stored categories, filtered by
 * the optional enableCategories names, into VideoAlbumFragment pages, and showVideoFragment
 * attaches them to the pager and tab strip. On failure the error image replaces the tabs.
 * flushData forwards to each created page that is a UIBaseFragment.
 */
package com.norvilin.m3456.uip.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvilin.m3456.R;
import com.norvilin.m3456.api.AlbumAPI;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.data.AlbumCategory;
import com.norvilin.m3456.ui.base.UIBaseFragment;
import com.norvilin.m3456.util.TestUtil;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.view.MainTopBar;
import com.norvilin.m3456.view.SupportViewPagerFixed;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryVideoFragement extends UIBaseFragment {
    public static final String TAG = "CategoryVideoFragement";

    private SmartTabLayout mTabLayout;
    private ImageView mEmptyImage;
    private ProgressBar mLoadingBar;
    private MainTopBar mTopBar;
    private SupportViewPagerFixed mContainerPager;
    private View mTabLayoutContainer;
    private FragmentPagerItemAdapter mPageAdapter;
    /**
     * Categories from the server, in response order; page order follows this list.
     */
    private List<AlbumCategory> mCategoryplaylists = new ArrayList<>();
    /**
     * Category names allowed as pages; an empty list means every category gets a page.
     */
    private List<String> enableCategories = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_video, null);
        mTabLayout = view.findViewById(R.id.smart_top_bar);
        mTabLayoutContainer = view.findViewById(R.id.smart_top_bar_layout);
        mTopBar = view.findViewById(R.id.main_top_bar);
        mContainerPager = view.findViewById(R.id.pager_fragment_video_container);
        mEmptyImage = view.findViewById(R.id.img_network_error_default);
        mLoadingBar = view.findViewById(R.id.pbar_network_error_loading);

        bindEvent();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The request repeats on each resume until an adapter is built, so a failed or empty
        // response is retried the next time the fragment resumes.
        if (mPageAdapter == null)
            requestTotalSongsSheets();
    }

    private String pv = "anim.home";

    private void bindEvent() {
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Reads mPageAdapter, which is set before the pager is linked to the tab strip, so
            // selections can only arrive once it exists. Position 0 logs a fixed event name; any
            // other position logs its page title, e.g. a page titled "Cartoons" logs
            // "video.home.Cartoons".
            @Override
            public void onPageSelected(int position) {
                if (position == 0)
                    TrackUtil.trackEvent("video.home.selected", "view");
                else
                    TrackUtil.trackEvent("video.home." + mPageAdapter.getPageTitle(position), "view");
            }
        });
    }

    private void requestTotalSongsSheets() {
        RetrofitAdapter.getInstance()
                .create(AlbumAPI.class)
                .getAlbumCategories(TestUtil.getInstance().getChannel(TestUtil.KEY_ALBUM_CATEGORY), 0, 100, 20)
                .enqueue(new BaseApiListener<AlbumCategory[]>() {
                    @Override
                    protected void onApiSuccess(AlbumCategory[] beans) {
                        // A null or empty response leaves the views untouched and mPageAdapter
                        // null, so the next resume asks again.
                        if (beans != null && beans.length > 0) {
                            // Categories are appended to the list rather than replacing it.
                            mCategoryplaylists.addAll(Arrays.asList(beans));
                            // Any exception while building the pages is printed and swallowed, and
                            // the views keep whatever state they had.
                            try {
                                generateFragmentAdapter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {
                        showToast(errorMessage);
                        hideVideoFragment();
                    }
                });
    }

    /**
     * Only takes effect if called before the categories arrive, because filtering happens in
     * generateFragmentAdapter; repeated calls add to the names already held.
     */
    public void setEnableCategories(String[] categories) {
        enableCategories.addAll(Arrays.asList(categories));
    }

    private void generateFragmentAdapter() {
        // When the fragment is detached no adapter is built, so mPageAdapter stays null and the
        // next resume requests again.
        if (getActivity() == null) {
            return;
        }

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);
        for (int i = 0; i < mCategoryplaylists .size(); i++) {
            AlbumCategory playList = mCategoryplaylists.get(i);
            // Matching is by exact category name against the filter list.
            if(enableCategories.size() <= 0 || enableCategories.contains(playList.getName())){
                Bundle bundle = new Bundle();
                // Each page receives its category id and name under these keys.
                bundle.putInt("PARMS_PLAYLIST_ID", playList.getId());
                bundle.putString("PARMS_PLAYLIST_NAME", playList.getName());
                creator.add(FragmentPagerItem.of(playList.getName(), VideoAlbumFragment.class, bundle));
            }
        }
        mPageAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        showVideoFragment();
        // With exactly one page the whole tab bar container is hidden, since a single tab has
        // nothing to switch to.
        if (mPageAdapter.getCount() == 1) {
            mTabLayoutContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tabs and pager and hides the error image and loading views. The pager gets its
     * adapter before setViewPager links the tab strip, which builds its tabs from that adapter.
     */
    private void showVideoFragment() {
        mTabLayout.setVisibility(View.VISIBLE);
        ((View) mTabLayout.getParent()).setVisibility(View.VISIBLE);
        mContainerPager.setVisibility(View.VISIBLE);
        mEmptyImage.setVisibility(View.GONE);
        mLoadingBar.setVisibility(View.GONE);
        ((View) mLoadingBar.getParent()).setVisibility(View.GONE);

        mContainerPager.setAdapter(mPageAdapter);
        mTabLayout.setViewPager(mContainerPager);
    }

    /**
     * Failure state: only the error image stays visible, and tabs, pager and loading views are
     * hidden.
     */
    private void hideVideoFragment() {
        mTabLayout.setVisibility(View.GONE);
        ((View) mTabLayout.getParent()).setVisibility(View.GONE);
        mContainerPager.setVisibility(View.GONE);
        mEmptyImage.setVisibility(View.VISIBLE);
        mLoadingBar.setVisibility(View.GONE);
        ((View) mLoadingBar.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void flushData() {
        // Nothing to forward before the pages exist.
        if (mPageAdapter == null)
            return;
        for (int i = 0; i < mPageAdapter.getCount(); i++) {
            // getPage returns only pages already created; the instanceof test also skips null
            // entries.
            Fragment fragment = mPageAdapter.getPage(i);
            if (fragment instanceof UIBaseFragment) {
                ((UIBaseFragment) fragment).flushData();
            }
        }
    }
}
