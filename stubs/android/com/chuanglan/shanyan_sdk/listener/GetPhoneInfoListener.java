// Stand-in for the Shanyan one-key login SDK (not served): phone number prefetch result callback.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
