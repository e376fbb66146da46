/*
 * Process-wide startup runs here. It publishes the Application through AppCxt, installs multidex
 * and a global RxJava error logger, opens the local database, writes play-mode preferences, sets
 * up the image loaders and loads city data. It also registers a lifecycle listener. That listener
 * counts activities that are started but not yet stopped, and keeps each activity class's last
 * start time. When the count drops to zero, it posts a background event and, for stays under four
 * hours, records a tracking event with the visible duration in seconds.
 */
package com.norvilin.m3456;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bumptech.glide.request.target.ViewTarget;
import com.norvilin.m3456.data.LocalDatabaseHelper;
import com.norvilin.m3456.event.AppGoBackgroundEvent;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.util.AppUtils;
import com.norvilin.m3456.util.ImageDisplayer;
import com.norvilin.m3456.util.TrackUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.LogInterceptor;
import com.orhanobut.hawk.NoEncryption;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;

import okhttp3.OkHttpClient;

public class AppLike extends Application {

    private boolean isBindDeviceRunning = false;
    private BroadcastReceiver networkChangeReceiver;
    /**
     * Rises in onActivityStarted and falls in onActivityStopped, so zero means no activity is
     * visible.
     */
    private int showingActivityCount = 0;
    //<activity类名,时间戳>
    private HashMap<String, Long> timeMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so the calls below that read AppCxt.getApplication() get a
        // non-null value.
        AppCxt.setApplication(this);
        MultiDex.install(this);
        // Errors that reach RxJava's global handler are only logged; String.valueOf turns a null
        // message into the text "null" instead of throwing.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("AppLike", String.valueOf(throwable.getMessage()));
            }
        });
        LocalDatabaseHelper.init(AppCxt.getApplication());
        // Runs on every process start, so the fixed codes 12 and 21 are written again each launch.
        initPlayMode();

        // only the main process initializes image loading and storage
        if (BuildConfig.APPLICATION_ID.equals(AppUtils.getCurProcessName(AppCxt.getApplication()))) {
            ImageDisplayer.init();
            Hawk.init(AppCxt.getApplication())
                    .setEncryption(new NoEncryption())
                    .setLogInterceptor(new LogInterceptor() {
                        @Override
                        public void onLog(String message) {
                            Log.d("Hawk", message);
                        }
                    }).build();
        }
        ViewTarget.setTagId(R.id.glide_tag);

        bindActivityLifecycle();

        // Fresco fetches through its own new OkHttpClient and downsamples large images; unlike the
        // block above, this runs in every process.
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, new OkHttpClient())
                .setDownsampleEnabled(true)
                .build());
        // Both city and province data are loaded here, before any activity is created.
        CityListLoader.getInstance().loadCityData(this);
        CityListLoader.getInstance().loadProData(this);
    }

    private void initPlayMode() {
        Preferences.getPreferences(AppCxt.getApplication()).setVideoPlayModeOption(12);
        Preferences.getPreferences(AppCxt.getApplication()).setAudioPlayControllStrategy(21);
    }


    private void bindActivityLifecycle() {
        AppCxt.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                showingActivityCount++;
                // Keyed by simple class name, so two live instances of one class share a slot and
                // the later start replaces the earlier time.
                timeMap.put(activity.getClass().getSimpleName(), System.currentTimeMillis());
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                showingActivityCount--;
                // Zero means no activity is visible, so the app has just gone to the background,
                // unless the activity stops only to be recreated (e.g. on rotation).
                if (showingActivityCount == 0 && !activity.isChangingConfigurations()) {
                    String dataName = "NULL";
                    if (activity instanceof UIBaseActivity) {
                        UIBaseActivity uiActivity = (UIBaseActivity) activity;
                        dataName = uiActivity.getDataName();
                    }
                    // The background event is posted whenever a start time exists, but tracking is
                    // further limited by the interval check below.
                    if(timeMap.get(activity.getClass().getSimpleName())!=null) {
                        // Whole seconds since this class last started, by integer division:
                        // started at 10,000 ms and stopped at 75,500 ms gives 65.
                        long interval = (System.currentTimeMillis() - timeMap.get(activity.getClass().getSimpleName())) / 1000;
                        EventBus.getDefault().post(new AppGoBackgroundEvent());
                        // Only intervals in [0, 14400) seconds are tracked, i.e. under four hours;
                        // a negative value, as from a clock set backwards, is dropped.
                        if (interval >= 0 && interval < 4 * 60 * 60) {
                            TrackUtil.trackEvent("app.go.background",
                                    activity.getClass().getSimpleName(), dataName, (System.currentTimeMillis() - timeMap.get(activity.getClass().getSimpleName())) / 1000);
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
