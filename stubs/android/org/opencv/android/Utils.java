// Stand-in for OpenCV's Android Utils (OpenCV's Android SDK can't run on the JVM): copies pixels between Bitmap and the stand-in Mat.
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.opencv.core.Mat;

public class Utils {
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        mat.bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        new Canvas(bmp).drawBitmap(mat.bitmap, 0f, 0f, null);
    }
}
