/*
 * Stand-in for an internal Google Mobile Ads parcel (X, a nested object that c.b.b.a.f.a.dg reads
 * as field 29 of the ad request info; not served here). Its CREATOR reads the object's safe-parcel
 * header and steps over the object's fields, keeping how many bytes they took.
 */
package c.b.b.a.f.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.NetworkUtilsHelper;

public final class X {

    public static final Parcelable.Creator<X> CREATOR = new Parcelable.Creator<X>() {
        @Override
        public X createFromParcel(Parcel parcel) {
            int end = NetworkUtilsHelper.b(parcel);
            int size = end - parcel.dataPosition();
            parcel.setDataPosition(end);
            return new X(size);
        }

        @Override
        public X[] newArray(int size) {
            return new X[size];
        }
    };

    // Size in bytes of the object's fields.
    public final int a;

    public X(int size) {
        this.a = size;
    }
}
