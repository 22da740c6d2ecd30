/*
 * Game events the application forwards to its SDK delegates.
 */
package com.mobile.game.sdklib.third;

public enum SDKEvent {
    LOGIN,
    TOUCH_EVENT,
    LOGOUT
}
