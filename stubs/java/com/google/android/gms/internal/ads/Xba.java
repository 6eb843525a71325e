/*
 * Stand-in for an internal Google Mobile Ads class (Xba, an ad request; not served here):
 * com.google.android.gms.internal.ads.dda only takes it as an argument.
 */
package com.google.android.gms.internal.ads;

public final class Xba {
}
