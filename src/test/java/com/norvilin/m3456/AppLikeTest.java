/*
 * Checks under Robolectric what the application's start leaves in place: two play-mode settings, a
 * working Hawk store, and a database whose tables are empty and writable. It also checks that
 * AppGoBackgroundEvent is posted only once the last started activity stops.
 */
package com.norvilin.m3456;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.LocalDatabaseHelper;
import com.norvilin.m3456.event.AppGoBackgroundEvent;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** N1: the Application's start, and its rule for going to the background. */
@RunWith(RobolectricTestRunner.class)
public class AppLikeTest {
    /**
     * Filled by onEvent, which is the method name the greenrobot EventBus calls on a registered
     * subscriber.
     */
    private final List<AppGoBackgroundEvent> events = new ArrayList<>();

    public void onEvent(AppGoBackgroundEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // Unregistering keeps the process-wide default bus from holding and calling this instance
        // in later tests.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void startSetsUpPlayModesStorageAndDatabase() {
        SharedPreferences sp = Host.app().getSharedPreferences("m3456.settings", Context.MODE_PRIVATE);
        // A default of 0 makes a missing key fail; 12 and 21 are the values startup writes.
        assertEquals(12, sp.getInt("video_play_mode_option", 0));
        assertEquals(21, sp.getInt("audio_play_controll_strategy", 0));

        Hawk.put("n1", "stored");
        assertEquals("stored", Hawk.get("n1"));

        assertEquals(0, LocalDatabaseHelper.getHelper().getDownloadVideosDAO().countOf());
        LocalDatabaseHelper.getHelper().getAlbumDAO().create(new Album());
        assertEquals(1, LocalDatabaseHelper.getHelper().getAlbumDAO().countOf());
    }

    @Test
    public void backgroundEventOnlyWhenTheLastStartedActivityStops() {
        EventBus.getDefault().register(this);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();

        // Stopping the second activity while the first is still started posts nothing; stopping
        // the first afterwards posts exactly one event.
        second.pause().stop();
        assertTrue("one activity still shows", events.isEmpty());

        first.pause().stop();
        assertEquals(1, events.size());
        first.destroy();
        second.destroy();
    }
}
