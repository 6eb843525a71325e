/*
 * Stand-in for an internal Google Mobile Ads class (aj, the owner of the debug dialog
 * com.google.android.gms.internal.ads.dj; not served here): dj only takes it as an argument.
 */
package com.google.android.gms.internal.ads;

public final class aj {
}
