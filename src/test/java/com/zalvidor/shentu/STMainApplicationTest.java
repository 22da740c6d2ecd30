/*
 * Runs the application Robolectric builds from the manifest and checks its HTProtect wiring
 * through three things: messages captured by ShadowLog, YidunCollectEvents the test receives as an
 * EventBus subscriber, and the delegate's private collectDataTimer read by reflection. tearDown
 * sends LOGOUT before unregistering, so no role, touches or timer carry over into the next test.
 */
package com.zalvidor.shentu;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.mobile.game.BaseApplication;
import com.mobile.game.commonlib.utils.AppUtil;
import com.mobile.game.sdklib.event.YidunCollectEvent;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.yidun.YiDunDelegate;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class STMainApplicationTest {

    /**
     * Events arrive on timer threads, so this queue is thread-safe and tests wait on it with poll
     * timeouts.
     */
    private final LinkedBlockingQueue<YidunCollectEvent> events = new LinkedBlockingQueue<>();
    private STMainApplication app;

    @Subscribe
    public void onCollect(YidunCollectEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // The cast shows that the manifest names STMainApplication as the application class.
        app = (STMainApplication) RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        app.onSDKEvent(SDKEvent.LOGOUT);
        EventBus.getDefault().unregister(this);
    }

    private static boolean logged(String text) {
        // This searches every message logged so far in the run, so tests that assert a message is
        // absent call ShadowLog.clear first.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    private void login() {
        // The expected role text "r1,hero,acc,12,12,{}" has six fields from these five arguments,
        // with "12" in both the fourth and fifth places.
        app.onSDKEvent(SDKEvent.LOGIN, "r1", "hero", "acc", "12", "{}");
    }

    @Test
    public void startsWithItsSettingsAndInitialisesHTProtect() {
        assertSame(app, BaseApplication.instance);
        assertEquals("st_splash", AppUtil.splashImageStr);
        assertEquals("com.zalvidor.shentu.lipingst", AppUtil.applicationID);
        assertTrue(logged("code is::200 String is :init ok, appId: yidun-app-id gameKey: yidun-game-key"));

        // setup goes through create, start and resume, and pause then fires the callback that
        // forwards ON_PAUSE.
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertTrue(logged("YiDunDelegate lifecycle: ON_PAUSE"));
    }

    @Test
    public void settingsThatDoNotFitLeaveHTProtectAlone() {
        // Clears the init message that application start already logged, so that only these two
        // delegates are checked.
        ShadowLog.clear();
        // Tries one argument, then a blank game key. HTProtect.init would report 200 for " "
        // because it is not empty, so a missing "code is::" shows the delegate rejected it before
        // calling init.
        for (String[] params : new String[][]{{"app"}, {"app", " "}}) {
            YiDunDelegate delegate = new YiDunDelegate(app, params);
            assertFalse(delegate.isCanInit());
            delegate.init(app);
        }
        assertFalse(logged("code is::"));
    }

    @Test
    public void loginHandsTheRoleToHTProtectAndCollectsAtOnce() throws Exception {
        // A login with only four arguments is expected to post nothing within one second.
        app.onSDKEvent(SDKEvent.LOGIN, "r1", "hero", "acc", "12");
        assertNull(events.poll(1, SECONDS));
        login();
        YidunCollectEvent event = events.poll(5, SECONDS);
        assertEquals("yidun-app-id", event.appId);
        assertTrue(event.collectData.contains("role=r1,hero,acc,12,12,{}"));
    }

    @Test
    public void touchShowsInTheNextCollectedData() throws Exception {
        app.onSDKEvent(SDKEvent.TOUCH_EVENT, "3", "7");
        app.onSDKEvent(SDKEvent.TOUCH_EVENT, "x", "7");
        // Only "3","7" is expected to be recorded: "x" is not a number and "5" has no second
        // value.
        app.onSDKEvent(SDKEvent.TOUCH_EVENT, "5");
        login();
        assertTrue(events.poll(5, SECONDS).collectData.endsWith("touches=[3:7]"));
    }

    @Test
    public void logoutForgetsTheRoleAndStopsTheTimer() throws Exception {
        app.onSDKEvent(SDKEvent.TOUCH_EVENT, "3", "7");
        login();
        assertNotNull(events.poll(5, SECONDS));
        for (SDKEvent next : new SDKEvent[]{SDKEvent.LOGIN, SDKEvent.LOGOUT}) {
            // Reads the private fields yiDunDelegate and collectDataTimer by name, so renaming
            // either breaks this test.
            Timer timer = ReflectionHelpers.getField(ReflectionHelpers.getField(app, "yiDunDelegate"), "collectDataTimer");
            app.onSDKEvent(next, "r1", "hero", "acc", "12", "{}");
            // A cancelled Timer refuses new tasks: a second login or the logout stops the old one.
            assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0));
        }
        // Drains the event the second login may have posted before the final login is checked.
        events.poll(5, SECONDS);
        app.onSDKEvent(SDKEvent.LOGIN, "r2", "mage", "acc", "12", "{}");
        // Touch 3:7 was recorded before the logout, so "touches=[]" shows the logout cleared it.
        assertTrue(events.poll(5, SECONDS).collectData.endsWith("role=r2,mage,acc,12,12,{};touches=[]"));
    }

    @Test
    public void fakeModeFeedsEventBusWithoutHTProtect() throws Exception {
        ShadowLog.clear();
        // With fake mode on, init is expected to post an event without HTProtect ever logging an
        // init result.
        YiDunDelegate delegate = new YiDunDelegate(app, true, "app", "key");
        delegate.init(app);
        assertNotNull(events.poll(5, SECONDS));
        delegate.onEvent(app, SDKEvent.LOGIN, "r1", "hero", "acc", "12", "{}");
        delegate.onActivityLifeCycleEvent(null, Lifecycle.Event.ON_RESUME);
        // A resume that follows the login with no pause in between should post nothing.
        assertNull(events.poll(1, SECONDS));
        delegate.onActivityLifeCycleEvent(null, Lifecycle.Event.ON_PAUSE);
        // After a pause, a resume is expected to post again within five seconds.
        delegate.onActivityLifeCycleEvent(null, Lifecycle.Event.ON_RESUME);
        assertNotNull(events.poll(5, SECONDS));
        // Ends paused so that no fake timer is expected to keep posting into later tests.
        delegate.onActivityLifeCycleEvent(null, Lifecycle.Event.ON_PAUSE);
        assertFalse(logged("code is::"));
    }

    @Test
    public void infoReceiverLogsWhatHTProtectReports() {
        // This test triggers nothing itself, so it relies on the receiver having been registered
        // during application start.
        assertTrue(logged("YiDunDelegate info received, type: 1 info: emulator: false"));
    }
}
