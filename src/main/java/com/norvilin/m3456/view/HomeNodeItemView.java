/*
 * Home-screen card reused for three kinds of content: a HomeNodeItem, a VideoModel (also reached
 * through a HomeItem) and an Album. Each render overload sets the title and a center-cropped cover
 * and replaces the click listener. Only the node-item path fills the tags and price; the other
 * paths hide those containers. Clicks on node items and videos first pass a network check through
 * Utility. They run at once when allowed, ask for a parent's confirmation through UnlockDialog on
 * cellular data, and otherwise post a SkipDownloadPageEvent on the default EventBus.
 */
package com.norvilin.m3456.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.HomeItem;
import com.norvilin.m3456.data.HomeNodeItem;
import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.event.SkipDownloadPageEvent;
import com.norvilin.m3456.ui.player.PlayerEntrance;
import com.norvilin.m3456.util.ImageDisplayer;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

public class HomeNodeItemView extends RelativeLayout {

    @BindView(R.id.title)
    public TextView name;
    @BindView(R.id.tag_container)
    public LinearLayout tagContainer;
    @BindView(R.id.price)
    public TextView priceTv;
    @BindView(R.id.price_unit)
    public TextView priceUnit;
    @BindView(R.id.price_continer)
    public LinearLayout priceContainer;
    @BindView(R.id.cover)
    public RoundedImageView cover;

    public HomeNodeItemView(Context context) {
        super(context);
        init();
    }

    public HomeNodeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeNodeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor so the bound fields exist before any render.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_p_main_node_item, this);
        ButterKnife.bind(this);
    }

    public void render(final HomeNodeItem nodeItem) {
        name.setText(nodeItem.getName());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageDisplayer.displayImage(nodeItem.getCover(), cover);

        setOnClickListener(v -> {
            // Wrapping the action in a Runnable lets the same work run either directly or from the
            // dialog's confirm callback.
            Runnable task = () -> onNodeItemClick(nodeItem);
            if (Utility.allowDownloadOrPlaySong(getContext())) {
                task.run();
            } else if (Utility.cellOkDisallowDownloadOrPlaySong(getContext())) {
                // On cellular data a parent has to confirm before playing
                new UnlockDialog(getContext(), "请确认您是家长", "非 WiFi 播放将产生流量费用！", view -> {
                    PlayerEntrance.forcePlayOnce();
                    task.run();
                }).show();
            } else {
                EventBus.getDefault().post(new SkipDownloadPageEvent("视频"));
            }
        });

        // The tags of an earlier render are dropped, so a reused card shows this item's tags only.
        tagContainer.removeAllViews();
        // Null tags hide the container; otherwise the string is split on single spaces, so "a b c"
        // gives three chips.
        if (nodeItem.getTags() != null) {
            String[] tags = nodeItem.getTags().split(" ");
            for (int i = 0; i < tags.length; i++) {
                // Inflated without a parent, so the chip's layout params come from the code below
                // rather than from the item layout's root attributes.
                TextView tagView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_product_tag, null);
                tagView.setText(tags[i]);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each chip gets a 12dp right margin converted to pixels, including the last chip.
                params.rightMargin = Utility.dp2px(12);
                tagContainer.addView(tagView, params);
            }
            tagContainer.setVisibility(VISIBLE);
        } else {
            tagContainer.setVisibility(GONE);
        }

        // A null or empty price hides the price row. The exact string "0" shows a free label with
        // no unit. Any other value is shown after a ¥ unit, so "9.9" gives ¥ 9.9.
        if (!TextUtils.isEmpty(nodeItem.getPrice())) {
            if (nodeItem.getPrice().equals("0")) {
                priceTv.setText("免费");
                priceUnit.setText("");
            } else {
                priceUnit.setText("¥");
                priceTv.setText(nodeItem.getPrice());
            }
            priceContainer.setVisibility(VISIBLE);
        } else {
            priceContainer.setVisibility(GONE);
        }
    }

    /**
     * The context is cast to Activity, so the card must sit in an Activity context or this click
     * throws ClassCastException.
     */
    private void onNodeItemClick(HomeNodeItem nodeItem) {
        TrackUtil.trackEvent("home_node", "click", nodeItem.getName(), 1L);
        Utility.parseTargetUrl((Activity) getContext(), nodeItem.getRouter());
    }

    /**
     * A HomeItem without a video leaves the card as it was, with no new text, cover or listener.
     */
    public void render(final HomeItem homeItem) {
        if (homeItem.getVideo() != null) {
            render(homeItem.getVideo());
        }
    }

    public void render(final VideoModel video) {
        name.setText(video.getName());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageDisplayer.displayImage(video.getImage_url(), cover);
        // Uses the same network check as node items, but the task starts the player with the
        // source label "home_nodes".
        setOnClickListener(v -> {
            Runnable task = () -> onVideoClick(video);
            if (Utility.allowDownloadOrPlaySong(getContext())) {
                task.run();
            } else if (Utility.cellOkDisallowDownloadOrPlaySong(getContext())) {
                // On cellular data a parent has to confirm before playing
                new UnlockDialog(getContext(), "请确认您是家长", "非 WiFi 播放将产生流量费用！", view -> {
                    PlayerEntrance.forcePlayOnce();
                    task.run();
                }).show();
            } else {
                EventBus.getDefault().post(new SkipDownloadPageEvent("视频"));
            }
        });
        // Tags and price are filled only for node items, so they are hidden here; a card reused
        // from a node item would otherwise keep them.
        tagContainer.setVisibility(GONE);
        priceContainer.setVisibility(GONE);
    }

    private void onVideoClick(VideoModel video) {
        TrackUtil.trackEvent("home_node", "click", video.getName(), 1L);
        PlayerEntrance.start(getContext(), "home_nodes", video);
    }

    public void render(final Album album) {
        name.setText(album.getName());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageDisplayer.displayImage(album.getImage_url(), cover);
        // Album clicks skip the network check and start the player directly.
        setOnClickListener(v -> {
            TrackUtil.trackEvent("home_node", "click", album.getName(), 1L);
            PlayerEntrance.start(getContext(), "home_nodes", album);
        });
        tagContainer.setVisibility(GONE);
        priceContainer.setVisibility(GONE);
    }
}
