/*
 * Shows a paged banner carousel that advances on its own. bindData installs a BannerPagerAdapter
 * over the banners and starts a 4-second timer. From then on, the shared handler and the next
 * runnable move the pager forward one page, wrapping back to the first, and reschedule themselves.
 * Attaching the row resumes the timer and detaching it stops it. Tapping a banner stops the timer
 * and routes to that banner's target.
 */
package com.norvilin.m3456.uip.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.Banner;
import com.norvilin.m3456.ui.activity.WebLandActivity;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.norvilin.m3456.view.BannerView;

import java.util.List;

public class MainBannerHolder extends RecyclerView.ViewHolder {


    private String mPageName = "HOME";


    private static final float RATIO = 0.375F;
    private static final float RATIO_BOTTOM_BANNER = 0.21604939F;
    private static final float RATIO_BIG_BANNER = 500.0f / 960;

    private ViewPager pager;
    private BannerPagerAdapter adapter;

    private Context mContext;


    /**
     * handler and next are field initializers, which run before this constructor body, so the
     * listener registered below can already use them.
     */
    public MainBannerHolder(View itemView) {
        super(itemView);
        initViews();
        // The auto-advance runs only while the row is attached: it stops when the row is detached
        // (scrolled away or the screen closed) and starts again when the row comes back.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // adapter stays null until the first bindData, so attaching an unbound row
                // schedules nothing.
                if (adapter != null) {
                    delayNext();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(next);
            }
        });
    }

    public MainBannerHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_p_main_banner, parent, false));
        initViews();
    }

    private void initViews() {
        mContext = itemView.getContext();


        pager = itemView.findViewById(R.id.banners);
    }


    public void bindData(List<Banner> banners) {

        // A null or empty list leaves any earlier adapter and timer as they were.
        if (banners == null || banners.isEmpty()) return;



        pager = itemView.findViewById(R.id.banners);

        // A fresh adapter on each bind drops the pages of the previous banner list.
        adapter = new BannerPagerAdapter(banners);
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // Restarts the 4-second countdown from this bind.
        delayNext();
    }

    /**
     * With no arguments, the Handler posts to the Looper of the thread that creates the holder.
     */
    Handler handler = new Handler();

    // advances to the next banner, wrapping around, and schedules itself again
    Runnable next = new Runnable() {
        @Override
        public void run() {
            // For example, with 3 banners on page 2, i becomes 3, which equals the count, so the
            // pager goes back to page 0.
            int i = pager.getCurrentItem() + 1;
            if (i >= adapter.getCount()) {
                i = 0;
            }
            pager.setCurrentItem(i);

            delayNext();



        }
    };

    private void delayNext() {
        // Dropping any pending run first keeps at most one scheduled, even when bindData, an
        // attach and the runnable itself all call this.
        handler.removeCallbacks(next);
        handler.postDelayed(next, 4000);
    }



    private class BannerPagerAdapter extends PagerAdapter {

        private List<Banner> banners;

        public BannerPagerAdapter(List<Banner> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is the
            // whole test.
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new BannerView is built for each page and destroyItem removes it again, so page
            // views are never kept or reused.
            BannerView imageView = new BannerView(container.getContext());

            imageView.render(banners.get(position));

            container.addView(imageView);

            imageView.setOnClickListener(v -> {
                // A tap cancels auto-advance. The next bindData call, or the row coming back after a
                // detach, restarts it.
                handler.removeCallbacks(next);

                // Only this exact router string opens the web scene page; every other router goes
                // to Utility.parseTargetUrl. Both branches cast the pager's context, so it must be
                // an Activity.
                if ("doremi://web-cocos".equals(banners.get(position).getRouter())) {
                    WebLandActivity.start((Activity) container.getContext(),
                            "http://cocos.example/web-mobile/index.html",
                            "互动儿歌", "window.cc.AppDelegate.jumpToScene('bus')");
                } else {
                    Utility.parseTargetUrl((Activity) container.getContext(), banners.get(position).getRouter());
                }
                // Logged after navigation starts, with the banner's name and a fixed value of 1.
                TrackUtil.trackEvent("banner", "click", banners.get(position).getName(), 1);
            });

            return imageView;
        }
    }
}
