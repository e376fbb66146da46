/*
 * Lets the user change three player settings kept in Preferences: playback on mobile data, cache
 * control, and whether to force the original player. initData copies the stored values into the
 * toggles, and bindEvent wires the toggles so each change is written back. A long press on the
 * player row flips a test switch between "A" and "B". ButterKnife binds the views in onCreate,
 * which must happen before initData and bindEvent touch the fields.
 */
package com.norvilin.m3456.ui.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvilin.library.player.VideoPlayerStrategy;
import com.norvilin.m3456.Preferences;
import com.norvilin.m3456.R;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.util.TestUtil;
import com.norvilin.m3456.view.ZZOkCancelDialog;
import com.zcw.togglebutton.ToggleButton;

public class PlayerSettingActivity extends UIBaseActivity {

    /**
     * Shown as on when wifi-only is off, that is, when playback on mobile data is allowed.
     */
    @BindView(R.id.wifi_switch)
    public ToggleButton mWifiControllerToggleButton;
    @BindView(R.id.cache_switch)
    public ToggleButton mCacheControllerToggleButton;
    @BindView(R.id.player_select_toggle)
    public ToggleButton mPlayerSelectToggleButton;
    @BindView(R.id.player_select_view)
    public View mPlayerSelectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_setting);
        ButterKnife.bind(this);
        initData();
        bindEvent();
        setBackButton(true);
        setActivityTitle(R.string.player_setting);
    }

    private void initData() {

        // Inverted on purpose: a stored wifi-only value of true is displayed as off.
        mWifiControllerToggleButton.setToggle(!Preferences.getPreferences(mActivity).getWifiOnly(), true);
        mCacheControllerToggleButton.setToggle(Preferences.getPreferences(mActivity).getCacheControl(), true);
        // On means the original player is not forced.
        mPlayerSelectToggleButton.setToggle(!Preferences.getPreferences(mActivity).isForceUseOriginalPlayer(), false);
        // The player row is hidden unless VideoPlayerStrategy.isTargetExo() returns true.
        if (!VideoPlayerStrategy.isTargetExo()) {
            mPlayerSelectView.setVisibility(View.GONE);
        }
    }

    private void bindEvent() {
        mWifiControllerToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Turning the toggle off needs no confirmation. Turning it on waits for OK in the
                // dialog, and the toggle stays off until then.
                if (mWifiControllerToggleButton.getToggleOn()) {
                    mWifiControllerToggleButton.toggleOff();
                    Preferences.getPreferences(mActivity).setWifiOnly(true);
                } else {
                    ZZOkCancelDialog.Build build = new ZZOkCancelDialog.Build();
                    build.setLayoutId(R.layout.dialog_content)
                            .setTitle("提醒")
                            .setMessage("2G/3G/4G网络播放会产生较多流量，确定使用")
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mWifiControllerToggleButton.toggleOn();
                                    Preferences.getPreferences(mActivity).setWifiOnly(false);
                                }
                            })
                            .setCanleListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel keeps wifi-only set to true and leaves the toggle
                                    // off.
                                    Preferences.getPreferences(mActivity).setWifiOnly(true);
                                }
                            }).build(mActivity).show();


                }
            }
        });
        mCacheControllerToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the toggle by hand and then stores the new state; for example, on becomes
                // off and false is stored.
                boolean originToggleOn = mCacheControllerToggleButton.getToggleOn();
                if (originToggleOn) {
                    mCacheControllerToggleButton.toggleOff();
                    originToggleOn = false;
                } else {
                    mCacheControllerToggleButton.toggleOn();
                    originToggleOn = true;
                }
                Preferences.getPreferences(mActivity).setCacheControl(originToggleOn);

            }
        });
        mPlayerSelectToggleButton.setOnToggleChanged(on -> {
            // Turning the toggle off stores the ORIGINAL constant's name to force that player;
            // turning it on writes an empty string instead.
            if (!on) {
                Preferences.getPreferences(mActivity).setForceUseOriginalPlayer(VideoPlayerStrategy.Player.ORIGINAL.name());
            } else {
                Preferences.getPreferences(mActivity).setForceUseOriginalPlayer("");
            }
        });
        mPlayerSelectView.setOnLongClickListener(v -> {
            // If the forced value is "A" it becomes "B"; any other value, including none, becomes
            // "A". Each press shows a toast.
            String forceValue = TestUtil.getInstance().getForce(TestUtil.KEY_MULTIPLY_PLAYER_TEST);
            if ("A".equals(forceValue)) {
                TestUtil.getInstance().setForce(TestUtil.KEY_MULTIPLY_PLAYER_TEST, "B");
                Toast.makeText(mActivity, "回滚到老版本播放器", Toast.LENGTH_SHORT).show();
            } else {
                TestUtil.getInstance().setForce(TestUtil.KEY_MULTIPLY_PLAYER_TEST, "A");
                Toast.makeText(mActivity, "切换到新版播放器", Toast.LENGTH_SHORT).show();
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }
}
