/*
 * Opens album 201, lets the app start AudioPlayerService, and runs that service by hand under
 * Robolectric. It checks the mini player's title, time and play/pause icon against the service's
 * static state. The cases are next and previous with wrap-around, pausing and resuming, stopping
 * after the last track, and the network rule: play on Wi-Fi, ask a parent on mobile data, and do
 * nothing offline.
 */
package com.norvilin.m3456;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.norvilin.m3456.data.AudioModel;
import com.norvilin.m3456.service.AudioPlayerService;
import com.norvilin.m3456.uip.activity.AudioActivity;
import com.norvilin.m3456.uip.adapter.AudioAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The album screen (AudioActivity) and the background player it drives (AudioPlayerService). */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    private final Host host = new Host();
    /**
     * Every service run by hand is kept here so tearDown can destroy it.
     */
    private final List<ServiceController<AudioPlayerService>> services = new ArrayList<>();
    private AudioActivity album;

    @After
    public void tearDown() {
        for (ServiceController<AudioPlayerService> s : services) {
            s.destroy();
        }
        host.close();
        // Clears the service's static list and index; the offline test expects the index to start
        // at -1.
        AudioPlayerService.setAudioListAndCurrentIndex(null, -1, null, 0);
    }

    /** Opens album 201 by its route; its three tracks are playable, each trackMs long. */
    private void openAlbum(long trackMs) {
        assertTrue(Routers.open(Host.app(), "doremi://audio_album/201"));
        album = host.next(AudioActivity.class);
        Host.idle(1500);
        RecyclerView list = album.findViewById(R.id.list);
        // Registers each track's URL with ShadowMediaPlayer as trackMs long with a 100 ms
        // preparation delay, so the player can prepare and reach the end of a track.
        for (AudioModel audio : ((AudioAdapter) list.getAdapter()).getDatas()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getUrl()),
                    new ShadowMediaPlayer.MediaInfo((int) trackMs, 100));
        }
    }

    /** Runs the service the app asked to start, as Android would. */
    private void runStartedService() {
        // Robolectric only records startService intents; this turns the next recorded one into a
        // live service and fails if the app started none.
        Intent intent = shadowOf(Host.app()).getNextStartedService();
        assertNotNull("service not started", intent);
        ServiceController<AudioPlayerService> s = Robolectric.buildService(AudioPlayerService.class, intent);
        services.add(s);
        // The start id is the count of services run so far, so each start is distinct; the 500 ms
        // afterwards covers the 100 ms preparation.
        s.create().startCommand(0, services.size());
        run(500);
    }

    /** Runs the main looper for the given app time (the player's clock). */
    private static void run(long millis) {
        // Advances the main looper's clock, which is also the clock ShadowMediaPlayer plays on, so
        // positions move without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void tap(int id) {
        album.findViewById(id).performClick();
        run(500);
    }

    private String miniText(int id) {
        return ((TextView) album.findViewById(id)).getText().toString();
    }

    private int playStopIcon() {
        ImageView icon = album.findViewById(R.id.mini_player_play_stop);
        // Compares the icon by the drawable resource it was created from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private void playAll() {
        AudioAlbumsTest.tap(album.getWindow().getDecorView(), "播放全部（3）");
    }

    @Test
    public void playAllOnWifiPlaysTheAlbumAndTheMiniPlayerFollows() {
        Host.network(ConnectivityManager.TYPE_WIFI);
        // 420,000 ms is 7 minutes, shown as 07:00 in the row and in the mini player.
        openAlbum(420_000);
        List<String> shown = Host.texts(album.findViewById(R.id.list));
        assertTrue(shown.toString(), shown.contains("睡前故事集"));
        assertTrue(shown.toString(), shown.contains("小红帽"));
        assertTrue(shown.toString(), shown.contains("07:00"));

        playAll();
        runStartedService();
        assertEquals("小红帽", miniText(R.id.mini_player_song_name));
        assertTrue(AudioPlayerService.isPlaying());
        TextView row = (TextView) AudioAlbumsTest.find(album.findViewById(R.id.list), "小红帽");
        assertEquals("the playing row is marked", album.getColor(R.color.main_color), row.getCurrentTextColor());
        assertEquals(R.drawable.icon_s_pause, playStopIcon());
        assertEquals("00:00/07:00", miniText(R.id.mini_player_play_time));
        // Two seconds of looper time move the position from 00:00 to 00:02.
        run(2000);
        assertEquals("00:02/07:00", miniText(R.id.mini_player_play_time));

        tap(R.id.mini_player_play_next);
        assertEquals("三只小猪", miniText(R.id.mini_player_song_name));
        assertEquals(1, AudioPlayerService.getCurrentIndex());
    }

    @Test
    public void theServicePlaysOnPausesResumesAndStopsAtTheEnd() {
        Host.network(ConnectivityManager.TYPE_WIFI);
        openAlbum(3_000);
        playAll();
        runStartedService();

        // About 0.4 s of the 3 s first track has played when this tap pauses it.
        tap(R.id.mini_player_play_stop);
        assertFalse("paused", AudioPlayerService.isPlaying());
        assertEquals(R.drawable.icon_s_play_all, playStopIcon());
        String paused = miniText(R.id.mini_player_play_time);
        run(5000);
        assertEquals("no progress while paused", paused, miniText(R.id.mini_player_play_time));
        assertEquals("小红帽", miniText(R.id.mini_player_song_name));

        tap(R.id.mini_player_play_stop);
        assertTrue("resumed", AudioPlayerService.isPlaying());
        // After resuming, about 0.9 s of the first track has played, so 3 s more runs past its end
        // and the second track starts.
        run(3000);
        assertEquals("the next track follows", "三只小猪", miniText(R.id.mini_player_song_name));

        // 10 s covers the remaining two 3 s tracks; the last title stays while the time resets and
        // the icon shows play.
        run(10_000);
        assertFalse("the list has ended", AudioPlayerService.isPlaying());
        assertEquals("丑小鸭", miniText(R.id.mini_player_song_name));
        assertEquals("00:00/00:00", miniText(R.id.mini_player_play_time));
        assertEquals(R.drawable.icon_s_play_all, playStopIcon());
    }

    @Test
    public void prevFromTheFirstTrackWrapsToTheLast() {
        Host.network(ConnectivityManager.TYPE_WIFI);
        openAlbum(420_000);
        playAll();
        runStartedService();

        // Previous from index 0 wraps to index 2, the last of three; a second previous goes to
        // index 1.
        tap(R.id.mini_player_play_prev);
        assertEquals(2, AudioPlayerService.getCurrentIndex());
        assertEquals("丑小鸭", miniText(R.id.mini_player_song_name));
        tap(R.id.mini_player_play_prev);
        assertEquals("三只小猪", miniText(R.id.mini_player_song_name));
    }

    @Test
    public void playAllAsksAParentOnMobileDataAndDoesNothingOffline() {
        // Offline, play all opens no dialog, starts no service and leaves the index at -1.
        Host.network(-1);
        openAlbum(420_000);
        playAll();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(Host.app()).getNextStartedService());
        assertEquals(-1, AudioPlayerService.getCurrentIndex());

        Host.network(ConnectivityManager.TYPE_MOBILE);
        playAll();
        // On mobile data a parent must confirm first; the positive button sets forcePlay, and only
        // then is the service started.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请确认您是家长", shadowOf(dialog).getTitle());
        assertNull("nothing plays before the parent confirms", shadowOf(Host.app()).getNextStartedService());

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
        assertTrue(AudioPlayerService.forcePlay);
        runStartedService();
        assertTrue("plays on mobile data once confirmed", AudioPlayerService.isPlaying());
        assertEquals("小红帽", miniText(R.id.mini_player_song_name));
    }
}
