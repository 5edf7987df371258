// Stand-in for the Shanyan one-key login SDK (not served): result of opening the authorisation page callback.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
