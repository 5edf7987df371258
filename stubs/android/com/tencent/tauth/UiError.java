// Stand-in for the QQ open SDK (not served): error passed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    /** The error every stand-in call reports: QQ is not on this device. */
    static UiError unavailable() {
        return new UiError(-1, "QQ not available", "QQ is not installed");
    }
}
