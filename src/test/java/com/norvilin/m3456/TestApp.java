package com.norvilin.m3456;

import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

import stubs.server.StubServer;

/**
 * The Application Robolectric creates for every test and for the README's launcher
 * (robolectric.properties). It runs AppLike.onCreate unchanged, after what only a JVM host needs:
 * <ol>
 * <li>the stand-in content server on 127.0.0.1, once per JVM, and {@code api.base.url} pointing at it;</li>
 * <li>{@code SoLoader.setInTestMode()}: Fresco.initialize otherwise fails in SoLoader.init;</li>
 * <li>Glide 3's ViewTarget tag-id statics reset: Robolectric reuses a sandbox's statics, and a second
 *     setTagId would throw;</li>
 * <li>Retrofit's Android platform (callbacks on the main looper, as on a device): Retrofit picks it
 *     only when {@code java.vm.name} is "Dalvik".</li>
 * <li>ButterKnife's click debounce re-enabled: it re-enables clicks by a message on the main looper,
 *     which Robolectric drops at the end of a test, and its flag is static.</li>
 * </ol>
 */
public class TestApp extends AppLike {

    private static StubServer server;

    @Override
    public void onCreate() {
        startServer();
        SoLoader.setInTestMode();
        resetGlideTagId();
        useRetrofitAndroidPlatform();
        enableButterKnifeClicks();
        super.onCreate();
    }

    /** The stand-in server's base URL (started on first use). */
    public static synchronized String startServer() {
        if (System.getProperty("api.base.url") == null) {
            server = new StubServer();
            try {
                server.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("api.base.url", server.baseUrl());
        }
        return System.getProperty("api.base.url");
    }

    private static void resetGlideTagId() {
        try {
            Field tagId = ViewTarget.class.getDeclaredField("tagId");
            tagId.setAccessible(true);
            tagId.set(null, null);
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void enableButterKnifeClicks() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void useRetrofitAndroidPlatform() {
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }
}
