// Stand-in's receiver of what HTProtect finds on the device.
package com.netease.htprotect;

public interface HTPInfoReceiver {
    void onReceive(int type, String info);
}
