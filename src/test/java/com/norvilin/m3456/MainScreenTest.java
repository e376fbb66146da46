/*
 * Exercises the start flow, the three tabs of the main screen, the downloads screens and the exit
 * path, reading results from visible texts, started intents, toasts, preferences and the local
 * database. Each test begins and ends with empty album and download tables. Afterwards it
 * unregisters from EventBus the course fragment of every main screen it saw, destroys the screens,
 * logs out and drops video 1001 from the download queue. main opens a MainActivity on a chosen tab
 * with the agreement already accepted. texts, tap and find search the view tree by shown text, and
 * download fills the database as a finished download would.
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
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norvilin.m3456.api.OrderAPI;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.UserAPI;
import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.Banner;
import com.norvilin.m3456.data.BoughtProduct;
import com.norvilin.m3456.data.HomeNodeItem;
import com.norvilin.m3456.data.LocalDatabaseHelper;
import com.norvilin.m3456.data.MainAlbum42Data;
import com.norvilin.m3456.data.Order;
import com.norvilin.m3456.data.Product;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.data.video.VideoDownloadInfo;
import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.download.DownloadQueue;
import com.norvilin.m3456.ui.activity.WebLandActivity;
import com.norvilin.m3456.ui.phone.activity.DownloadVideoActivity;
import com.norvilin.m3456.ui.phone.activity.SettingActivity;
import com.norvilin.m3456.ui.player.VideoPlayerActivity;
import com.norvilin.m3456.uip.WelcomeActivity;
import com.norvilin.m3456.uip.activity.ActivitationActivity;
import com.norvilin.m3456.uip.activity.AnimActivity;
import com.norvilin.m3456.uip.activity.CourseStructActivity;
import com.norvilin.m3456.uip.activity.HomeAlbumEntranceHelpActivity;
import com.norvilin.m3456.uip.activity.MainActivity;
import com.norvilin.m3456.uip.activity.ProductActivity;
import com.norvilin.m3456.uip.activity.SplashActivity;
import com.norvilin.m3456.uip.adapter.DownloadAdapter;
import com.norvilin.m3456.uip.adapter.viewholder.MainAlbum42Holder;
import com.norvilin.m3456.uip.adapter.viewholder.MainBannerHolder;
import com.norvilin.m3456.uip.adapter.viewholder.VideoHolder;
import com.norvilin.m3456.util.JSONUtil;
import com.norvilin.m3456.view.HomeNodeItemView;
import com.norvilin.m3456.view.LoginDialog;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;
import retrofit2.Retrofit;

/** J01 start, J02 main screen tabs, J03 home tab, J04 course tab, J42 downloads, J43 exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Screens started through Host, destroyed by host.close in tearDown.
     */
    private final Host host = new Host();
    /**
     * Main screens built directly by main(int). Host does not know them, so tearDown destroys them
     * itself.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();
    /**
     * Every main screen whose course fragment tearDown must unregister, including those started
     * via host.next.
     */
    private final List<MainActivity> seen = new ArrayList<>();

    @Before
    @After
    public void emptyDatabase() throws Exception {
        // Runs both before and after each test, so rows written by one test never show up in
        // another's lists.
        LocalDatabaseHelper.getHelper().getAlbumDAO().deleteBuilder().delete();
        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().deleteBuilder().delete();
    }

    @After
    public void tearDown() {
        // Adds the directly built screens to those the tests recorded, so every course fragment is
        // unregistered before any screen is destroyed.
        for (ActivityController<MainActivity> c : mains) {
            seen.add(c.get());
        }
        // keep a later test's login events from reaching a CourseFragment of this test
        for (MainActivity main : seen) {
            EventBus.getDefault().unregister(main.getSupportFragmentManager().findFragmentByTag("course"));
        }
        host.close();
        for (ActivityController<MainActivity> c : mains) {
            // Pause, stop and destroy end each directly built screen, because host.close only
            // handles its own list.
            c.pause().stop().destroy();
        }
        User.logout();
        // Removes the id that the back-twice test put into the queue by reflection.
        DownloadQueue.getInstance().remove(1001);
    }

    private static Preferences prefs() {
        return Preferences.getPreferences(Host.app());
    }

    /**
     * Accepting the agreement first keeps its dialog away. The stored tab picks the visible
     * fragment, and the 1 s idle lets its data load before the test reads the screen.
     */
    private MainActivity main(int tab) {
        prefs().setAgreement(true);
        prefs().setLastUsingTab(tab);
        mains.add(Robolectric.buildActivity(MainActivity.class).setup());
        Host.idle(1000);
        return mains.get(mains.size() - 1).get();
    }

    private static List<String> texts(Activity a) {
        // Idles 200 ms first so that pending layout and replies are shown, then collects the
        // visible texts of the whole decor view.
        Host.idle(200);
        return Host.texts(a.getWindow().getDecorView());
    }

    /** Taps the view showing the text (or its clickable parent). */
    private static void tap(Activity a, String text) {
        // Walks up to the nearest clickable ancestor, since a row often takes clicks on a parent
        // layout rather than on its label.
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Host.idle(100);
    }

    private static View find(View v, String text) {
        // Depth-first in child order, skipping hidden subtrees. The first match wins, by a
        // TextView's text or by any view's content description.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())
                || text.equals(String.valueOf(v.getContentDescription()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Intent nextStarted(Class<?> cls) {
        // getNextStartedActivity consumes the intent, so successive calls check starts in order.
        // The class is compared by name.
        Intent intent = shadowOf(Host.app()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Host.idle(100);
    }

    @Test
    public void firstStartAsksAgreementAndAgreeingOpensMainLaterStartsSkipIt() {
        // On first start, Welcome leads to Splash, which shows the agreement; agreeing stores it
        // and opens the main screen. On the second start no dialog shows and nothing starts until
        // 2.1 s of looper time has passed.
        host.start(WelcomeActivity.class);
        host.next(SplashActivity.class);
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(agreement.isShowing());
        assertEquals("同意", agreement.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(agreement, AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs().getAgreement());
        seen.add(host.next(MainActivity.class));

        host.start(WelcomeActivity.class);
        host.next(SplashActivity.class);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
        Host.idle(2100);
        seen.add(host.next(MainActivity.class));
    }

    @Test
    public void refusingTheAgreementClosesTheSplashAndNoNetworkIsToasted() {
        // With no network, Splash toasts at once. Back is ignored while the agreement is pending,
        // and refusing finishes Splash without storing agreement or starting anything.
        Host.network(-1);
        host.start(WelcomeActivity.class);
        SplashActivity splash = host.next(SplashActivity.class);
        assertEquals("亲，您没开启网络！", Host.toast());
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prefs().getAgreement());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
    }

    @Test
    public void mainShowsTheStoredTabAndRechecksTheAgreement() {
        // Started without the agreement set, the main screen asks again and, with a fresh store,
        // shows the course tab, the stored default 1.
        MainActivity first = host.start(MainActivity.class);
        seen.add(first);
        assertEquals("用户协议与隐私政策", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertShown(first, "course");

        // Stored tab to visible fragment: 0 home, 1 course, 2 mine. An out-of-range 5 also shows
        // mine.
        int[] stored = {0, 1, 2, 5};
        String[] shown = {"home", "course", "mine", "mine"};
        for (int i = 0; i < stored.length; i++) {
            assertShown(main(stored[i]), shown[i]);
        }
    }

    private static void assertShown(MainActivity main, String tag) {
        for (String t : new String[]{"home", "course", "mine"}) {
            // Only the named fragment is visible. The loop tag doubles as the failure message.
            assertEquals(t, !t.equals(tag), main.getSupportFragmentManager().findFragmentByTag(t).isHidden());
        }
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void homeTabShowsTheFeedAndItsTapsOpenTheRouterOrThePlayer() {
        Host.network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = main(0);
        List<String> texts = texts(main);
        for (String t : new String[]{"动画", "更多", "精品课程", "神奇书包识字课", "免费", "热门专辑", "早教启蒙", "儿歌串烧",
                "精选推荐", "小星星", "小熊过河"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }

        // Each feed tap opens its own screen. A product gives ProductActivity with product_id "2",
        // the web entry a WebLandActivity with its url, and an album first a help screen, which
        // then starts the player with album 104.
        tap(main, "神奇书包识字课");
        assertEquals("2", nextStarted(ProductActivity.class).getStringExtra("product_id"));
        tap(main, "识字乐园");
        assertEquals("http://cocos.example/web-mobile/index.html", nextStarted(WebLandActivity.class).getStringExtra("url"));
        tap(main, "动画");
        nextStarted(AnimActivity.class);
        tap(main, "早教启蒙");
        host.next(HomeAlbumEntranceHelpActivity.class);
        Host.idle(500);
        Album album = (Album) nextStarted(VideoPlayerActivity.class).getSerializableExtra(VideoPlayerActivity.EXTRA_ALBUM);
        assertEquals(104, album.getId());
        // A single feed video starts the player tagged with source home_nodes.
        tap(main, "小星星");
        Intent player = nextStarted(VideoPlayerActivity.class);
        assertEquals("home_nodes", player.getStringExtra(VideoPlayerActivity.EXTRA_SOURCE));
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void homeVideoOnMobileDataWaitsForTheParentsConfirmation() {
        // The network is left as Robolectric's default, mobile. The video tap starts nothing until
        // the parent confirmation is accepted.
        MainActivity main = main(0);
        tap(main, "小熊过河");
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请确认您是家长", shadowOf(confirm).getTitle().toString());
        click(confirm, AlertDialog.BUTTON_POSITIVE);
        nextStarted(VideoPlayerActivity.class);
    }

    @Test
    public void courseTabListsTheProductsAfterTheLabelAndItsButtonsOpenTheirScreens() {
        // Logged out, the first product follows the 课程推荐 label and there is no 我的课程 section. The
        // activation button asks for a login and starts nothing.
        MainActivity main = main(1);
        List<String> texts = texts(main);
        int label = texts.indexOf("课程推荐");
        assertTrue(texts.toString(), label > 0);
        assertEquals("经典儿歌视频课", texts.get(label + 1));
        assertFalse(texts.contains("我的课程"));

        tap(main, "神奇书包识字课");
        assertEquals("2", nextStarted(ProductActivity.class).getStringExtra("product_id"));
        tap(main, "设置");
        nextStarted(SettingActivity.class);
        tap(main, "激活课程");
        assertEquals("请先登录", Host.toast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
    }

    @Test
    public void aLocallyClaimedFreeProductIsAmongMyCourses() {
        // A free product stored in Hawk under free_products, together with a logged-in user, puts
        // the product under 我的课程 ahead of the recommendations. Tapping it opens
        // CourseStructActivity with course_id "1", which matches the end of the router, not the
        // product id 2.
        Product product = JSONUtil.toObject("{\"id\":\"2\",\"name\":\"神奇书包识字课\",\"router\":\"doremi://shubao_course/1\"}",
                Product.class);
        BoughtProduct claimed = new BoughtProduct();
        claimed.setProduct(product);
        claimed.setProduct_id(2);
        List<BoughtProduct> free = new ArrayList<>();
        free.add(claimed);
        Hawk.put("free_products", free);
        User.setCurrent(new ApiTest.Answer<User>().await(RetrofitAdapter.getInstance().create(UserAPI.class)
                .loginWechat("app", "android", "main-screen-test")).data);

        MainActivity main = main(1);
        List<String> texts = texts(main);
        int mine = texts.indexOf("我的课程");
        assertTrue(texts.toString(), mine > 0 && texts.indexOf("神奇书包识字课") == mine + 1);
        assertTrue(texts.indexOf("课程推荐") > mine + 1);
        tap(main, "神奇书包识字课");
        assertEquals("1", nextStarted(CourseStructActivity.class).getStringExtra("course_id"));
        tap(main, "激活课程");
        host.next(ActivitationActivity.class);
    }

    @Test
    public void anEmptyProductAnswerLeavesTheCourseListUnbuilt() throws Exception {
        // Port 0 lets the system choose a free port. Every request is counted and gets an ok
        // answer with an empty data array.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger hits = new AtomicInteger();
        empty.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "{\"code\":0,\"message\":\"ok\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        // RetrofitAdapter's static retrofit is swapped by reflection for a copy aimed at the local
        // server. The finally block restores it and stops the server even if an assertion fails.
        Field field = RetrofitAdapter.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Retrofit real = RetrofitAdapter.getInstance();
        field.set(null, real.newBuilder().baseUrl("http://127.0.0.1:" + empty.getAddress().getPort() + "/").build());
        try {
            // The label is missing even though the server was hit, so the list was requested but
            // left unbuilt.
            assertFalse(texts(main(1)).contains("课程推荐"));
            assertTrue(hits.get() > 0);
        } finally {
            field.set(null, real);
            empty.stop(0);
        }
        // Pausing and resuming after the real Retrofit is back requests the products again and
        // builds the list.
        mains.get(0).pause().resume();
        Host.idle(1000);
        assertTrue(texts(mains.get(0).get()).contains("课程推荐"));
    }

    @Test
    public void backTwiceUploadsThePlayReportsAndStayDurations() throws Exception {
        Host.network(ConnectivityManager.TYPE_WIFI);
        // One queued video, one play report and one stay duration are stored before the screen
        // starts, so the exit path has work to do.
        queueDownload(1001);
        Host.app().getSharedPreferences("m3456.settings", 0).edit()
                .putString("play_report", "[{\"video_id\":1001,\"album_id\":101,\"duration\":30,\"time\":1}]")
                .putString("stay_duration", "[{\"name\":\"main\",\"duration\":12,\"time\":1}]").commit();
        MainActivity main = main(1);

        // The first back only toasts the exit hint. The second back finishes the screen, which is
        // then expected to empty both stored lists.
        main.onBackPressed();
        assertEquals(Host.app().getString(R.string.exit_hint), Host.toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Polls at most 50 times 100 ms for both stores to empty, then idles 1.5 s more for the
        // log lines.
        for (int i = 0; i < 50 && !(prefs().getPlayReport().isEmpty() && prefs().getStayDuration().isEmpty()); i++) {
            Host.idle(100);
        }
        Host.idle(1500);
        assertTrue(prefs().getPlayReport().isEmpty());
        assertTrue(prefs().getStayDuration().isEmpty());
        // The pending-download line under tag #### must be logged exactly twice.
        assertEquals(2, ShadowLog.getLogsForTag("####").stream()
                .filter(l -> l.msg.equals("有未完成的缓存任务,继续下载")).count());
    }

    @SuppressWarnings("unchecked")
    private static void queueDownload(int videoId) throws Exception {
        // mVideoIds is read by reflection and used as a Collection<Integer>.
        Field ids = DownloadQueue.class.getDeclaredField("mVideoIds");
        ids.setAccessible(true);
        ((Collection<Integer>) ids.get(DownloadQueue.getInstance())).add(videoId);
    }

    /** Puts an album and its downloaded videos into the local database, as a download would. */
    private static Album download(int albumId, String albumName, Object... idNameSource) {
        // idNameSource holds triples of video id, name and source. The ids are joined into
        // relatedVideos and the count is length / 3, so (1001, "小星星", 1, 1002, "两只老虎", 1) gives
        // "1001,1002" and 2.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < idNameSource.length; i += 3) {
            ids.append(i == 0 ? "" : ",").append(idNameSource[i]);
            // Each row is stored as finished, with updateTime equal to its array index (0, 3, 6…),
            // so later entries are newer. %1$s reuses the first argument as the nested video id.
            LocalDatabaseHelper.getHelper().getDownloadVideosDAO().create(JSONUtil.toObject(String.format(
                    "{\"id\":%s,\"video\":{\"id\":%1$s,\"name\":\"%s\"},\"finished\":true,\"source\":%s,\"updateTime\":%s}",
                    idNameSource[i], idNameSource[i + 1], idNameSource[i + 2], i), VideoDownloadInfo.class));
        }
        Album album = JSONUtil.toObject(String.format("{\"id\":%d,\"name\":\"%s\",\"relatedVideos\":\"%s\",\"relatedVideoCounts\":%d}",
                albumId, albumName, ids, idNameSource.length / 3), Album.class);
        LocalDatabaseHelper.getHelper().getAlbumDAO().create(album);
        return album;
    }

    private static void confirmDelete() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除选中内容？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
    }

    @Test
    public void downloadsTabListsTheAlbumsAndDeletingAllVideosOfOneRemovesIt() {
        // Both albums show with their counts. Inside 经典儿歌, 两只老虎 (updateTime 3) is listed before
        // 小星星 (updateTime 0), so tapping 小星星 starts the player at index 1.
        download(101, "经典儿歌", 1001, "小星星", 1, 1002, "两只老虎", 1);
        download(103, "小熊动画", 1006, "小熊过河", 1);
        MainActivity main = main(2);
        List<String> albums = texts(main);
        assertTrue(albums.toString(), albums.containsAll(Arrays.asList("经典儿歌", "共2首", "小熊动画", "共1首")));

        tap(main, "经典儿歌");
        DownloadVideoActivity videos = host.next(DownloadVideoActivity.class);
        List<String> shown = texts(videos);
        assertTrue(shown.toString(), shown.indexOf("两只老虎") < shown.indexOf("小星星"));
        Host.network(ConnectivityManager.TYPE_WIFI);
        tap(videos, "小星星");
        Intent player = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra(VideoPlayerActivity.EXTRA_INDEX, -1));

        // After select all, the button reads 删除(2). Confirming removes both videos and the album,
        // closes the screen and leaves only the other album's video.
        tap(videos, "编辑");
        tap(videos, "全选");
        assertTrue(texts(videos).contains("取消全选"));
        tap(videos, "删除(2)");
        confirmDelete();
        assertTrue(videos.isFinishing());
        assertNull(LocalDatabaseHelper.getHelper().getAlbumDAO().queryForId(101));
        assertEquals(1, LocalDatabaseHelper.getHelper().getDownloadVideosDAO().countOf());

        // Pause and resume make the downloads tab reload from the database.
        mains.get(0).pause().resume();
        albums = texts(main);
        assertFalse(albums.contains("经典儿歌"));
        assertTrue(albums.contains("小熊动画"));
    }

    @Test
    public void deletingSomeVideosKeepsTheAlbumAndAMissingAlbumClosesTheScreen() {
        // The third video has source 2 and is not listed, so only two rows show.
        Album album = download(104, "早教启蒙", 1008, "认识颜色", 1, 1009, "认识数字", 1, 1010, "小猫钓鱼", 2);
        DownloadVideoActivity.start(Host.app(), album);
        DownloadVideoActivity videos = host.next(DownloadVideoActivity.class);
        assertFalse(texts(videos).contains("小猫钓鱼"));

        tap(videos, "编辑");
        // Delete stays disabled until a row is selected. Deleting one of the two shown videos
        // keeps the album and the screen, with 编辑 shown again.
        assertFalse(videos.findViewById(R.id.tv_profile_delete).isEnabled());
        tap(videos, "认识颜色");
        tap(videos, "删除(1)");
        confirmDelete();
        assertFalse(videos.isFinishing());
        List<String> shown = texts(videos);
        assertTrue(shown.toString(), shown.contains("认识数字") && !shown.contains("认识颜色") && shown.contains("编辑"));
        assertNotNull(LocalDatabaseHelper.getHelper().getAlbumDAO().queryForId(104));
        assertNull(LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(1008));

        // Started without an album extra, the screen finishes at once.
        assertTrue(host.start(DownloadVideoActivity.class).isFinishing());
    }

    @Test
    public void boughtCoursesLeaveMyCoursesOnLogoutAndAFailedRequestStillBuildsTheList() throws Exception {
        // An order for product 2 is created and then marked paid in the server state read via
        // ProductTest, so the course shows under 我的课程. After logout and resume it is gone, while
        // the recommendations stay.
        LoginTest.login("course-tab-buyer");
        Order order = new ApiTest.Answer<Order>().await(RetrofitAdapter.getInstance().create(OrderAPI.class)
                .createOrder("2", User.getCurrent().getId(), 0)).data;
        Map<Integer, JsonObject> orders = ProductTest.serverState("orders");
        orders.get(order.getId()).addProperty("status", 1); // paid, as only a test may make it
        MainActivity main = main(1);
        assertTrue(texts(main).contains("我的课程"));
        User.logout();
        mains.get(0).pause().resume();
        Host.idle(1000);
        assertFalse(texts(main).contains("我的课程"));
        assertTrue(texts(main).contains("课程推荐"));

        // When the user id is unknown to the server, the bought-course request fails, but the tab
        // still builds the recommendations.
        User.setCurrent(JSONUtil.toObject("{\"id\":99999}", User.class)); // unknown to the server
        assertTrue(texts(main(1)).contains("课程推荐"));
    }

    @Test
    public void courseTabTakesANewViewAndKeepsItsLoginEvents() {
        MainActivity main = main(1);
        Fragment course = main.getSupportFragmentManager().findFragmentByTag("course");
        // Detaching unregisters the course fragment from EventBus. Attaching registers it again
        // and rebuilds its view with the product list.
        main.getSupportFragmentManager().beginTransaction().detach(course).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(course));
        main.getSupportFragmentManager().beginTransaction().attach(course).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(course));
        assertTrue(texts(main).contains("课程推荐"));
    }

    private static HomeNodeItem node(String name, String tags) {
        return JSONUtil.toObject(String.format("{\"name\":\"%s\",\"tags\":%s}", name,
                tags == null ? "null" : "\"" + tags + "\""), HomeNodeItem.class);
    }

    @Test
    public void homeCellsShowOnlyTheItemsOfTheirLatestBind() {
        Activity screen = host.start(Activity.class);
        // With three items the second line is gone. Rebinding with six makes it visible, with two
        // children.
        MainAlbum42Holder grid = new MainAlbum42Holder(new FrameLayout(screen));
        View second = grid.itemView.findViewById(R.id.line2);
        List<HomeNodeItem> items = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            items.add(node("专辑" + i, null));
        }
        grid.render(new MainAlbum42Data(items.subList(0, 3)));
        assertEquals(View.GONE, second.getVisibility());
        grid.render(new MainAlbum42Data(items));
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(2, ((ViewGroup) second).getChildCount());

        HomeNodeItemView card = new HomeNodeItemView(screen);
        // Rendering a second node leaves only that node's tag in tagContainer, none from the
        // first.
        card.render(node("识字", "新 热门"));
        card.render(node("儿歌", "精品"));
        assertEquals(Arrays.asList("精品"), Host.texts(card.tagContainer));
    }

    @Test
    public void homeBannerTurnsOnlyWhileItsRowIsOnScreen() {
        Activity screen = host.start(Activity.class);
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The banner turns only while attached: 5 s after removal it is still on page 0, and 5 s
        // after being added back it is on page 1.
        MainBannerHolder holder = new MainBannerHolder(content);
        holder.bindData(Arrays.asList(JSONUtil.toObject("{\"name\":\"a\"}", Banner.class),
                JSONUtil.toObject("{\"name\":\"b\"}", Banner.class)));
        ViewPager pager = holder.itemView.findViewById(R.id.banners);
        content.addView(holder.itemView);
        content.removeView(holder.itemView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, pager.getCurrentItem());
        content.addView(holder.itemView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void downloadEditKeepsTheSelectionWhenARowShowsAnotherVideo() {
        Activity screen = host.start(Activity.class);
        DownloadAdapter adapter = new DownloadAdapter(screen);
        List<VideoModel> videos = Arrays.asList(JSONUtil.toObject("{\"id\":1001,\"name\":\"小星星\"}", VideoModel.class),
                JSONUtil.toObject("{\"id\":1002,\"name\":\"两只老虎\"}", VideoModel.class));
        adapter.setData(videos);
        adapter.setIsEdit(true);
        // The row is bound to video 0, checked, then rebound to video 1. The checkbox shows video
        // 1 as unchecked, while the adapter keeps video 0 as the only selection.
        VideoHolder row = (VideoHolder) adapter.onCreateViewHolder(new FrameLayout(screen), DownloadAdapter.ITEM_TYPE_VIDEO);
        adapter.onBindViewHolder(row, 0);
        row.checkBox.setChecked(true);
        adapter.onBindViewHolder(row, 1);
        assertFalse(row.checkBox.isChecked());
        assertEquals(Arrays.asList(videos.get(0)), adapter.getSelectedVideos());
    }

    @Test
    public void leavingTheMainScreenLetsGoOfTheDownloadsList() {
        // Opens directly on the downloads tab. The RecyclerView adapter is registered on EventBus
        // while the screen lives and unregistered once it is destroyed.
        prefs().setAgreement(true);
        prefs().setLastUsingTab(2);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Object albums = ((RecyclerView) main.get().getSupportFragmentManager().findFragmentByTag("mine").getView()).getAdapter();
        assertTrue(EventBus.getDefault().isRegistered(albums));
        main.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(albums));
    }
}
