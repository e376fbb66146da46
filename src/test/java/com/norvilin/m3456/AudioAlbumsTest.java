/*
 * Opens the audio album screens through their routes under Robolectric and checks the album titles
 * listed and which album or product a tap opens. It also checks that the story screen's audio tab
 * filters to one category, and that a refused connection shows a toast and the error image instead
 * of the spinner.
 */
package com.norvilin.m3456;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.uip.activity.AudioActivity;
import com.norvilin.m3456.uip.activity.AudioAlbumActivity;
import com.norvilin.m3456.uip.activity.MoreActivity;
import com.norvilin.m3456.uip.activity.ProductActivity;
import com.norvilin.m3456.uip.activity.StoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;

import retrofit2.Retrofit;

/** The audio album lists: the audio home, the More screen's tabs and the story screen's audio tab. */
@RunWith(RobolectricTestRunner.class)
public class AudioAlbumsTest {
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Routers.open returns false for an unknown route, so the assert catches a mistyped one;
     * host.next hands back the started activity of class cls, and 1.5 s of idling lets the list
     * load.
     */
    private <T extends Activity> T open(String url, Class<T> cls) {
        assertTrue(Routers.open(Host.app(), url));
        T activity = host.next(cls);
        Host.idle(1500);
        return activity;
    }

    private static List<String> texts(Activity a) {
        return Host.texts(a.getWindow().getDecorView());
    }

    /** Taps the clickable view that holds the given text. */
    static void tap(View root, String text) {
        View v = find(root, text);
        // Climbs from the matching text to the first clickable ancestor, since the text view
        // itself need not take taps.
        while (v != null && !v.isClickable()) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("nothing to tap for " + text);
        }
        v.performClick();
        // Gives the click's work, such as starting an activity, 300 ms to run.
        Host.idle(300);
    }

    static View find(View v, String text) {
        // Searches depth-first with children in order; the first view whose whole text equals text
        // wins, whether shown or not.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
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
        return null;
    }

    @Test
    public void audioHomeListsTheAlbumsAndATapOpensTheAlbum() {
        AudioAlbumActivity home = open("doremi://audio_home", AudioAlbumActivity.class);
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("睡前故事集"));
        assertTrue(shown.toString(), shown.contains("儿歌串烧"));
        // Once the albums are listed, the loading spinner must be gone.
        assertEquals(View.GONE, home.findViewById(R.id.pbar_network_error_loading).getVisibility());

        tap(home.getWindow().getDecorView(), "儿歌串烧");
        AudioActivity album = host.next(AudioActivity.class);
        // The second album's row opens AudioActivity with album_id 202.
        assertEquals("202", album.getIntent().getStringExtra("album_id"));
    }

    @Test
    public void moreShowsTheCoursesTabAndTheAudioTab() {
        MoreActivity more = open("doremi://more", MoreActivity.class);
        List<String> shown = texts(more);
        assertTrue(shown.toString(), shown.contains("课程"));
        assertTrue(shown.toString(), shown.contains("识字启蒙免费课"));

        tap(more.getWindow().getDecorView(), "识字启蒙免费课");
        assertEquals("8", host.next(ProductActivity.class).getIntent().getStringExtra("product_id"));

        // Switching to the audio tab lists every album rather than one category.
        tap(more.getWindow().getDecorView(), "音频");
        shown = texts(more);
        assertTrue(shown.toString(), shown.contains("睡前故事集"));
        assertTrue("all albums, no category", shown.contains("儿歌串烧"));
    }

    @Test
    public void storyAudioTabListsTheStoryAlbumsOnly() {
        StoryActivity story = open("doremi://story", StoryActivity.class);
        tap(story.getWindow().getDecorView(), "音频");
        List<String> shown = texts(story);
        assertTrue(shown.toString(), shown.contains("睡前故事集"));
        // The story screen's tab lists only category 4, so the second album is absent and the
        // first opens with album_id 201.
        assertFalse("category 4 only", shown.contains("儿歌串烧"));

        tap(story.getWindow().getDecorView(), "睡前故事集");
        assertEquals("201", host.next(AudioActivity.class).getIntent().getStringExtra("album_id"));
    }

    @Test
    public void audioHomeOfflineShowsTheErrorInPlaceOfTheSpinner() throws Exception {
        String closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort() + "/api/v1/";
        }
        // useRetrofit installs the unreachable client and returns the previous one; the finally
        // block restores it so later tests reach the server again.
        Retrofit online = VideoTest.useRetrofit(RetrofitAdapter.getInstance().newBuilder().baseUrl(closed).build());
        try {
            AudioAlbumActivity home = open("doremi://audio_home", AudioAlbumActivity.class);
            // Waits until a toast appears, since the failed call answers asynchronously.
            VideoTest.await(() -> Host.toast() != null);
            assertEquals("网络连接失败，请检查网络设置。", Host.toast());
            assertEquals(View.GONE, home.findViewById(R.id.pbar_network_error_loading).getVisibility());
            assertEquals(View.VISIBLE, home.findViewById(R.id.img_network_error_default).getVisibility());
        } finally {
            VideoTest.useRetrofit(online);
        }
    }
}
