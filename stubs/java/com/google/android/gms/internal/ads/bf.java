/*
 * Stand-in for an internal Google Mobile Ads interface (bf, the rewarded callback of a real-time
 * bidding adapter; not served here): the one method its proxy com.google.android.gms.internal.ads.df implements.
 */
package com.google.android.gms.internal.ads;

public interface bf {

    void b(String str);
}
