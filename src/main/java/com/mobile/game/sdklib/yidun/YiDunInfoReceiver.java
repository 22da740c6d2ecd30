/*
 * Receives HTProtect's device reports and only logs their type and text under the delegate's tag,
 * which the test matches word for word.
 */
package com.mobile.game.sdklib.yidun;

import com.mobile.game.sdklib.utils.SDKLogPrinter;
import com.netease.htprotect.HTPInfoReceiver;

public class YiDunInfoReceiver implements HTPInfoReceiver {

    @Override
    public void onReceive(int type, String info) {
        SDKLogPrinter.print(YiDunDelegate.TAG + " info received, type: " + type + " info: " + info);
    }
}
