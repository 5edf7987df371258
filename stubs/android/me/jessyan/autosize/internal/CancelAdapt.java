// Stand-in for AndroidAutoSize (not served): marker for activities that keep the system density.
package me.jessyan.autosize.internal;

public interface CancelAdapt {}
