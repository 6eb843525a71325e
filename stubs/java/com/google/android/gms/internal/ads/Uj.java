/*
 * Stand-in for an internal Google Mobile Ads parcel (Uj, a nested object that com.google.android.gms.internal.ads.dg reads
 * as field 11 of the ad request info; not served here). Its CREATOR reads the object's safe-parcel
 * header and steps over the object's fields, keeping how many bytes they took; written back, it is
 * an object with none of those fields.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class Uj extends AbstractSafeParcelable {

    public static final Parcelable.Creator<Uj> CREATOR = new Parcelable.Creator<Uj>() {
        @Override
        public Uj createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int size = end - parcel.dataPosition();
            parcel.setDataPosition(end);
            return new Uj(size);
        }

        @Override
        public Uj[] newArray(int size) {
            return new Uj[size];
        }
    };

    // Size in bytes of the object's fields.
    public final int a;

    public Uj(int size) {
        this.a = size;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
