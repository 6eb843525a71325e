/*
 * Stand-in for an internal Google Mobile Ads interface (ek, a task that com.google.android.gms.internal.ads.dk implements;
 * not served here): a Runnable.
 */
package com.google.android.gms.internal.ads;

public interface ek extends Runnable {
}
