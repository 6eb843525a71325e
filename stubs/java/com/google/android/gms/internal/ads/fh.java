/*
 * Stand-in for an internal Google Mobile Ads type (fh, a reward item; not served here):
 * com.google.android.gms.internal.ads.dh only writes it to a Parcel, so it is a Parcelable.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcelable;

public interface fh extends Parcelable {
}
