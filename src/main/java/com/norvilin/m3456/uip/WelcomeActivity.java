/*
 * Runs the launch-time steps on each start. onCreate records first-use settings, runs a one-time
 * cache cleanup and warns about low storage. It then either ends the process or opens the splash
 * screen and closes itself. It has no layout of its own; every step goes through Preferences,
 * StorageUtils and Utility.
 */
package com.norvilin.m3456.uip;

import android.os.Bundle;
import android.widget.Toast;

import com.norvilin.m3456.AppCxt;
import com.norvilin.m3456.Preferences;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.uip.activity.SplashActivity;
import com.norvilin.m3456.util.StorageUtils;
import com.norvilin.m3456.util.Utility;
import com.github.mzule.activityrouter.annotation.Router;

@Router({"splash", ""})
public class WelcomeActivity extends UIBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initNewUserTime();
        storageUsageCheck();
        // When Utility.isReplublish returns true for this activity, the process ends with status
        // -1 and the splash screen is never opened.
        if (Utility.isReplublish(mActivity)){
            System.exit(-1);
        }else {
            enterPhoneOrTablet();
        }
    }

    private void initNewUserTime() {
        // -1 marks a first run: only then is the time stored and the download target chosen. With
        // 300 MB free on the phone and 2 GB on the card, the card is chosen; with 600 MB on the
        // phone it is not, whatever the card holds.
        if (Preferences.getPreferences(AppCxt.getApplication()).getUserFristTime() == -1L) {
            Preferences.getPreferences(AppCxt.getApplication()).setUseFristTime(System.currentTimeMillis());
            if (StorageUtils.hasSdcard()) {
                long storeageForSD = StorageUtils.getSDAvailableSize(this, "video-cache", true);
                long storeageForPhone = StorageUtils.getSDAvailableSize(this, "video-cache", false);

                // 500 MB
                if (storeageForPhone < 524288000L && storeageForSD > 524288000L) {
                    Preferences.getPreferences(AppCxt.getApplication()).setDownloadToSdcard(true);
                } else {
                    Preferences.getPreferences(AppCxt.getApplication()).setDownloadToSdcard(false);
                }
            } else {
                Preferences.getPreferences(AppCxt.getApplication()).setDownloadToSdcard(false);
            }

        }

        if (!Preferences.getPreferences(AppCxt.getApplication()).isSchemeChanged()) {
            try {
                // The flag is set only after cleanCache returns, so a cleanup that throws is tried
                // again on the next launch.
                Utility.cleanCache();
                Preferences.getPreferences(AppCxt.getApplication()).setSchemeChange();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void enterPhoneOrTablet() {
        SplashActivity.start(this);
        // Finishing keeps this screen out of the back stack once the splash screen is shown.
        finish();
    }




    /**
     * 本地存储空间大小判断
     */
    private void storageUsageCheck() {
        // With 100 MB free the long toast appears; exactly 150 MB (157286400 bytes) also triggers
        // it, because the test is <=.
        long size = StorageUtils.getSDAvailableSize(mActivity, "Movies");

        /* 小于 150M时给与提示 */
        if (size <= 157286400L) {
            Utility.showToast(mActivity, "快没存储空间了，请清理 SD 卡或者内存。", Toast.LENGTH_LONG);
        }
    }

}
