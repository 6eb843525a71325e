package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a CountryInfo from a parcel, reading iso, source and time in the order writeToParcel
 * writes them.
 */
public final class CountryInfoCreator implements Parcelable.Creator<CountryInfo> {
    @Override
    public CountryInfo createFromParcel(Parcel in) {
        String iso = in.readString();
        int source = in.readInt();
        long time = in.readLong();
        return new CountryInfo(iso, source, time, this);
    }

    @Override
    public CountryInfo[] newArray(int size) {
        return new CountryInfo[size];
    }
}
