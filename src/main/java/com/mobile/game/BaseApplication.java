/*
 * Creates and initialises the HTProtect delegate in onCreate from the fake-mode flag and the
 * manifest's YIDUN_APP_ID and YIDUN_GAME_KEY meta-data. It then forwards each activity's resume
 * and pause to that delegate through one lifecycle callback. Game events reach the same delegate
 * through onSDKEvent, so onCreate has to run before onSDKEvent is called.
 */
package com.mobile.game;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.mobile.game.commonlib.utils.AppUtil;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.yidun.YiDunDelegate;

/**
 * Starts the HTProtect bridge with the manifest's Yidun settings and hands it the app's events.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    private YiDunDelegate yiDunDelegate;

    @Override
    public void onCreate() {
        super.onCreate();
        Bundle metaData;
        try {
            // Without GET_META_DATA the returned ApplicationInfo carries no metaData Bundle.
            metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so the checked exception
            // is rethrown unchecked and startup stops.
            throw new IllegalStateException(e);
        }
        // The flag is passed by value, so changing AppUtil.useYidunFakeInfo after this line does
        // not affect this delegate. Bundle.getString gives null for a missing key.
        yiDunDelegate = new YiDunDelegate(this, AppUtil.useYidunFakeInfo,
                metaData.getString("YIDUN_APP_ID"), metaData.getString("YIDUN_GAME_KEY"));
        yiDunDelegate.init(this);

        // Only resume and pause are forwarded; the other callbacks are left empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                yiDunDelegate.onActivityLifeCycleEvent(activity, Lifecycle.Event.ON_RESUME);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                yiDunDelegate.onActivityLifeCycleEvent(activity, Lifecycle.Event.ON_PAUSE);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Passes the Application as the context and hands on the arguments exactly as given.
     */
    public void onSDKEvent(SDKEvent event, String... args) {
        yiDunDelegate.onEvent(this, event, args);
    }
}
