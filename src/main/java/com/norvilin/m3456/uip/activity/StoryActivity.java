/*
 * Shows a tabbed screen of story albums: it fetches album categories and, once they arrive, builds
 * the pager tabs and links them to the tab strip. onCreate binds the views and starts the request.
 * The success callback fills mCategoryplaylists and then calls generateFragmentAdapter, so the
 * adapter exists only after a non-empty response.
 */
package com.norvilin.m3456.uip.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvilin.m3456.R;
import com.norvilin.m3456.api.AlbumAPI;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.data.AlbumCategory;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.uip.fragment.AudioAlbumFragment;
import com.norvilin.m3456.uip.fragment.CategoryVideoFragement;
import com.norvilin.m3456.uip.fragment.VideoAlbumFragment;
import com.norvilin.m3456.util.TestUtil;
import com.norvilin.m3456.view.MainTopBar;
import com.norvilin.m3456.view.SupportViewPagerFixed;
import com.github.mzule.activityrouter.annotation.Router;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Router(value = "story")
public class StoryActivity extends UIBaseActivity {
    public static final String TAG = CategoryVideoFragement.class.getSimpleName();
    private String pv = "story";

    /**
     * Filled only by the request callback and read by generateFragmentAdapter.
     */
    private List<AlbumCategory> mCategoryplaylists = new ArrayList<>();

    @BindView(R.id.smart_top_bar)
    SmartTabLayout mTabLayout;
    @BindView(R.id.smart_top_bar_layout)
    View mTabLayoutContainer;
    @BindView(R.id.main_top_bar)
    MainTopBar mTopBar;

    @BindView(R.id.pager_fragment_video_container)
    SupportViewPagerFixed mContainerPager;
    /**
     * Stays null until a successful, non-empty response; until then the pager has no adapter and
     * shows no pages.
     */
    private FragmentPagerItemAdapter mPageAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_more);
        // Must follow setContentView so the annotated fields can be found in the inflated layout.
        ButterKnife.bind(this);

        requestTotalSongsSheets();
    }

    /**
     * 构建视频和音频标签页
     */
    private void generateFragmentAdapter() {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);
        // One video tab is added for each category whose name exactly equals the literal compared
        // here, carrying that category's ID and name. Two matching categories give two video tabs;
        // with none, only the audio tab remains.
        for (int i = 0; i < mCategoryplaylists.size(); i++) {
            AlbumCategory category = mCategoryplaylists.get(i);
            // A category with a null name throws here; the caller catches it, so no tabs are
            // built.
            if (category.getName().equals("故事")) {
                Bundle bundle = new Bundle();
                bundle.putInt("PARMS_PLAYLIST_ID", category.getId());
                bundle.putString("PARMS_PLAYLIST_NAME", category.getName());
                creator.add(FragmentPagerItem.of("视频", VideoAlbumFragment.class, bundle));
            }
        }

        // The audio tab is always added last, after any video tabs, with a fixed category ID.
        Bundle bundle = new Bundle();
        bundle.putInt(AudioAlbumFragment.PARMS_CATEGORY_ID, 4);
        creator.add(FragmentPagerItem.of("音频", AudioAlbumFragment.class, bundle));

        mPageAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        mContainerPager.setAdapter(mPageAdapter);

        // The tab strip is linked only after the pager has its adapter, since it builds its tabs
        // from that adapter's pages.
        mTabLayout.setViewPager(mContainerPager);
    }


    private void requestTotalSongsSheets() {
        RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .getAlbumCategories(TestUtil.getInstance().getChannel(TestUtil.KEY_ALBUM_CATEGORY),0, 100,20)
                .enqueue(new BaseApiListener<AlbumCategory[]>() {
                    @Override
                    protected void onApiSuccess(AlbumCategory[] playlists) {
                        // A null or empty response leaves the list empty, builds no tabs and shows
                        // no message.
                        if (playlists != null && playlists.length > 0) {
                            mCategoryplaylists.addAll(Arrays.asList(playlists));
                            // Any exception while building the tabs is only logged, leaving the
                            // screen without pages.
                            try {
                                generateFragmentAdapter();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {
                        // A failure only shows a toast; nothing retries the request.
                        showToast(errorMessage);
                    }
                });
    }
}
