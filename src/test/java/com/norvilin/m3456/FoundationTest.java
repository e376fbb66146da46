/*
 * Checks the defaults and setters of Preferences, and how Utility's network checks combine the
 * active connection type with the Wi-Fi-only preference. Both tests read the one Preferences
 * object of the application, so a value set in one step is seen by every later assertion in the
 * same test.
 */
package com.norvilin.m3456;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.norvilin.m3456.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the foundation classes that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void preferencesDefaultsAndNamesThatDifferBetweenSetterAndGetter() {
        // A fresh store starts on tab 1, without agreement, with first-use time -1 and with the
        // start sound on. The first-use setter and getter are spelled differently
        // (setUseFristTime, getUserFristTime) but share one value.
        Preferences p = Preferences.getPreferences(Host.app());
        assertEquals(1, p.getLastUsingTab());
        assertFalse(p.getAgreement());
        assertEquals(-1L, p.getUserFristTime());
        assertTrue(p.isEnableStartSound());

        p.setUseFristTime(1234L);
        assertEquals(1234L, p.getUserFristTime());
        p.setStartSound(false);
        assertFalse(p.isEnableStartSound());
        assertFalse(p.isSchemeChanged());
        p.setSchemeChange();
        assertTrue(p.isSchemeChanged());
    }

    @Test
    public void networkChecksAndTheMobileDataRule() {
        // Type -1 clears the active network, so the error check holds and neither download rule
        // allows anything.
        Host.network(-1);
        assertTrue(Utility.isNetWorkError(Host.app()));
        assertFalse(Utility.allowDownloadOrPlaySong(Host.app()));
        assertFalse(Utility.cellOkDisallowDownloadOrPlaySong(Host.app()));

        Host.network(ConnectivityManager.TYPE_WIFI);
        assertTrue(Utility.isWifiOk(Host.app()));
        assertTrue(Utility.allowDownloadOrPlaySong(Host.app()));

        Host.network(ConnectivityManager.TYPE_MOBILE);
        assertFalse(Utility.isNetWorkError(Host.app()));
        assertTrue(Utility.isCellOk(Host.app()));
        assertFalse("Wi-Fi only by default", Utility.allowDownloadOrPlaySong(Host.app()));
        assertTrue(Utility.cellOkDisallowDownloadOrPlaySong(Host.app()));
        // Turning Wi-Fi-only off flips both mobile answers: playing is allowed and the
        // cellular-warning check no longer holds.
        Preferences.getPreferences(Host.app()).setWifiOnly(false);
        assertTrue(Utility.allowDownloadOrPlaySong(Host.app()));
        assertFalse(Utility.cellOkDisallowDownloadOrPlaySong(Host.app()));
    }
}
