/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.VideoController (not served here): the
 * video state of one native ad. The ads of this stand-in carry no video, so hasVideoContent() is
 * false for them and the lifecycle callbacks are kept but never called.
 */
package com.google.android.gms.ads;

public final class VideoController {

    private final boolean hasVideoContent;
    private VideoLifecycleCallbacks callbacks;

    VideoController(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return hasVideoContent;
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
