/*
 * Stand-in for Unity Ads' com.unity3d.services.ads.UnityAdsImplementation (not served here), with
 * no network: no ad is ever downloaded, so isReady() is false and show(Activity) shows nothing,
 * only logging that no ad was ready for that activity.
 */
package com.unity3d.services.ads;

import android.app.Activity;
import android.util.Log;

public class UnityAdsImplementation {

    // Set when an ad has been downloaded; the stand-in downloads none.
    private static boolean adReady = false;

    public static boolean isReady() {
        return adReady;
    }

    public static void show(Activity activity) {
        if (!isReady()) {
            Log.w("UnityAds", "No ad ready to show in " + activity.getLocalClassName());
        }
    }
}
