/*
 * Debug console for overriding the test switches that TestUtil keeps. Each checkbox shows either a
 * forced value or, when none is stored, TestUtil's own answer. Toggling a checkbox writes a new
 * forced value. ButterKnife binds the views in onCreate before any checkbox is filled. The buttons
 * clear all overrides and refill the boxes, add 100 to the stored local play count, clean the
 * cache, or force fixed ad settings.
 */
package com.norvilin.m3456.ui.phone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvilin.m3456.Preferences;
import com.norvilin.m3456.R;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.util.TestUtil;
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.util.Utility;

/**
 * 控制台功能，用来手动修改配置
 */

public class ConsoleActivity extends UIBaseActivity {

    @BindView(R.id.gdt_test)
    CheckBox gdtTest;
    @BindView(R.id.banner_test)
    CheckBox bannerTest;
    @BindView(R.id.album_test)
    CheckBox albumTest;
    @BindView(R.id.recommend_album_test)
    CheckBox recommandAlbumTest;
    @BindView(R.id.dsp_splash_test)
    CheckBox dspSplashTest;
    @BindView(R.id.dsp_banner_test)
    CheckBox dspBannerTest;
    @BindView(R.id.new_mediaplayer)
    CheckBox newMediaPlayer;
    @BindView(R.id.default_mediaplayer)
    CheckBox defaultMediaPlayer;
    @BindView(R.id.mu_ad)
    CheckBox muTest;
    @BindView(R.id.baidu_test)
    CheckBox baiduTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_console);
        // Binding must come before initDatas, because the checkbox fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        initDatas();
        setBackButton(true);
    }

    /**
     * Also called again after reset, so each box reflects the cleared overrides.
     */
    private void initDatas() {
        initData(TestUtil.KEY_ALBUM_CATEGORY, albumTest);
        initData(TestUtil.KEY_HOME_RECOMMEND_ALBUM, recommandAlbumTest);
        initData(TestUtil.KEY_HOME_BANNER, bannerTest);

        initData(TestUtil.KEY_MULTIPLY_PLAYER_TEST, newMediaPlayer);
        initData(TestUtil.KEY_DEFAULT_PLAYER, defaultMediaPlayer);

        // Four boxes share KEY_GDT with different option values, so checking one overwrites the
        // stored value for the others. Their on-screen states are only refreshed when initDatas
        // runs again.
        initData(TestUtil.KEY_GDT, gdtTest, "A");
        initData(TestUtil.KEY_GDT, dspBannerTest, "C");
        initData(TestUtil.KEY_DSP_SPLASH, dspSplashTest);
        initData(TestUtil.KEY_GDT, muTest, "H");
        initData(TestUtil.KEY_GDT, baiduTest, "B");
    }

    @OnClick(R.id.reset)
    public void reset() {
        TestUtil.getInstance().clearForce();
        initDatas();
    }

    /**
     * Two-state override: a stored "A" forces the box on and "B" forces it off. Any other value
     * falls back to TestUtil.isTest(key). getForce is expected to return a non-null string here,
     * because equals is called on its result.
     */
    private void initData(final String key, CheckBox checkBox) {
        String value = TestUtil.getInstance().getForce(key);
        // The listener is removed first so that setting the box from code does not write a forced
        // value back to storage.
        checkBox.setOnCheckedChangeListener(null);
        if (value.equals("A")) {
            checkBox.setChecked(true);
        } else if (value.equals("B")) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(TestUtil.getInstance().isTest(key));
        }

        // After any user toggle the key holds "A" or "B", so from then on the forced branch above
        // decides the box, not isTest.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> TestUtil.getInstance().setForce(key, isChecked ? "A" : "B"));
    }

    /**
     * 有两个选项, 互斥
     *
     * @param key
     * @param checkBox
     */
    private void initData(final String key, CheckBox checkBox, final String open) {
        // Same detach-then-set order as above, so refilling does not overwrite the shared key.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(TestUtil.getInstance().isTest(key, open));
        // Checking stores this box's option (for example "C"). Unchecking stores an empty string,
        // which clears whichever option the key held.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> TestUtil.getInstance().setForce(key, isChecked ? open : ""));
    }

    @OnClick(R.id.add_play_counts)
    public void addCounts(View v) {
        Utility.disableFor1Second(v);
        // Read-modify-write of the stored count: 250 becomes 350.
        long countSize = Preferences.getPreferences(this).getLocalVideoPlayCount();
        Preferences.getPreferences(this).setLocalVideoPlayCount(countSize + 100);
        Toast.makeText(this, "+100", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.clean_cache)
    public void cleanCache(View v) {
        Utility.disableFor1Second(v);
        Utility.cleanCache();
    }

    @OnClick(R.id.enable_pre_video)
    public void enablePrevideo(View v) {
        // Stores a fixed colon-separated ad setting under KEY_PRE_VIDEO_AD. This button has no
        // matching "off" path of its own.
        TestUtil.getInstance().setForce(TestUtil.KEY_PRE_VIDEO_AD, "baidu:YOUR_BAIDU_APP_ID:YOUR_BAIDU_PLACEMENT_ID:3:5");
    }

    @OnClick(R.id.enable_video_list_ad)
    public void enableVideoListAd() {
        // Acts as a toggle. An empty or null override sets the fixed list-ad setting, and any
        // existing value is replaced with null. The toast reports which state was entered.
        String forceValue = TestUtil.getInstance().getForce(TestUtil.KEY_VIDEO_PLAYER_LIST_AD);
        if (TextUtils.isEmpty(forceValue)) {
            TestUtil.getInstance().setForce(TestUtil.KEY_VIDEO_PLAYER_LIST_AD, "gdt:YOUR_GDT_APP_ID:YOUR_GDT_PLACEMENT_ID");
            ToastUtils.showShort("已强制打开");
        } else {
            TestUtil.getInstance().setForce(TestUtil.KEY_VIDEO_PLAYER_LIST_AD, null);
            ToastUtils.showShort("已恢复自然灰度");
        }
    }


}
