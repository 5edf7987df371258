// Stand-in for the Getui push SDK (not served): notification message (no members used).
package com.igexin.sdk.message;

public class GTNotificationMessage {}
