package com.norvilin.m3456.view;

import android.app.Activity;

import com.norvilin.m3456.data.HomeNodeItem;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;

/**
 * Click task for a node item: it tracks the click with the item name, then opens the item's
 * router.
 */
class HomeNodeItemView$1
        implements Runnable {
    final HomeNodeItemView this$0;
    final HomeNodeItem val$nodeItem;

    HomeNodeItemView$1(HomeNodeItemView homenodeitemview, HomeNodeItem homenodeitem) {
        this.this$0 = homenodeitemview;
        this.val$nodeItem = homenodeitem;
    }

    public void run() {
        TrackUtil.trackEvent("home_node", "click", this.val$nodeItem.getName(), 1L);
        // The view's context must be an Activity, or this cast throws a ClassCastException.
        Utility.parseTargetUrl((Activity) this.this$0.getContext(), this.val$nodeItem.getRouter());
    }
}
