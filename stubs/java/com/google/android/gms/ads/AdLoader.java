/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoader (not served here), with no
 * network: built with AdLoader.Builder (forUnifiedNativeAd, withNativeAdOptions, withAdListener),
 * loadAd answers on the main looper. With an ad unit id it hands a UnifiedNativeAd to the
 * OnUnifiedNativeAdLoadedListener whose texts say it is a stand-in ad for that unit, whose one
 * image is a plain grey ColorDrawable and which has no video; with an empty or absent ad unit id
 * it reports onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST) to the AdListener instead.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Collections;

public class AdLoader {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdLoadedListener;
    private final NativeAdOptions nativeAdOptions;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.nativeAdLoadedListener = builder.nativeAdLoadedListener;
        this.nativeAdOptions = builder.nativeAdOptions;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        Log.d("Ads", "Stand-in native ad request for " + context.getPackageName() + ", ad unit " + adUnitId + ", test devices " + request.getTestDevices());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.trim().isEmpty()) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                } else if (nativeAdLoadedListener != null) {
                    nativeAdLoadedListener.onUnifiedNativeAdLoaded(createAd());
                }
            }
        });
    }

    private UnifiedNativeAd createAd() {
        final Drawable drawable = new ColorDrawable(0xFFCCCCCC);
        NativeAd.Image image = new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        };
        return new UnifiedNativeAd("Stand-in ad",
                "Stand-in native ad for ad unit " + adUnitId + "; no ad network is reached.",
                "Stand-in",
                Collections.singletonList(image),
                new VideoController(false),
                adListener);
    }

    public static class Builder {

        private final Context context;
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdLoadedListener;
        private NativeAdOptions nativeAdOptions;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null) {
                throw new NullPointerException("context cannot be null");
            }
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
