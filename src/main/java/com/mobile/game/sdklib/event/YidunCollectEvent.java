/*
 * Pairs an app id with one collected-data string for EventBus subscribers.
 */
package com.mobile.game.sdklib.event;

public class YidunCollectEvent {

    public final String appId;
    public final String collectData;

    public YidunCollectEvent(String appId, String collectData) {
        this.appId = appId;
        this.collectData = collectData;
    }
}
