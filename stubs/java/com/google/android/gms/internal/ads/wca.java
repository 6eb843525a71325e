/*
 * Stand-in for an internal Google Mobile Ads interface (wca, the value com.google.android.gms.internal.ads.dda.P() returns;
 * not served here): only its type is used.
 */
package com.google.android.gms.internal.ads;

public interface wca {
}
