/*
 * Listens to an interstitial built by loadAllInterstitials and logs each event with the slot id.
 * When an ad closes it notifies the interstitial's current callback and requests a new ad, so the
 * slot can be shown again later; load failures are only logged.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialLogger extends AdListener {

    public final AdManager.Interstitial interstitial;
    public final int id;

    public AdMobInterstitialLogger(AdManager.Interstitial interstitial, AdManager manager, int id) {
        this.interstitial = interstitial;
        this.id = id;
    }

    @Override
    public void onAdClicked() {
        AdManager.logDebug("Action  AdMob onAdClicked " + this.id);
    }

    @Override
    public void onAdClosed() {
        // This is the callback stored by the latest showIfAllowed call, read when the close
        // happens.
        this.interstitial.callback.onFailure(this.id);
        // Request the next ad once this one is closed
        if (!this.interstitial.adInterstitial.isLoaded()) {
            InterstitialAd ad = this.interstitial.adInterstitial;
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice(this.interstitial.manager.testDeviceId);
            AdRequest request = requestBuilder.build();
            ad.loadAd(request);
        }
        AdManager.logDebug("Action AdMob closed");
    }

    @Override
    public void onAdImpression() {
        AdManager.logDebug("Action AdMob onAdImpression " + this.id);
    }

    @Override
    public void onAdLeftApplication() {
        AdManager.logDebug("Action AdMob onAdLeftApplication " + this.id);
    }

    @Override
    public void onAdLoaded() {
        AdManager.logDebug("Action  AdMob onAdLoaded " + this.id);
    }

    @Override
    public void onAdOpened() {
        AdManager.logDebug("Action AdMob onAdOpened " + this.id);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdManager.logError("Action AdMob onAdFailedToLoad: " + errorCode);
    }

}
