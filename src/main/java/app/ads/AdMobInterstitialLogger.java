package app.ads;

import c.b.b.a.a.i_2;

/**
 * Listener for the rate-limited interstitials. Apart from close, it only logs by id.
 */
public class AdMobInterstitialLogger extends c.b.b.a.a.b_2 {

    public final AdManager.Interstitial interstitial;
    public final int id;

    public AdMobInterstitialLogger(AdManager.Interstitial interstitial, AdManager manager, int id) {
        this.interstitial = interstitial;
        this.id = id;
    }

    @Override
    public void H() {
        AdManager.logDebug("Action  AdMob onAdClicked " + this.id);
    }

    @Override
    public void a() {
        // The close callback runs before the next request is built.
        this.interstitial.callback.onFailure(this.id);
        // Request the next ad once this one is closed
        if (!this.interstitial.adInterstitial.a()) {
            i_2 ad = this.interstitial.adInterstitial;
            c.b.b.a.a.d_2.a_2 requestBuilder = new c.b.b.a.a.d_2.a_2();
            requestBuilder.a.d.add(this.interstitial.manager.adUnitId);
            c.b.b.a.a.d_2 request = requestBuilder.a();
            ad.a.a(request.a);
        }
        AdManager.logDebug("Action AdMob closed");
    }

    @Override
    public void b() {
        AdManager.logDebug("Action AdMob onAdImpression " + this.id);
    }

    @Override
    public void c() {
        AdManager.logDebug("Action AdMob onAdLeftApplication " + this.id);
    }

    @Override
    public void d() {
        AdManager.logDebug("Action  AdMob onAdLoaded " + this.id);
    }

    @Override
    public void e() {
        AdManager.logDebug("Action AdMob onAdOpened " + this.id);
    }

    @Override
    public void a(int i) {
        // Failures are only logged; nothing here requests again.
        AdManager.logError("Action AdMob onAdFailedToLoad: " + i);
    }

}
