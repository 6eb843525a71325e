/*
 * Stand-in for an internal Google Mobile Ads class (Og, the rewarded-video ad interface that
 * com.google.android.gms.internal.ads.dda implements; not served here): only the methods dda overrides.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class Og {

    public abstract void A();

    public abstract void a(Xg params);

    public abstract void B(IObjectWrapper wrapper);

    public abstract boolean Ua();

    public abstract wca P();

    public abstract void destroy();

    public abstract Bundle N();

    public abstract boolean ta();

    public abstract void pause();

    public abstract void w();

    public abstract void q(IObjectWrapper wrapper);

    public abstract void p(IObjectWrapper wrapper);

    public abstract void c(String str);

    public abstract void j(String str);

    public abstract void a(Xba request);

    public abstract void n(String str);

    public abstract void s(IObjectWrapper wrapper);

    public abstract String F();

    public abstract void a(Ng callback);

    public abstract void a(boolean flag);

    public abstract void a(Sg listener);
}
