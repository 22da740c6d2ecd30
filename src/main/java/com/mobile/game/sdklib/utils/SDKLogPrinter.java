/*
 * Writes debug messages to Logcat, all under one tag.
 */
package com.mobile.game.sdklib.utils;

import android.util.Log;

public class SDKLogPrinter {

    public static final String TAG = "SDKLog";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }
}
