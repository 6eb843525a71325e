/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd (not served here), with
 * no network. loadAd answers on the main looper: onAdLoaded when an ad unit id is set, else
 * onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST). show() on a loaded ad calls onAdOpened at once and
 * onAdClosed in a later main-looper message, as if the user closed it; the ad is then used up and
 * isLoaded() is false until the next load. Nothing is drawn.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final String unitId = this.adUnitId;
        Log.d("Ads", "Stand-in interstitial request for " + context.getPackageName() + ", ad unit " + unitId + ", test devices " + request.getTestDevices());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = unitId != null && !unitId.trim().isEmpty();
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.w("Ads", "The interstitial has not loaded.");
            return;
        }
        // An interstitial is shown once; another load is needed for the next show.
        loaded = false;
        final AdListener listener = adListener;
        if (listener != null) {
            listener.onAdOpened();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdClosed();
                }
            });
        }
    }
}
