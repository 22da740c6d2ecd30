/*
 * startFakeInfo runs one background Timer whose task posts a YidunCollectEvent on the default
 * EventBus. Each post carries AppUtil.applicationID and a string built from a random UUID and the
 * current time. stopFakeInfo cancels that Timer and clears the field, so a later start builds a
 * new one.
 */
package com.mobile.game.sdklib.yidun;

import com.mobile.game.commonlib.utils.AppUtil;
import com.mobile.game.sdklib.event.YidunCollectEvent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Fake mode's collect data, posted at once and then every ten minutes as the real path does.
 */
public class FakeYiDunDataGenerator {

    private Timer fakeTimer;

    public void startFakeInfo() {
        // While a Timer is running, further starts do nothing.
        if (fakeTimer != null)
            return;
        fakeTimer = new Timer();
        fakeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A new UUID is made on each run, so every post carries a different device id.
                String data = "deviceId=" + UUID.randomUUID() + ";time=" + System.currentTimeMillis();
                // This runs on the Timer's thread, so EventBus subscribers in the default posting
                // mode are called there.
                EventBus.getDefault().post(new YidunCollectEvent(AppUtil.applicationID, data));
            }
        }, 0, YiDunDelegate.DEFAULT_TIME_PERIOD);
    }

    public void stopFakeInfo() {
        if (fakeTimer != null)
            fakeTimer.cancel();
        // A cancelled Timer cannot schedule again, so the field is cleared to let startFakeInfo
        // create a new one.
        fakeTimer = null;
    }
}
