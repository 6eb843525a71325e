/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.VideoOptions (not served here): the
 * video options of a native ad request, built with the default settings; the ads of this stand-in
 * carry no video, so there is nothing to set.
 */
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
