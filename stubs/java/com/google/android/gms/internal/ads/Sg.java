/*
 * Stand-in for an internal Google Mobile Ads interface (Sg, the listener of a rewarded-video ad;
 * not served here): only a(int), through which eda reports a failed load with its error code.
 */
package com.google.android.gms.internal.ads;

public interface Sg {

    void a(int errorCode);
}
