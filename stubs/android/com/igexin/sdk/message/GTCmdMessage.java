// Stand-in for the Getui push SDK (not served): command-result message (no members used).
package com.igexin.sdk.message;

public class GTCmdMessage {}
