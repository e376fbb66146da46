package com.norvilin.m3456;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.mzule.activityrouter.router.Routers;
import com.norvilin.library.player.VideoViewProxy;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.ui.player.VideoPlayerActivity;
import com.norvilin.m3456.uip.activity.AnimActivity;
import com.norvilin.m3456.uip.activity.ErgeActivity;
import com.norvilin.m3456.uip.activity.HomeAlbumEntranceHelpActivity;
import com.norvilin.m3456.uip.activity.StoryActivity;
import com.norvilin.m3456.uip.fragment.CategoryVideoFragement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

/** Video categories (J25, J26), the album link (J30) and the player, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * JUnit builds a new VideoTest for each test method, so every test gets its own Host.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void ergeShowsOnePagePerMatchingCategoryAndAnAlbumTapPlaysIt() {
        // Registers the player's stream with ShadowMediaPlayer before any tap can make the player
        // prepare it.
        media(1001);
        Routers.open(Host.app(), "doremi://erge_home");
        ErgeActivity erge = host.next(ErgeActivity.class);
        ViewPager pager = erge.findViewById(R.id.pager_fragment_video_container);
        await(() -> Host.texts(pager).contains("经典儿歌"));
        // The pages come out in adapter order, so the order of the matching categories is part of
        // the check.
        assertEquals(Arrays.asList("儿歌", "早教", "故事"), titles(pager.getAdapter()));

        // On mobile data with Wi-Fi only (the default here) the player refuses; on Wi-Fi it plays.
        tap(erge, "经典儿歌");
        // The refusal is checked by its toast and by no activity being queued; only after
        // Host.network switches to Wi-Fi does the same tap start the player.
        assertEquals("当前为移动网络，已设置仅在 WiFi 下播放", Host.toast());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        Host.network(ConnectivityManager.TYPE_WIFI);
        tap(erge, "经典儿歌");
        VideoPlayerActivity player = host.next(VideoPlayerActivity.class);
        // More than one text means the title plus at least one playlist row, so the album's list
        // has arrived.
        await(() -> Host.texts(player.getWindow().getDecorView()).size() > 1);
        // The title is also the first row: the tapped album plays its first video.
        assertPlaying(player, "小星星", "小星星", "两只老虎", "拔萝卜");
    }

    @Test
    public void animKeepsOnlyItsCategoryAndOfflineShowsTheErrorImage() throws Exception {
        Routers.open(Host.app(), "doremi://anim_home");
        AnimActivity anim = host.next(AnimActivity.class);
        ViewPager pager = anim.findViewById(R.id.pager_fragment_video_container);
        await(() -> Host.texts(pager).contains("小熊动画"));
        assertEquals(Arrays.asList("动画"), titles(pager.getAdapter()));
        // With a single category the tab strip is hidden.
        assertEquals("one page: no tab strip", View.GONE, anim.findViewById(R.id.smart_top_bar_layout).getVisibility());
        List<String> texts = Host.texts(pager);
        assertTrue(texts.contains("动画儿歌") && texts.contains("小熊动画") && !texts.contains("经典儿歌"));

        // The field is static, so the finally block restores the original; otherwise later tests
        // in the same JVM would keep the unreachable base URL.
        Retrofit online = useRetrofit(RetrofitAdapter.getInstance().newBuilder().baseUrl(closedPort()).build());
        try {
            Routers.open(Host.app(), "doremi://erge_home");
            ErgeActivity erge = host.next(ErgeActivity.class);
            // Any toast ends the wait, and the next line then checks that it is the
            // connection-failure text.
            await(() -> Host.toast() != null);
            assertEquals("网络连接失败，请检查网络设置。", Host.toast());
            assertEquals(View.VISIBLE, erge.findViewById(R.id.img_network_error_default).getVisibility());
            assertEquals(View.GONE, erge.findViewById(R.id.pager_fragment_video_container).getVisibility());
        } finally {
            useRetrofit(online);
        }
    }

    @Test
    public void storyHasTheStoryVideoTabBesideTheAudioTab() {
        Routers.open(Host.app(), "doremi://story");
        StoryActivity story = host.next(StoryActivity.class);
        ViewPager pager = story.findViewById(R.id.pager_fragment_video_container);
        await(() -> Host.texts(pager).contains("睡前故事"));
        // The video tab comes first and is the selected page.
        assertEquals(Arrays.asList("视频", "音频"), titles(pager.getAdapter()));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void albumLinkOpensThePlayerOnTheAlbumsFirstVideo() {
        media(1008);
        Host.network(ConnectivityManager.TYPE_WIFI);
        Routers.open(Host.app(), "doremi://album_video/104");
        HomeAlbumEntranceHelpActivity link = host.next(HomeAlbumEntranceHelpActivity.class);
        // The link screen fetches the album, starts the player and finishes itself; the wait is on
        // that finish.
        await(link::isFinishing);
        VideoPlayerActivity player = host.next(VideoPlayerActivity.class);
        await(() -> Host.texts(player.getWindow().getDecorView()).size() > 1);
        assertPlaying(player, "认识颜色", "认识颜色", "认识数字");
    }

    @Test
    public void albumLinkWithoutOrWithAnUnknownIdToastsAndCloses() {
        // Started with no album id, the screen fails at once, so no await is needed before
        // checking the toast.
        HomeAlbumEntranceHelpActivity noId = host.start(HomeAlbumEntranceHelpActivity.class);
        assertEquals("非法的专辑ID", Host.toast());
        assertTrue(noId.isFinishing());

        // Id 999 reaches the server; the failure toast comes only after the answer.
        Routers.open(Host.app(), "doremi://album_video/999");
        HomeAlbumEntranceHelpActivity unknown = host.next(HomeAlbumEntranceHelpActivity.class);
        await(unknown::isFinishing);
        assertEquals("专辑获取失败", Host.toast());
        assertTrue(unknown.isFinishing());
        assertNull("no player", shadowOf(Host.app()).getNextStartedActivity());
    }

    /** Runs the main looper until the condition holds (the server has answered), 10 s at most. */
    static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, because the answer comes from the server's thread and
        // not from the looper.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Host.idle(100);
        }
        // One more idle pass lets work queued by the answer, such as drawing the list, run even
        // when the condition held at once.
        Host.idle(300);
        assertTrue("no answer", condition.getAsBoolean());
    }

    /** The player shows the title and (among others) the playlist rows, and its MediaPlayer plays. */
    static void assertPlaying(VideoPlayerActivity player, String title, String... rows) {
        List<String> texts = Host.texts(player.getWindow().getDecorView());
        assertEquals(title, texts.get(0));
        // Rows are checked as a subset in any order, after the title at index 0.
        assertTrue(texts.subList(1, texts.size()).containsAll(Arrays.asList(rows)));
        FrameLayout container = player.findViewById(R.id.video_player_container);
        // The container's first child must be the VideoViewProxy; any other view type makes the
        // cast fail.
        assertTrue(((VideoViewProxy) container.getChildAt(0)).isPlaying());
    }

    /** Lets MediaPlayer prepare the stand-in server's URL of a video. */
    static void media(int videoId) {
        String url = TestApp.startServer().replace("api/v1/", "") + "media/v" + videoId + ".mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** Taps the clickable view that holds the given text. */
    static void tap(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        // The text often sits in a row or cell whose parent holds the listener, so this climbs to
        // the first ancestor that has one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Lets the click's posted work run before the caller checks the result.
        Host.idle(300);
    }

    private static View find(View v, String text) {
        // A hidden copy of the same text elsewhere in the tree is skipped; the first shown match
        // in depth-first order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Only the outermost call, on the root, throws; nested misses return null so the search
        // goes on to the next sibling.
        if (v == v.getRootView()) {
            throw new AssertionError("no view shows " + text);
        }
        return null;
    }

    /** Puts another Retrofit in the app's place; returns the one it replaced. */
    static Retrofit useRetrofit(Retrofit retrofit) throws Exception {
        // Swaps the private static Retrofit that RetrofitAdapter hands out.
        Field field = RetrofitAdapter.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Retrofit old = (Retrofit) field.get(null);
        field.set(null, retrofit);
        return old;
    }

    private static String closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/api/v1/";
        }
    }

    private static List<String> titles(PagerAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A page without a title shows up here as the string "null".
            out.add(String.valueOf(adapter.getPageTitle(i)));
        }
        return out;
    }

    @Test
    public void animAfterARotationHoldsOneListOfItsCategory() {
        // Built directly rather than through the router, so this test owns the controller and
        // tears it down itself.
        ActivityController<AnimActivity> anim = Robolectric.buildActivity(AnimActivity.class).setup();
        await(() -> Host.texts(anim.get().getWindow().getDecorView()).contains("小熊动画"));
        // Recreate destroys the activity and builds a new one from its saved state, as a rotation
        // does, so restored fragments and new fragments can both show up.
        anim.recreate();
        try {
            ViewPager pager = anim.get().findViewById(R.id.pager_fragment_video_container);
            await(() -> Host.texts(pager).contains("小熊动画"));
            // A count of two would mean a restored CategoryVideoFragement plus a freshly added
            // one.
            assertEquals(1, anim.get().getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CategoryVideoFragement).count());
            assertEquals(Arrays.asList("动画"), titles(pager.getAdapter()));
        } finally {
            // Runs even when an assertion fails, so the recreated activity always ends destroyed.
            anim.pause().stop().destroy();
        }
    }
}
