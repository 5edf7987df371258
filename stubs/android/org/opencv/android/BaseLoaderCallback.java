// Stand-in for OpenCV's BaseLoaderCallback (OpenCV's Android SDK can't run on the JVM): called members only.
package org.opencv.android;

import android.content.Context;

public class BaseLoaderCallback implements LoaderCallbackInterface {
    protected Context mAppContext;

    public BaseLoaderCallback(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void onManagerConnected(int status) {
    }
}
