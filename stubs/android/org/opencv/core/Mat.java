// Stand-in for OpenCV's Mat (OpenCV's Android SDK can't run on the JVM): holds a Bitmap copy of the image.
package org.opencv.core;

import android.graphics.Bitmap;

public class Mat {
    public Bitmap bitmap;
    public final long nativeObj = System.identityHashCode(this);

    public long getNativeObjAddr() {
        return nativeObj;
    }

    public int width() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int height() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
