package com.norvilin.library.player;

import com.norvilin.m3456.util.TestUtil;

/**
 * Which video engine the app targets. The "new player" (Exo) is the A/B test
 * {@link TestUtil#KEY_MULTIPLY_PLAYER_TEST}; this build carries only android.media.MediaPlayer,
 * which {@link VideoViewProxy} uses whatever the answer is.
 */
public class VideoPlayerStrategy {

    /** The engines a user can force in the player settings; the name is what is stored. */
    public enum Player {
        ORIGINAL, EXO
    }

    /** True when the multi-player test ("new player") is on: its value is "A". */
    public static boolean isTargetExo() {
        return TestUtil.getInstance().isTest(TestUtil.KEY_MULTIPLY_PLAYER_TEST);
    }
}
