// Stand-in for ByteDance Hume channel reader (not served): the APK carries no Hume channel, so none is found.
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    private HumeSDK() {}

    public static String getChannel(Context context) {
        return null;
    }

    public static String getVersion() {
        return "0";
    }
}
