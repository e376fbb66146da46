/*
 * Robolectric tests drive the video search screen: they open it, type or tap keywords, and read
 * back every text in its window to check hot words, history, the result sections and the no-result
 * state. Each test has its own Host, which starts the activities and hands them back through
 * host.next. tearDown closes that Host after every test. VideoTest's helpers handle waiting,
 * tapping and playback checks. Preferences outlive a single screen, so the tests that count
 * history entries clear the history first. One test swaps the app's Retrofit for a counting client
 * and puts the original back in a finally block.
 */
package com.norvilin.m3456;

import static com.norvilin.m3456.VideoTest.await;
import static com.norvilin.m3456.VideoTest.media;
import static com.norvilin.m3456.VideoTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.ui.phone.activity.ConsoleActivity;
import com.norvilin.m3456.ui.phone.activity.SearchVideoActivity;
import com.norvilin.m3456.ui.phone.adapter.SearchAdapter;
import com.norvilin.m3456.ui.player.VideoPlayerActivity;
import com.norvilin.m3456.uip.activity.VideoAlbumActivity;
import com.norvilin.m3456.util.TestUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Video search (J31), its rules, and the console it hides (J32). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh Host.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * The search screen is started from a plain Activity. Waiting for the hot word "早教" is how
     * every test knows the hot-word list has loaded, so later text reads do not race that load.
     */
    private SearchVideoActivity open() {
        SearchVideoActivity.start(host.start(Activity.class));
        SearchVideoActivity search = host.next(SearchVideoActivity.class);
        await(() -> texts(search).contains("早教"));
        return search;
    }

    /**
     * Texts are gathered from the whole decor view, so their order follows the view tree. Tests
     * cut out a section by the index of a header text such as "专辑", "搜索历史" or "热门搜索".
     */
    private static List<String> texts(SearchVideoActivity search) {
        return Host.texts(search.getWindow().getDecorView());
    }

    /**
     * The keyword goes in through the edit field and the action button, as a user would enter it.
     * The 300 ms idle lets the search, any toast and the history write finish before the caller
     * asserts.
     */
    private static void search(SearchVideoActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.search_song_name)).setText(keyword);
        search.findViewById(R.id.btn_action).performClick();
        Host.idle(300);
    }

    /** A tap; ButterKnife's click listeners take the next tap only after the looper ran. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.idle(100);
    }

    /**
     * Preferences come from the application context, so a value written by one search screen is
     * seen by the next screen opened in the same test.
     */
    private static Preferences prefs() {
        return Preferences.getPreferences(Host.app());
    }

    @Test
    public void hotWordListsAlbumsAndVideosAndAnAlbumOpensItsVideos() {
        SearchVideoActivity search = open();
        assertTrue(texts(search).containsAll(Arrays.asList("热门搜索", "儿歌", "小熊", "故事", "早教")));

        tap(search, "小熊");
        await(() -> texts(search).contains("小熊找妈妈"));
        List<String> shown = texts(search);
        // Slicing from the album header to the end fixes the layout: the album section (name and
        // episode count) comes before the video section.
        assertEquals(Arrays.asList("专辑", "小熊动画", "共2集", "视频", "小熊过河", "小熊找妈妈"),
                shown.subList(shown.indexOf("专辑"), shown.size()));

        tap(search, "小熊动画");
        VideoAlbumActivity album = host.next(VideoAlbumActivity.class);
        await(() -> Host.texts(album.getWindow().getDecorView()).contains("小熊找妈妈"));
        media(1007);
        // With the network on Wi-Fi, the tap opens the player directly, without the non-WiFi
        // confirmation that the routed test below must answer.
        Host.network(ConnectivityManager.TYPE_WIFI);
        tap(album, "小熊找妈妈");
        VideoPlayerActivity player = host.next(VideoPlayerActivity.class);
        Host.idle(500);
        VideoTest.assertPlaying(player, "小熊找妈妈", "小熊过河", "小熊找妈妈");
    }

    @Test
    public void routedKeywordSearchesAndAVideoPlaysOnMobileDataAfterAParentConfirms() {
        // The intent carries both the router's raw URL and the keyword extra, so the screen
        // searches "小" as soon as it starts, with nothing typed.
        Intent routed = new Intent(Host.app(), SearchVideoActivity.class)
                .putExtra(Routers.KEY_RAW_URL, "doremi://search?keyword=小").putExtra("keyword", "小");
        SearchVideoActivity search = host.start(SearchVideoActivity.class, routed);
        await(() -> texts(search).contains("小兔子乖乖"));

        tap(search, "小兔子乖乖");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("非 WiFi 播放将产生流量费用！", shadowOf(dialog).getMessage());
        // peekNextStartedActivity leaves the start queue as it is. This shows nothing was started
        // before confirmation and still lets host.next find the player afterwards.
        assertNull("no player before the parent confirms", shadowOf(Host.app()).peekNextStartedActivity());
        media(1005);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The idle lets the positive button's start of the player run before host.next looks for
        // it.
        Host.idle(300);
        VideoPlayerActivity player = host.next(VideoPlayerActivity.class);
        Host.idle(500);
        VideoTest.assertPlaying(player, "小兔子乖乖", "小兔子乖乖", "小熊过河");

        // Tapping another entry inside the player switches the playing title, while the list
        // passed to assertPlaying stays the same.
        media(1006);
        tap(player, "小熊过河");
        VideoTest.assertPlaying(player, "小熊过河", "小兔子乖乖", "小熊过河");
    }

    @Test
    public void keywordRulesSpecialCharactersHistoryAndNoResult() {
        // History is cleared so that the rejected keyword and the six searches below start from no
        // entries.
        prefs().setLocalVideoSearchHistory(null);
        SearchVideoActivity search = open();

        // "50%" contains a special character, so it is rejected with a toast and never reaches the
        // history.
        search(search, "50%");
        assertEquals("请勿输入特殊字符", Host.toast());
        assertNull(prefs().getLocalVideoSearchHistory());

        // Trace: after 儿歌, 早教, 故事 and 小熊 the history is 小熊--故事--早教--儿歌. The repeated 早教 keeps its
        // place. 动画 then goes in front, and the oldest entry, 儿歌, falls off, leaving four.
        for (String keyword : new String[]{"儿歌", "早教", "故事", "小熊", "早教", "动画"}) {
            search(search, keyword);
        }
        assertEquals("newest four, a repeat not moved", "动画--小熊--故事--早教", prefs().getLocalVideoSearchHistory());

        // A fresh screen lists the stored history between the history header and the hot-word
        // header, in the stored order.
        SearchVideoActivity again = open();
        List<String> shown = texts(again);
        assertEquals(Arrays.asList("动画", "小熊", "故事", "早教"),
                shown.subList(shown.indexOf("搜索历史") + 1, shown.indexOf("热门搜索")));
        // A keyword with no match shows the empty message and hides the result list entirely.
        search(again, "恐龙");
        await(() -> texts(again).contains("没有找到相关内容"));
        assertEquals(View.GONE, again.findViewById(R.id.search_songs_list).getVisibility());
    }

    @Test
    public void scrollingPagesUntilAVideoPageComesBackEmpty() throws Exception {
        // AtomicInteger is used because the interceptor runs on OkHttp's threads while the test
        // thread reads the count.
        AtomicInteger videoPages = new AtomicInteger();
        Retrofit app = RetrofitAdapter.getInstance();
        // The app's client is rebuilt with one more interceptor. It counts only requests whose
        // path ends in search/videos and passes every request on unchanged.
        OkHttpClient counting = ((OkHttpClient) app.callFactory()).newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("search/videos")) {
                videoPages.incrementAndGet();
            }
            return chain.proceed(chain.request());
        }).build();
        // useRetrofit swaps the instance the screens use. The finally block restores the original
        // even when an assertion fails, so later tests keep the app's client.
        VideoTest.useRetrofit(app.newBuilder().client(counting).build());
        try {
            SearchVideoActivity search = open();
            search(search, "小");
            await(() -> texts(search).contains("小兔子乖乖"));
            assertEquals(1, videoPages.get());
            RecyclerView list = search.findViewById(R.id.search_songs_list);
            // Scrolling 3000 px reaches the end of the first page and triggers exactly one more
            // video request; that second page comes back empty.
            list.scrollBy(0, 3000);
            await(() -> videoPages.get() == 2);
            // Scrolling back and down again gives the list a second chance to ask for more. The
            // count stays at 2 because the empty page ended paging.
            list.scrollBy(0, -200);
            list.scrollBy(0, 3000);
            Host.idle(1000);
            assertEquals("no page after the empty one", 2, videoPages.get());
            assertEquals(8, list.getAdapter().getItemCount());
        } finally {
            VideoTest.useRetrofit(app);
        }
    }

    @Test
    public void consoleKeywordOpensTheConsoleWhoseSwitchesForceTestValues() {
        // KEY_GDT is forced to "C" before the console opens. That lets the test see the gdt box
        // read unchecked for that value and then see the baidu box overwrite it with "B".
        TestUtil tests = TestUtil.getInstance();
        tests.setForce(TestUtil.KEY_GDT, "C");
        prefs().setLocalVideoSearchHistory(null);
        SearchVideoActivity search = open();
        // "console" opens ConsoleActivity instead of running a search, and it is not stored as a
        // history entry.
        search(search, "console");
        assertNull("not kept as history", prefs().getLocalVideoSearchHistory());
        ConsoleActivity console = host.next(ConsoleActivity.class);

        CheckBox album = console.findViewById(R.id.album_test);
        assertFalse(album.isChecked());
        assertTrue(((CheckBox) console.findViewById(R.id.dsp_banner_test)).isChecked());
        assertFalse(((CheckBox) console.findViewById(R.id.gdt_test)).isChecked());
        album.performClick();
        assertEquals("A", tests.getChannel(TestUtil.KEY_ALBUM_CATEGORY));
        console.findViewById(R.id.baidu_test).performClick();
        assertEquals("B", tests.getForce(TestUtil.KEY_GDT));

        // click() idles after the tap because of the ButterKnife rule above. Reset unchecks both
        // boxes, sets the album channel back to "B" and clears the GDT force to an empty string.
        click(console, R.id.reset);
        assertFalse(album.isChecked());
        assertFalse(((CheckBox) console.findViewById(R.id.baidu_test)).isChecked());
        assertEquals("B", tests.getChannel(TestUtil.KEY_ALBUM_CATEGORY));
        assertEquals("", tests.getForce(TestUtil.KEY_GDT));

        // The play count is read first, so the +100 check works whatever earlier tests left
        // behind.
        long plays = prefs().getLocalVideoPlayCount();
        click(console, R.id.add_play_counts);
        assertEquals("+100", Host.toast());
        assertEquals(plays + 100, prefs().getLocalVideoPlayCount());

        // The same button alternates its effect: the first tap forces the list ad on, and the
        // second restores the natural rollout, which clears the force to an empty string.
        click(console, R.id.enable_video_list_ad);
        assertEquals("已强制打开", Host.toast());
        click(console, R.id.enable_video_list_ad);
        assertEquals("已恢复自然灰度", Host.toast());
        assertEquals("", tests.getForce(TestUtil.KEY_VIDEO_PLAYER_LIST_AD));
    }

    @Test
    public void anEmptyAlbumListTakesTheShownAlbumsAway() {
        SearchVideoActivity search = open();
        tap(search, "小熊");
        await(() -> texts(search).contains("小熊动画"));
        RecyclerView list = search.findViewById(R.id.search_songs_list);
        ((SearchAdapter) list.getAdapter()).setAlbums(null);
        Host.idle(300);
        List<String> shown = texts(search);
        assertEquals(Arrays.asList("视频", "小熊过河", "小熊找妈妈"), shown.subList(shown.indexOf("视频"), shown.size()));
        assertFalse(shown.contains("小熊动画"));
    }
}
