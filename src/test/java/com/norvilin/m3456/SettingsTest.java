/*
 * Robolectric tests open the settings screen through its router URL and check what each row does.
 * The rows covered are: account login and logout via a WeChat response sent to WXEntryActivity,
 * sleep and rest times stored in Preferences, the SD-card row under a shadowed ContextImpl, the
 * start sound read by the splash, web pages, market and share, hidden long presses, player
 * settings, contact and common questions. Every test starts logged out and ends with host.close.
 * Dialogs and popups are found through Robolectric's "latest" shadows, so each lookup must come
 * right after the tap that showed it.
 */
package com.norvilin.m3456;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.norvilin.library.player.VideoPlayerStrategy;
import com.norvilin.m3456.common.Constants;
import com.norvilin.m3456.data.Banner;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.ui.activity.WebLandActivity;
import com.norvilin.m3456.ui.phone.WebActivity;
import com.norvilin.m3456.ui.phone.activity.CommonQuestionActivity;
import com.norvilin.m3456.ui.phone.activity.PlayerSettingActivity;
import com.norvilin.m3456.ui.phone.activity.SettingActivity;
import com.norvilin.m3456.uip.activity.ContactActivity;
import com.norvilin.m3456.uip.activity.SplashActivity;
import com.norvilin.m3456.uip.adapter.viewholder.MainBannerHolder;
import com.norvilin.m3456.util.DeviceUtils;
import com.norvilin.m3456.util.TestUtil;
import com.norvilin.m3456.util.Utility;
import com.norvilin.m3456.view.LoginDialog;
import com.norvilin.m3456.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.zcw.togglebutton.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/** J33, J35-J41 and N5: the settings screen, the screens it opens, and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Host host = new Host();

    /**
     * Logging out first makes the hidden orders and logout rows the known starting state of every
     * test.
     */
    @Before
    public void loggedOut() {
        User.logout();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void accountRowLogsInAndTheDialogLogsOut() {
        SettingActivity s = settings();
        assertEquals(View.GONE, s.findViewById(R.id.orders).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.logout).getVisibility());
        assertTrue(Host.texts(s.findViewById(R.id.account_view)).contains("未登录"));

        // The account row shows LoginDialog when no user is set, and its positive button starts
        // the WeChat authorization.
        s.findViewById(R.id.account_view).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog && login.isShowing());
        ((AlertDialog) login).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The code in the auth response is what the app takes forward to complete the login.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "settings-j33";
        wechatAnswers(resp);
        // Login finishes asynchronously, so the test polls up to 100 rounds of 50 ms, about 5 s,
        // and stops as soon as a user exists.
        for (int i = 0; i < 100 && User.getCurrent() == null; i++) {
            Host.idle(50);
        }
        assertNotNull(User.getCurrent());
        // The extra idle gives the settings screen time to refresh its rows for the new user.
        Host.idle(100);
        assertEquals(View.VISIBLE, s.findViewById(R.id.orders).getVisibility());
        String name = User.getCurrent().getNickname();
        assertTrue(Host.texts(s.findViewById(R.id.account_view)).contains(name));

        // The logout row only asks for confirmation; cancel closes the dialog, and the user and
        // the shown name stay.
        s.findViewById(R.id.logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(confirm.getWindow().getDecorView()).contains("确认退出当前账号吗？"));
        confirm.findViewById(R.id.cancel).performClick();
        assertFalse(confirm.isShowing());
        assertNotNull("cancel keeps the user", User.getCurrent());
        assertTrue(Host.texts(s.findViewById(R.id.account_view)).contains(name));

        // A fresh settings screen opened while logged in shows the orders row from the start, then
        // ok on the confirmation logs out and hides both rows.
        s = settings();
        assertEquals("logged in at the start", View.VISIBLE, s.findViewById(R.id.orders).getVisibility());
        s.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertNull(User.getCurrent());
        assertEquals(View.GONE, s.findViewById(R.id.orders).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.logout).getVisibility());
        assertTrue(Host.texts(s.findViewById(R.id.account_view)).contains("未登录"));
    }

    @Test
    public void sleepSwitchAndGetUpTime() {
        SettingActivity s = settings();
        Preferences p = Preferences.getPreferences(s);
        // The time rows stay hidden until the sleep switch is turned on.
        assertEquals(View.GONE, s.findViewById(R.id.time_contaienr).getVisibility());
        s.findViewById(R.id.sleep_toggle).performClick();
        assertTrue(p.getSleepControl());
        assertEquals(View.VISIBLE, s.findViewById(R.id.time_contaienr).getVisibility());

        s.findViewById(R.id.get_up_setting).performClick();
        // Row 3 of the get-up list is 07:30. It is stored as milliseconds since midnight: 7 × 3
        // 600 000 + 30 × 60 000 = 27 000 000.
        choose("选择起床时间", 3);
        assertEquals("起床时间已更新: 07:30", Host.toast());
        assertEquals("07:30", text(s, R.id.get_up_time_value));
        assertEquals(7 * 3600_000L + 1800_000L, p.getGetUpTime());
    }

    @Test
    public void timeChoicesStoreTheirValuesAndShowAgain() {
        SettingActivity s = settings();
        Preferences p = Preferences.getPreferences(s);
        s.findViewById(R.id.sleep_setting).performClick();
        // Row 8 is 24:00. It is stored one millisecond short of a full day: 24 × 3 600 000 − 1 =
        // 86 399 999.
        choose("选择睡觉时间", 8);
        assertEquals("睡觉时间已更新: 24:00", Host.toast());
        assertEquals(24 * 3600_000L - 1, p.getSleepTime());

        s.findViewById(R.id.setting_rest).performClick();
        // Row 2 of the rest list is 30 minutes, stored as 1 800 000 ms. Row 0 stores 0 and leaves
        // the label empty.
        choose("选择休息频率", 2);
        assertEquals(30 * 60_000L, p.getRestTime());
        assertEquals("30分钟", text(s, R.id.rest_text));

        // A new SettingActivity shows the stored values, proving they are read back from
        // Preferences rather than kept in the old screen.
        SettingActivity again = settings();
        assertEquals("24:00", text(again, R.id.sleep_time_value));
        assertEquals("30分钟", text(again, R.id.rest_text));
        again.findViewById(R.id.setting_rest).performClick();
        choose("选择休息频率", 0);
        assertEquals(0L, p.getRestTime());
        assertEquals("", text(again, R.id.rest_text));
    }

    /** A device with a removable SD card: its files dir comes second, as on Android. */
    @Implements(className = "android.app.ContextImpl")
    public static class SdCardDevice extends ShadowContextImpl {
        /**
         * Set this before settings() builds the screen, since the SD-card row's visibility is
         * decided then.
         */
        static File card;

        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            return card == null ? super.getExternalFilesDirs(type) : new File[]{getExternalFilesDir(type), card};
        }
    }

    @Test
    @Config(shadows = SdCardDevice.class)
    public void sdCardRowOnlyWithACardAndItsSwitch() {
        SdCardDevice.card = null;
        assertEquals(View.GONE, settings().findViewById(R.id.sdcard_view).getVisibility());

        // The card is registered as removable and mounted, which the row's visibility depends on.
        // A card that only exists in the list is not enough.
        SdCardDevice.card = ShadowEnvironment.addExternalDir("sdcard1");
        ShadowEnvironment.setExternalStorageRemovable(SdCardDevice.card, true);
        ShadowEnvironment.setExternalStorageState(SdCardDevice.card, Environment.MEDIA_MOUNTED);
        SettingActivity s = settings();
        assertEquals(View.VISIBLE, s.findViewById(R.id.sdcard_view).getVisibility());
        s.findViewById(R.id.setting_sdcard_enable).performClick();
        assertTrue(Preferences.getPreferences(s).isDownloadToSdcard());
    }

    @Test
    public void startSoundSwitchIsReadByTheSplash() throws Exception {
        // The splash creates its SoundPool only while the start sound is enabled, so a non-null
        // pool proves the default is on.
        SplashActivity splash = host.start(SplashActivity.class);
        SoundPool pool = soundPool(splash);
        assertNotNull("the start sound is on by default", pool);
        // Marking the resource as loaded triggers the splash's load callback, which is where the
        // slogan is played.
        shadowOf(pool).notifyResourceLoaded(R.raw.slogan, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.slogan));

        SettingActivity s = settings();
        ToggleButton sound = s.findViewById(R.id.setting_sound_enable);
        assertTrue(sound.getToggleOn());
        sound.performClick();
        assertFalse(Preferences.getPreferences(s).isEnableStartSound());
        // A second splash, started after the switch is off, creates no pool at all.
        assertNull("no sound once switched off", soundPool(host.start(SplashActivity.class)));
    }

    @Test
    public void privacyAgreementAndFeedbackOpenTheirPages() {
        SettingActivity s = settings();
        // rows and urls are parallel arrays. Each tap opens a new WebActivity, and host.next
        // returns it for the matching URL check.
        int[] rows = {R.id.phone_setting_privacy, R.id.phone_setting_agreement, R.id.feedback_frame};
        String[] urls = {"http://www.app.example/privacy.html", "http://www.app.example/agreement.html",
                Constants.FEEDBACK_URL};
        for (int i = 0; i < rows.length; i++) {
            s.findViewById(rows[i]).performClick();
            WebView web = host.next(WebActivity.class).findViewById(R.id.web_view);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void homeBannerOpensTheLandscapePageAndRunsItsScript() {
        Activity home = settings();
        FrameLayout parent = new FrameLayout(home);
        MainBannerHolder holder = new MainBannerHolder(parent);
        Banner banner = new Gson().fromJson(
                "{\"name\":\"识字乐园\",\"router\":\"doremi://web-cocos\"}", Banner.class);
        holder.bindData(Arrays.asList(banner));
        ViewPager pager = holder.itemView.findViewById(R.id.banners);
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();

        WebLandActivity page = host.next(WebLandActivity.class);
        assertEquals("互动儿歌", text(page, R.id.topbar_title));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://cocos.example/web-mobile/index.html", shadowOf(web).getLastLoadedUrl());
        // No script runs while the page is still loading. Calling the WebViewClient's
        // onPageFinished by hand is what makes the scene jump run.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("window.cc.AppDelegate.jumpToScene('bus')", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void rateOpensTheMarketAndShareOffersItsTargets() {
        SettingActivity s = settings();
        s.findViewById(R.id.phone_go_comment).performClick();
        // Rating opens the store page for the package and records 109 under
        // last_reviewed_version_code.
        Intent market = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("market://details?id=com.norvilin.m3456", market.getDataString());
        assertEquals(109, Host.app().getSharedPreferences("m3456.settings", Context.MODE_PRIVATE)
                .getInt("last_reviewed_version_code", 0));

        // Share shows a popup of targets. QQ is not offered for sharing and answers with a toast.
        s.findViewById(R.id.setting_share).performClick();
        PopupWindow pop = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(Arrays.asList("微信", "朋友圈", "QQ", "微博", "复制链接", "取消"), Host.texts(pop.getContentView()));
        tapText(pop.getContentView(), "QQ");
        assertEquals("暂不支持QQ分享", Host.toast());

        // Each share tap builds a new popup, so getLatestPopupWindow is read again after every
        // tap.
        s.findViewById(R.id.setting_share).performClick();
        tapText(shadowOf(Host.app()).getLatestPopupWindow().getContentView(), "复制链接");
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.norvilin.m3456", clipboard());

        s.findViewById(R.id.setting_share).performClick();
        pop = shadowOf(Host.app()).getLatestPopupWindow();
        // Choosing moments closes the popup. The success toast appears only once WeChat's
        // SendMessageToWX response arrives through WXEntryActivity.
        tapText(pop.getContentView(), "朋友圈");
        assertFalse(pop.isShowing());
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        wechatAnswers(shared);
        assertEquals(Host.app().getString(R.string.msg_share_success), Host.toast());
    }

    @Test
    public void hiddenLongPresses() {
        SettingActivity s = settings();
        // Each long press triggers a hidden action: feedback clears the API cache, the version
        // shows and copies the device id, rating shows the certificate SHA-1 fingerprint, and
        // privacy toggles course test mode.
        s.findViewById(R.id.feedback_frame).performLongClick();
        assertEquals("已清除本地API缓存", Host.toast());

        s.findViewById(R.id.tv_setting_version).performLongClick();
        String id = DeviceUtils.getDeviceId(Host.app());
        assertEquals(id, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(id, clipboard());
        assertEquals("已复制到剪贴板", Host.toast());

        s.findViewById(R.id.phone_go_comment).performLongClick();
        assertEquals(Utility.getCertificateSHA1Fingerprint(),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        Preferences p = Preferences.getPreferences(s);
        s.findViewById(R.id.phone_setting_privacy).performLongClick();
        assertTrue(p.isForceUnlockAllCourse());
        assertEquals("进入课程测试模式", Host.toast());
        s.findViewById(R.id.phone_setting_privacy).performLongClick();
        assertFalse(p.isForceUnlockAllCourse());
        assertEquals("退出课程测试模式", Host.toast());
    }

    @Test
    public void playerSettingsSwitchesAndPlayerTest() {
        // Forcing KEY_MULTIPLY_PLAYER_TEST to "A" makes the player select row visible; without it,
        // as in the next test, the row is GONE.
        TestUtil.getInstance().setForce(TestUtil.KEY_MULTIPLY_PLAYER_TEST, "A");
        PlayerSettingActivity ps = playerSettings();
        Preferences p = Preferences.getPreferences(ps);
        ToggleButton mobile = ps.findViewById(R.id.wifi_switch);
        // Allowing mobile data asks for confirmation first, and only ok turns it on. Switching
        // back to Wi-Fi only needs no dialog.
        mobile.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Host.texts(dialog).contains("2G/3G/4G网络播放会产生较多流量，确定使用"));
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(mobile.getToggleOn());
        assertFalse(p.getWifiOnly());
        mobile.performClick();
        assertTrue(p.getWifiOnly());

        ps.findViewById(R.id.cache_switch).performClick();
        assertFalse(p.getCacheControl());

        View playerRow = ps.findViewById(R.id.player_select_view);
        assertEquals(View.VISIBLE, playerRow.getVisibility());
        // The toggle forces the original player. Each long press on the row flips
        // VideoPlayerStrategy between the old player and Exo and shows a matching toast.
        ps.findViewById(R.id.player_select_toggle).performClick();
        assertTrue(p.isForceUseOriginalPlayer());
        playerRow.performLongClick();
        assertEquals("回滚到老版本播放器", Host.toast());
        assertFalse(VideoPlayerStrategy.isTargetExo());
        playerRow.performLongClick();
        assertEquals("切换到新版播放器", Host.toast());
        assertTrue(VideoPlayerStrategy.isTargetExo());
    }

    @Test
    public void cancellingMobileDataKeepsWifiOnly() {
        PlayerSettingActivity ps = playerSettings();
        assertEquals(View.GONE, ps.findViewById(R.id.player_select_view).getVisibility());
        ToggleButton mobile = ps.findViewById(R.id.wifi_switch);
        assertFalse(mobile.getToggleOn());
        mobile.performClick();
        // Cancel leaves the switch off and Wi-Fi only stored, so on a mobile network Utility
        // refuses both download and playback.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(mobile.getToggleOn());
        assertTrue(Preferences.getPreferences(ps).getWifiOnly());
        Host.network(ConnectivityManager.TYPE_MOBILE);
        assertFalse(Utility.allowDownloadOrPlaySong(ps));
    }

    @Test
    public void contactCopiesTheServiceAccount() {
        settings().findViewById(R.id.contact_us).performClick();
        ContactActivity c = host.next(ContactActivity.class);
        assertEquals("联系客服", text(c, R.id.title));
        c.findViewById(R.id.copy).performClick();
        assertEquals("example_service01", clipboard());
        assertEquals("已复制到剪贴板", Host.toast());
        Host.idle(10);
        c.findViewById(R.id.back).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void commonQuestionsListTheQuestions() {
        CommonQuestionActivity.start(settings());
        CommonQuestionActivity q = host.next(CommonQuestionActivity.class);
        assertEquals("常见问题", text(q, R.id.topbar_title));
        RecyclerView list = q.findViewById(R.id.rv_commmon_question_content);
        String[] titles = q.getResources().getStringArray(R.array.common_question_titles);
        assertTrue(titles.length > 0);
        assertEquals(titles.length, list.getAdapter().getItemCount());
        // The list is measured and laid out by hand in a 480 × 4000 area, so rows are bound before
        // their texts are read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertTrue(Host.texts(list).contains(titles[0]));
    }

    private SettingActivity settings() {
        // Routers.open returns whether a route matched, so a wrong URL fails here rather than in
        // host.next.
        assertTrue(Routers.open(Host.app(), "doremi://setting"));
        return host.next(SettingActivity.class);
    }

    /**
     * Player settings are reached through their row on the settings screen, not by a URL.
     */
    private PlayerSettingActivity playerSettings() {
        settings().findViewById(R.id.player_setting).performClick();
        return host.next(PlayerSettingActivity.class);
    }

    /** The WeChat app's answer, delivered as it does: an Intent to wxapi.WXEntryActivity. */
    private void wechatAnswers(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        host.start(WXEntryActivity.class, new Intent(Host.app(), WXEntryActivity.class).putExtras(extras));
    }

    /** Taps row position of the showing ZZListDialog titled title. */
    private static void choose(String title, int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        ListView list = (ListView) shadowOf(dialog).getView();
        list.performItemClick(null, position, position);
        assertFalse(dialog.isShowing());
    }

    /**
     * The search is depth-first and does not stop at the first hit, so every TextView whose text
     * matches exactly is clicked.
     */
    private static void tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns an empty clipboard into the text "null" instead of throwing on
     * getText's null.
     */
    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        return String.valueOf(cm.getText());
    }

    /**
     * soundPool is private to SplashActivity and is read by reflection; null means the splash made
     * no pool.
     */
    private static SoundPool soundPool(SplashActivity splash) throws Exception {
        Field f = SplashActivity.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        return (SoundPool) f.get(splash);
    }
}
