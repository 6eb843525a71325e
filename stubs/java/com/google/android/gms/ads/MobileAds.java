/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (not served here): there is
 * no SDK and no network behind it. initialize(Context, String) keeps the app id that the ads of
 * this process are requested for and logs it; the loaders of this stand-in answer without it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    private static String applicationCode;

    public static void initialize(Context context, String applicationCode) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        MobileAds.applicationCode = applicationCode;
        Log.i("Ads", "Stand-in Mobile Ads started for app id " + MobileAds.applicationCode + " (no network)");
    }
}
