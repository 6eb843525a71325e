/*
 * Stand-in for an internal Google Mobile Ads interface (Ng, a rewarded-video callback; not served
 * here): com.google.android.gms.internal.ads.dda only takes it as an argument.
 */
package com.google.android.gms.internal.ads;

public interface Ng {
}
