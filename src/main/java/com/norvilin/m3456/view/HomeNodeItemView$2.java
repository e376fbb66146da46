package com.norvilin.m3456.view;

import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.ui.player.PlayerEntrance;
import com.norvilin.m3456.util.TrackUtil;

/**
 * Click task for a video: it tracks the click with the video name, then starts the player with the
 * home_nodes source.
 */
class HomeNodeItemView$2
        implements Runnable {
    final HomeNodeItemView this$0;
    final VideoModel val$video;

    HomeNodeItemView$2(HomeNodeItemView homenodeitemview, VideoModel videomodel) {
        this.this$0 = homenodeitemview;
        this.val$video = videomodel;
    }

    public void run() {
        TrackUtil.trackEvent("home_node", "click", this.val$video.getName(), 1L);
        PlayerEntrance.start(this.this$0.getContext(), "home_nodes", this.val$video);
    }
}
