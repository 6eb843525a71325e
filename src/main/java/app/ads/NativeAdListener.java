/*
 * Logs native ad events. Each time a native ad is opened, it asks the manager to load another one
 * with the same callback; a failed load is only logged, so the callback is never told about it.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public class NativeAdListener extends AdListener {

    public final AdManager manager;
    public final AdManager.NativeLoadCallback listener;

    public NativeAdListener(AdManager manager, AdManager.NativeLoadCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        AdManager.logError("Native clicked");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdManager.logError("Native failed to load: " + errorCode);
    }

    @Override
    public void onAdOpened() {
        AdManager.logError("Native opened");
        this.manager.loadNativeAd(listener);
    }

}
