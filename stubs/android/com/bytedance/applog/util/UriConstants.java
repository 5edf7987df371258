// Stand-in for ByteDance AppLog (not served): the report-region constant the app picks.
package com.bytedance.applog.util;

public final class UriConstants {
    public static final int a = 0;

    private UriConstants() {}
}
