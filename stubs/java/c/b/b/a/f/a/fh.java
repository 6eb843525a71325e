/*
 * Stand-in for an internal Google Mobile Ads type (fh, a reward item; not served here):
 * c.b.b.a.f.a.dh only writes it to a Parcel, so it is a Parcelable.
 */
package c.b.b.a.f.a;

import android.os.Parcelable;

public interface fh extends Parcelable {
}
