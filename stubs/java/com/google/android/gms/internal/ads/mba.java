/*
 * Stand-in for an internal Google Mobile Ads parcel (mba, a nested object that com.google.android.gms.internal.ads.dg reads
 * as field 3 of the ad request info; not served here). Its CREATOR reads the object's safe-parcel
 * header and steps over the object's fields, keeping how many bytes they took; written back, it is
 * an object with none of those fields.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class mba extends AbstractSafeParcelable {

    public static final Parcelable.Creator<mba> CREATOR = new Parcelable.Creator<mba>() {
        @Override
        public mba createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int size = end - parcel.dataPosition();
            parcel.setDataPosition(end);
            return new mba(size);
        }

        @Override
        public mba[] newArray(int size) {
            return new mba[size];
        }
    };

    // Size in bytes of the object's fields.
    public final int a;

    public mba(int size) {
        this.a = size;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
