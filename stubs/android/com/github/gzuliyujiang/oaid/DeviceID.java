// Stand-in for Android_CN_OAID (not served): no vendor id service here, so the client id stays empty.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceID {
    private static Application application;
    private static String clientId = "";

    private DeviceID() {}

    public static void register(Application app) {
        application = app;
    }

    public static String getClientId() {
        return clientId;
    }
}
