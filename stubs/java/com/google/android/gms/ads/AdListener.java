/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (not served here): the
 * callbacks through which InterstitialAd, AdLoader and UnifiedNativeAdView of this stand-in report
 * an ad's life. Every callback does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
