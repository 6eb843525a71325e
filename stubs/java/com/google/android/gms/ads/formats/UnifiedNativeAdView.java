/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.UnifiedNativeAdView (not
 * served here): the FrameLayout root of a native ad layout. The app registers the asset views in
 * it (setMediaView, setImageView, setHeadlineView, setBodyView, setCallToActionView) and then
 * setNativeAd, which makes a click on any registered view count as a click on the ad.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    private MediaView mediaView;
    private View imageView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setImageView(View imageView) {
        this.imageView = imageView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setNativeAd(final UnifiedNativeAd nativeAd) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.recordClick();
            }
        };
        for (View assetView : new View[]{mediaView, imageView, headlineView, bodyView, callToActionView}) {
            if (assetView != null) {
                assetView.setOnClickListener(clickListener);
            }
        }
    }
}
