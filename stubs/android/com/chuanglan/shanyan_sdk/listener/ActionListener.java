// Stand-in for the Shanyan one-key login SDK (not served): authorisation-page action callback.
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void onAction(int type, int code, String message);
}
