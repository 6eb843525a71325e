/*
 * Parcelable record of an upper-cased country ISO code, a source number from 0 to 3, and a time.
 * Both constructors reject a null code or an out-of-range source with IllegalArgumentException.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.util.Locale;

public class CountryInfo implements Parcelable {
    public static final Parcelable.Creator<CountryInfo> CREATOR = new CountryInfoCreator();
    /**
     * Hash computed on first use; 0 means it has not been computed yet.
     */
    public int hashCache;
    public final String iso;
    public final int source;
    public final long time;


    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CountryInfo)) {
            return false;
        }
        CountryInfo that = (CountryInfo) obj;
        // Equality ignores time, so two records that differ only in when they were made are equal.
        return this.iso.equals(that.iso) && this.source == that.source;
    }

    @Override
    public int hashCode() {
        if (this.hashCache == 0) {
            // Example: US has a string hash of 2718, so source 1 gives (2718 + 221) * 13 + 1 =
            // 38208.
            this.hashCache = ((this.iso.hashCode() + 221) * 13) + this.source;
        }
        return this.hashCache;
    }

    @Override
    public String toString() {
        return "Country {ISO=" + this.iso + ", source=" + this.source + ", time=" + this.time + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The fields are written as string, int, long in this order, and reading them back needs
        // the same order.
        out.writeString(this.iso);
        out.writeInt(this.source);
        out.writeLong(this.time);
    }

    public CountryInfo(String iso, int source) {
        if (iso != null && source >= 0 && source <= 3) {
            this.iso = iso.toUpperCase(Locale.US);
            this.source = source;
            // Milliseconds since boot, from SystemClock.
            this.time = SystemClock.elapsedRealtime();
            return;
        }
        throw new IllegalArgumentException();
    }

    public CountryInfo(String iso, int source, long time, CountryInfoCreator creator) {
        if (iso == null || source < 0 || source > 3) {
            throw new IllegalArgumentException();
        }
        this.iso = iso.toUpperCase(Locale.US);
        this.source = source;
        this.time = time;
    }

}
