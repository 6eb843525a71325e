/*
 * Binder proxy for the rtb IRewardedCallback interface: b(String) writes the string into a parcel
 * from a() and sends it as transaction code 3.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;

public final class df extends sV implements bf {
    public df(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.rtb.IRewardedCallback");
    }

    @Override
    public final void b(String str) {
        Parcel parcel = a();
        parcel.writeString(str);
        b(3, parcel);
    }
}
