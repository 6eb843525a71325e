/*
 * Stand-in for an internal Google Mobile Ads Runnable (eda, not served here): what the lite
 * rewarded-video ad com.google.android.gms.internal.ads.dda posts when asked to load, which cannot work without Google Play
 * services: it tells the listener that dda holds, if any, that the load failed (internal error, 0).
 */
package com.google.android.gms.internal.ads;

public final class eda implements Runnable {

    public final dda a;

    public eda(dda ad) {
        this.a = ad;
    }

    @Override
    public final void run() {
        Sg listener = dda.a(this.a);
        if (listener != null) {
            listener.a(0);
        }
    }
}
