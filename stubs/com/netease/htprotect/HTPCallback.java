// Stand-in's answer to HTProtect.init.
package com.netease.htprotect;

public interface HTPCallback {
    void onResult(int code, String msg);
}
