// Stand-in for OpenCV's Android loader callback (OpenCV's Android SDK can't run on the JVM): called members only.
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;

    void onManagerConnected(int status);
}
