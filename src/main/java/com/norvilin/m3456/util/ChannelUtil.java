package com.norvilin.m3456.util;

import android.text.TextUtils;

import com.norvilin.m3456.BuildConfig;

/**
 * The distribution channel of this build. A build without a flavor is the "official" channel.
 */
public class ChannelUtil {

    public static String getChannel() {
        return TextUtils.isEmpty(BuildConfig.FLAVOR) ? "official" : BuildConfig.FLAVOR;
    }

    /**
     * The drawable of the channel's debut ("首发") logo for the splash, or 0 when the channel has
     * none. No channel of this build has one.
     */
    public static int getDebutResource() {
        return 0;
    }
}
