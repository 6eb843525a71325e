/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.UnifiedNativeAd (not served
 * here): a native ad's assets (headline, body, call to action, images, video controller) as the
 * AdLoader of this stand-in made them, and OnUnifiedNativeAdLoadedListener, through which it hands
 * them over. A click on the ad's views (see UnifiedNativeAdView) reports onAdClicked and onAdOpened
 * to the loader's AdListener. destroy() drops the assets and the listener.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    private String headline;
    private String body;
    private String callToAction;
    private List<NativeAd.Image> images;
    private final VideoController videoController;
    private AdListener adListener;

    public UnifiedNativeAd(String headline, String body, String callToAction, List<NativeAd.Image> images,
                           VideoController videoController, AdListener adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
        this.videoController = videoController;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void destroy() {
        headline = null;
        body = null;
        callToAction = null;
        images = Collections.emptyList();
        adListener = null;
    }

    void recordClick() {
        if (adListener != null) {
            adListener.onAdClicked();
            // The landing page would open here; the stand-in has none to open.
            adListener.onAdOpened();
        }
    }
}
