/*
 * Binder proxy for IMediationRewardedVideoAdListener: each callback marshals its arguments into a
 * parcel from the inherited a() and sends it with the inherited b under a fixed transaction code.
 * Methods that take only a wrapper delegate to c.a.c.a.a_2.a with their code (1, 3, 4, 5, 6, 8,
 * 10, 11), while those with extra arguments build the parcel inline (codes 2, 9, 7, 12). The codes
 * and the write order have to match what the receiving side expects.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class dh extends sV implements bh {
    public dh(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }

    @Override
    public final void b(IObjectWrapper wrapper, int i) {
        Parcel parcel = a();
        // The wrapper is written before the int; the receiver reads the values in this same order.
        tV.a(parcel, wrapper);
        parcel.writeInt(i);
        b(2, parcel);
    }

    @Override
    public final void k(IObjectWrapper wrapper) {
        c.a.c.a.a_2.a(this, wrapper, 1);
    }

    @Override
    public final void e(IObjectWrapper wrapper) {
        c.a.c.a.a_2.a(this, wrapper, 3);
    }

    @Override
    public final void g(IObjectWrapper wrapper) {
        c.a.c.a.a_2.a(this, wrapper, 4);
    }

    @Override
    public final void w(IObjectWrapper wrapper) {
        c.a.c.a.a_2.a(this, wrapper, 5);
    }

    @Override
    public final void A(IObjectWrapper wrapper) {
        c.a.c.a.a_2.a(this, wrapper, 6);
    }

    @Override
    public final void c(IObjectWrapper wrapper, int i) {
        Parcel parcel = a();
        tV.a(parcel, wrapper);
        parcel.writeInt(i);
        b(9, parcel);
    }

    @Override
    public final void o(IObjectWrapper wrapper) {
        c.a.c.a.a_2.a(this, wrapper, 8);
    }

    @Override
    public final void r(IObjectWrapper wrapper) {
        c.a.c.a.a_2.a(this, wrapper, 10);
    }

    @Override
    public final void h(IObjectWrapper wrapper) {
        c.a.c.a.a_2.a(this, wrapper, 11);
    }

    @Override
    public final void a(IObjectWrapper wrapper, fh rewardItem) {
        Parcel parcel = a();
        tV.a(parcel, wrapper);
        // The reward item goes in after the wrapper, under transaction code 7.
        tV.a(parcel, rewardItem);
        b(7, parcel);
    }

    @Override
    public final void a(Bundle bundle) {
        Parcel parcel = a();
        tV.a(parcel, bundle);
        b(12, parcel);
    }
}
