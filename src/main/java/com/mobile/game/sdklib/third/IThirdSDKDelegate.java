/*
 * Subclasses parse their string parameters and prepare in the constructor, report through
 * isCanInit whether those parameters allow initialising, and start in init. Game events go to
 * onEvent, and activity lifecycle events go to onActivityLifeCycleEvent, which by default only
 * logs.
 */
package com.mobile.game.sdklib.third;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.mobile.game.sdklib.utils.SDKLogPrinter;

/**
 * Base of the bridges to third-party SDKs: the owner calls init once the subclass is built.
 */
public abstract class IThirdSDKDelegate {

    protected boolean isInitSuccess;

    /**
     * formatParams and preInit run inside this constructor, before the subclass's field
     * initialisers and constructor body. Any subclass field that has an initialiser is assigned
     * again after they return.
     */
    public IThirdSDKDelegate(Context context, String... params) {
        formatParams(context, params);
        preInit(context);
    }

    protected abstract void formatParams(Context context, String... params);

    protected abstract void preInit(Context context);

    public abstract boolean isCanInit();

    public abstract void init(Context context);

    public abstract void onEvent(Context context, SDKEvent event, String... args);

    public void onActivityLifeCycleEvent(Activity activity, Lifecycle.Event event, Object... args) {
        // The test's search for "YiDunDelegate lifecycle: ON_PAUSE" depends on this message
        // format.
        SDKLogPrinter.print(getClass().getSimpleName() + " lifecycle: " + event + " " + activity);
    }
}
