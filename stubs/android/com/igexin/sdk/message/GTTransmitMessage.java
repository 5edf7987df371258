// Stand-in for the Getui push SDK (not served): pass-through message (no members used).
package com.igexin.sdk.message;

public class GTTransmitMessage {}
