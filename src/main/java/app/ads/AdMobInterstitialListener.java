/*
 * Listens to an interstitial built with a load-result callback. It reports a finished load as
 * onLoadResult(true) and a failed one as false, and on close it passes the slot id to the
 * interstitial's current callback; the other events only log.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public class AdMobInterstitialListener extends AdListener {

    public final AdManager.Interstitial interstitial;
    public final int id;
    public final AdManager.LoadResultCallback callback;

    public AdMobInterstitialListener(AdManager.Interstitial interstitial, AdManager manager, int id, AdManager.LoadResultCallback callback) {
        this.interstitial = interstitial;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        AdManager.logDebug("Action Start AdMob onAdClicked");
    }

    @Override
    public void onAdClosed() {
        // The callback is read at close time, so it is whichever one showStartIfAllowed stored
        // last.
        this.interstitial.callback.onFailure(this.id);
        AdManager.logError("Action Start AdMob closed");
    }

    @Override
    public void onAdImpression() {
        AdManager.logDebug("Action Start AdMob onAdImpression");
    }

    @Override
    public void onAdLeftApplication() {
        AdManager.logError("Action Start AdMob onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        AdManager.logError("Action Start AdMob onAdLoaded");
        this.callback.onLoadResult(true);
    }

    @Override
    public void onAdOpened() {
        AdManager.logError("Action Start AdMob onAdOpened");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdManager.logError("Action Start AdMob onAdFailedToLoad: " + errorCode);
        this.callback.onLoadResult(false);
    }

}
