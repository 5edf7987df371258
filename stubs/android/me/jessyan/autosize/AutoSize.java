// Stand-in for AndroidAutoSize (not served): converts an activity's density (see AutoSizeCompat).
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSize {
    private AutoSize() {}

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeCompat.autoConvertDensity(activity.getResources(), sizeInDp, isBaseOnWidth);
    }
}
