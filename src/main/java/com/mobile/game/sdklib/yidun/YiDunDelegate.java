/*
 * Connects the game's third-party SDK framework to the HTProtect protection SDK. formatParams
 * takes an app id and a game key from exactly two params. Once both are non-empty, init either
 * starts a fake-data generator or initialises HTProtect and registers an info receiver. After
 * that, login, touch and logout events are forwarded to HTProtect. A login also starts a timer
 * that pulls collected data every ten minutes and posts it on EventBus, and a logout stops that
 * timer. Activity resume and pause start and stop the generator when it exists.
 */
package com.mobile.game.sdklib.yidun;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.mobile.game.sdklib.event.YidunCollectEvent;
import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.utils.SDKLogPrinter;
import com.netease.htprotect.HTProtect;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class YiDunDelegate extends IThirdSDKDelegate {

    public static final String TAG = "YiDunDelegate";

    private FakeYiDunDataGenerator generator;
    /**
     * This is fixed when the object is built. When true, init uses the generator and onEvent drops
     * every event.
     */
    private final boolean useFakeInfo;
    private String gameKey;
    private String appId;

    public YiDunDelegate(Context context, String... params) {
        super(context, params);
        useFakeInfo = false;
    }

    public YiDunDelegate(Context context, boolean useFakeInfo, String... params) {
        super(context, params);
        this.useFakeInfo = useFakeInfo;
    }

    @Override
    protected void formatParams(Context context, String... params) {
        // With any other count, appId and gameKey keep their current values, which start out null,
        // so isCanInit stays false and init does nothing.
        if (params.length != 2) {
            return;
        }
        SDKLogPrinter.print(TAG + " start formatParams......" + Arrays.toString(params));
        appId = params[0].trim();
        gameKey = params[1].trim();

        SDKLogPrinter.print(TAG + " can init: " + isCanInit());
    }

    @Override
    protected void preInit(Context context) {
        SDKLogPrinter.print(TAG + " pre init params: " + "addId--->" + appId + " gameKey--->" + gameKey);
    }

    @Override
    public boolean isCanInit() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(gameKey);
    }

    @Override
    public void init(Context context) {
        SDKLogPrinter.print(TAG + " start init......" + isCanInit() + "  context---->" + context);
        // isInitSuccess stops a second init. The fake branch returns early, so HTProtect is never
        // initialised and no receiver is registered.
        if (isCanInit() && !isInitSuccess) {
            if (useFakeInfo){
                generator = new FakeYiDunDataGenerator();
                generator.startFakeInfo();
                isInitSuccess = true;
                return;
            }
            SDKLogPrinter.print(TAG + " init params: " + "appId--->" + appId + "  gameKey--->" + gameKey);
            HTProtect.init(context.getApplicationContext(), appId, gameKey, 1, (i, s) -> SDKLogPrinter.print(" code is::" + i + " String is :" + s));

            HTProtect.registInfoReceiver(new YiDunInfoReceiver());
            isInitSuccess = true;
            SDKLogPrinter.print(TAG + " init success, sdk version----> 5.2.12");
        }
    }

    @Override
    public void onEvent(Context context, SDKEvent event, String... args) {
        if (useFakeInfo)
            return;
        if (!isInitSuccess)
            return;
        switch (event) {
            case LOGIN: {
                // Exactly five args are needed, in the order role id, role name, account, server
                // name, extra.
                if (args.length != 5) {
                    return;
                }
                String roleid = args[0];
                String rolename = args[1];
                String accountName = args[2];
                String serverName = args[3];
                String extra = args[4];
                SDKLogPrinter.print(TAG + ": onEvent:" + event + " roleId:" + roleid + " roleName:" + rolename + " roleAccount:" + accountName + " roleServer:" + serverName + " gameJson:" + extra + "  args--->" + Arrays.toString(args));

                // serverName is passed both as text and as a number, so it must be numeric text:
                // "12" gives 12. The parse is not caught, so text such as "s1" throws before the
                // timer starts.
                HTProtect.setRoleInfo(roleid, rolename, accountName, serverName, Integer.parseInt(serverName), extra);

                startCollectDataTimer();
                break;
            }
            case TOUCH_EVENT: {
                // At least two args are needed and any extra ones are ignored. If either value
                // fails to parse as an int, the exception is printed and no touch is registered.
                if (args.length < 2) {
                    return;
                }
                String gamePlayId = args[0];
                String sceneId = args[1];
                try {
                    int gamePlayNo = Integer.parseInt(gamePlayId);
                    int sceneNo = Integer.parseInt(sceneId);
                    SDKLogPrinter.print(TAG + ":onEvent:" + event + " gamePlayId:" + gamePlayId + " sceneId:" + sceneId + "  args--->" + Arrays.toString(args));

                    HTProtect.registerTouchEvent(gamePlayNo, sceneNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // LOGOUT ignores its args. Events not listed in this switch do nothing.
            case LOGOUT:
                SDKLogPrinter.print(TAG + ":onEvent:" + event + "  args--->" + Arrays.toString(args));
                HTProtect.logOut();

                stopCollectDataTimer();
                break;
        }
    }

    @Override
    public void onActivityLifeCycleEvent(Activity activity, Lifecycle.Event event, Object... args) {
        super.onActivityLifeCycleEvent(activity, event, args);
        switch (event) {
            case ON_RESUME:
                // The generator is only set in fake mode after init, so in real mode these
                // branches do nothing.
                if (generator != null)
                    generator.startFakeInfo();
                break;
            case ON_PAUSE:
                if (generator != null)
                    generator.stopFakeInfo();
                break;
        }
    }

    private Timer collectDataTimer;

    /**
     * 10 * 60 * 1000 = 600000 ms.
     */
    static final int DEFAULT_TIME_PERIOD = 10 * 60 * 1000;//10分钟

    private void startCollectDataTimer() {
        SDKLogPrinter.print(TAG + " startCollectDataTimer----->" + collectDataTimer);
        // Cancelling any running timer first means repeated logins keep only one timer.
        stopCollectDataTimer();
        collectDataTimer = new Timer();
        // With a delay of 0, the first pull runs at once on the timer's own thread and then
        // repeats every 600000 ms. The EventBus post also happens on that thread.
        collectDataTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String result = HTProtect.ioctl(RequestCmdID.Cmd_GetCollectData, "");
                SDKLogPrinter.print(TAG + " app id: " + appId + " collectData:  length-->" + result.length() + "\n" + result);

                EventBus.getDefault().post(new YidunCollectEvent(appId, result));
            }
        }, 0, DEFAULT_TIME_PERIOD);
    }

    private void stopCollectDataTimer() {
        SDKLogPrinter.print(TAG + " stopCollectDataTimer --->" + collectDataTimer);
        if (collectDataTimer != null)
            collectDataTimer.cancel();
        // Clearing the field lets stop be called again safely and shows that no timer is running.
        collectDataTimer = null;
    }

    /**
     * Command ids passed to HTProtect.ioctl. Only Cmd_GetCollectData is used here.
     */
    public static class RequestCmdID {
        public static final int Cmd_GetEmulatorName = 1;
        public static final int Cmd_IsRootDevice = 2;
        public static final int Cmd_DeviceID = 3;
        public static final int Cmd_GetFpToken = 15;
        public static final int Cmd_GetHTPVersion = 7;
        public static final int Cmd_GetCollectData = 8;
        public static final int Cmd_GetHtpStatus = 14;
        public static final int Cmd_GetEncHTPVersion = 9;
        public static final int Cmd_GetOffStatus = 30;
    }
}
