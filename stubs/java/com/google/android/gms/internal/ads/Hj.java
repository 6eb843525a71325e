/*
 * Stand-in for an internal Google Mobile Ads class (Hj, not served here): `a`, the Handler of the
 * main thread on which the ads code posts its work.
 */
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public final class Hj {

    public static final Handler a = new Handler(Looper.getMainLooper());
}
