/*
 * Implements Og with nearly every call doing nothing or returning a fixed value (false, null or a
 * new empty Bundle). The one active path is a(Xg): it logs a warning that Google Play services is
 * missing or out of date, then posts an eda task built from this instance to Hj.a. The listener
 * passed to a(Sg) is kept in field a, and the static a(dda) reads it back for callers outside the
 * instance.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class dda extends Og {
    /**
     * Listener stored by a(Sg); it stays null until that method is called.
     */
    public Sg a;

    @Override
    public final void A() {
    }

    @Override
    public final void a(Xg params) {
        c.b.b.a.b.d.d_2.k("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // The eda task receives this instance, so it can reach the stored listener through the
        // static accessor below.
        Hj.a.post(new eda(this));
    }

    @Override
    public final void B(IObjectWrapper wrapper) {
    }

    @Override
    public final boolean Ua() {
        return false;
    }

    @Override
    public final wca P() {
        return null;
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final Bundle N() {
        // Returns a new empty Bundle on every call rather than null.
        return new Bundle();
    }

    @Override
    public final boolean ta() {
        return false;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void w() {
    }

    @Override
    public final void q(IObjectWrapper wrapper) {
    }

    @Override
    public final void p(IObjectWrapper wrapper) {
    }

    @Override
    public final void c(String str) {
    }

    @Override
    public final void j(String str) {
    }

    @Override
    public final void a(Xba request) {
    }

    @Override
    public final void n(String str) {
    }

    @Override
    public final void s(IObjectWrapper wrapper) {
    }

    @Override
    public final String F() {
        return null;
    }

    @Override
    public final void a(Ng callback) {
    }

    @Override
    public final void a(boolean flag) {
    }

    @Override
    public final void a(Sg listener) {
        this.a = listener;
    }

    /**
     * Returns whatever a(Sg) last stored, or null if it was never called.
     */
    public static Sg a(dda instance) {
        return instance.a;
    }
}
