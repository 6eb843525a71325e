/*
 * Passes each unified native ad that the AdLoader delivers straight to the NativeLoadCallback
 * given at construction, with no state of its own.
 */
package app.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeLoadForwarder implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final AdManager.NativeLoadCallback listener;

    public NativeLoadForwarder(AdManager manager, AdManager.NativeLoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        this.listener.onNativeLoaded(nativeAd);
    }
}
