/*
 * Stand-in for an internal Google Mobile Ads parcel helper (tV, not served here): a(Parcel,
 * Parcelable) writes a presence flag (0 for null, else 1) and the value; a(Parcel, IInterface)
 * writes the interface's binder, or null.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class tV {

    public static void a(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void a(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
