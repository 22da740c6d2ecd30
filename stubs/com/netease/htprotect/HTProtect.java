// Stand-in for the HTProtect SDK, which no registry serves: its collected data is the role and touches.
package com.netease.htprotect;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HTProtect {

    private static String appId;
    private static String role;
    private static final List<String> touches = new ArrayList<>();

    public static synchronized void init(Context context, String appId, String gameKey, int serverType, HTPCallback callback) {
        HTProtect.appId = appId;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(gameKey))
            callback.onResult(-1, "empty appId or gameKey");
        else
            callback.onResult(200, "init ok, appId: " + appId + " gameKey: " + gameKey);
    }

    public static void registInfoReceiver(HTPInfoReceiver receiver) {
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.equals("ranchu");
        receiver.onReceive(1, "emulator: " + emulator + " model: " + Build.MODEL);
    }

    public static synchronized void setRoleInfo(String roleId, String roleName, String account, String serverName, int serverId, String extra) {
        role = roleId + "," + roleName + "," + account + "," + serverName + "," + serverId + "," + extra;
    }

    public static synchronized void registerTouchEvent(int gamePlayId, int sceneId) {
        touches.add(gamePlayId + ":" + sceneId);
    }

    public static synchronized void logOut() {
        role = null;
        touches.clear();
    }

    public static synchronized String ioctl(int cmd, String param) {
        return cmd == 8 ? "appId=" + appId + ";role=" + role + ";touches=" + touches : "";
    }
}
