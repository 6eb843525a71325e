/*
 * Stand-in for an internal Google Mobile Ads interface (bh, the listener of a mediated rewarded
 * video; not served here): the methods its proxy com.google.android.gms.internal.ads.dh implements.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface bh {

    void b(IObjectWrapper wrapper, int i);

    void k(IObjectWrapper wrapper);

    void e(IObjectWrapper wrapper);

    void g(IObjectWrapper wrapper);

    void w(IObjectWrapper wrapper);

    void A(IObjectWrapper wrapper);

    void c(IObjectWrapper wrapper, int i);

    void o(IObjectWrapper wrapper);

    void r(IObjectWrapper wrapper);

    void h(IObjectWrapper wrapper);

    void a(IObjectWrapper wrapper, fh rewardItem);

    void a(Bundle bundle);
}
