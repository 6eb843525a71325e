/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeAd (not served here):
 * only its Image type, the image asset of a native ad, read through getDrawable().
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
