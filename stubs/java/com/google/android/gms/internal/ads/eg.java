/*
 * Stand-in for an internal Google Mobile Ads parcel (eg, the ad request info that its Creator
 * com.google.android.gms.internal.ads.dg reads; not served here): the constructor in dg's argument order, keeping every
 * value in a field named after its parcel field id (f6 and f7 are the ApplicationInfo and
 * PackageInfo).
 */
package com.google.android.gms.internal.ads;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.List;

public final class eg {

    public final int f1;
    public final Bundle f2;
    public final mba f3;
    public final pba f4;
    public final String f5;
    public final ApplicationInfo f6;
    public final PackageInfo f7;
    public final String f8;
    public final String f9;
    public final String f10;
    public final Uj f11;
    public final Bundle f12;
    public final int f13;
    public final List<String> f14;
    public final Bundle f15;
    public final boolean f16;
    public final int f18;
    public final int f19;
    public final float f20;
    public final String f21;
    public final long f25;
    public final String f26;
    public final List<String> f27;
    public final String f28;
    public final X f29;
    public final List<String> f30;
    public final long f31;
    public final String f33;
    public final float f34;
    public final int f35;
    public final int f36;
    public final boolean f37;
    public final boolean f38;
    public final String f39;
    public final boolean f40;
    public final String f41;
    public final boolean f42;
    public final int f43;
    public final Bundle f44;
    public final String f45;
    public final Cca f46;
    public final boolean f47;
    public final Bundle f48;
    public final String f49;
    public final String f50;
    public final String f51;
    public final boolean f52;
    public final List<Integer> f53;
    public final String f54;
    public final List<String> f55;
    public final int f56;
    public final boolean f57;
    public final boolean f58;
    public final boolean f59;
    public final List<String> f60;
    public final String f61;
    public final sc f63;
    public final String f64;
    public final Bundle f65;

    public eg(int f1, Bundle f2, mba f3, pba f4, String f5, ApplicationInfo f6, PackageInfo f7,
              String f8, String f9, String f10, Uj f11, Bundle f12, int f13, List<String> f14,
              Bundle f15, boolean f16, int f18, int f19, float f20, String f21, long f25, String f26,
              List<String> f27, String f28, X f29, List<String> f30, long f31, String f33, float f34,
              boolean f40, int f35, int f36, boolean f37, boolean f38, String f39, String f41,
              boolean f42, int f43, Bundle f44, String f45, Cca f46, boolean f47, Bundle f48,
              String f49, String f50, String f51, boolean f52, List<Integer> f53, String f54,
              List<String> f55, int f56, boolean f57, boolean f58, boolean f59, List<String> f60,
              String f61, sc f63, String f64, Bundle f65) {
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
        this.f4 = f4;
        this.f5 = f5;
        this.f6 = f6;
        this.f7 = f7;
        this.f8 = f8;
        this.f9 = f9;
        this.f10 = f10;
        this.f11 = f11;
        this.f12 = f12;
        this.f13 = f13;
        this.f14 = f14;
        this.f15 = f15;
        this.f16 = f16;
        this.f18 = f18;
        this.f19 = f19;
        this.f20 = f20;
        this.f21 = f21;
        this.f25 = f25;
        this.f26 = f26;
        this.f27 = f27;
        this.f28 = f28;
        this.f29 = f29;
        this.f30 = f30;
        this.f31 = f31;
        this.f33 = f33;
        this.f34 = f34;
        this.f40 = f40;
        this.f35 = f35;
        this.f36 = f36;
        this.f37 = f37;
        this.f38 = f38;
        this.f39 = f39;
        this.f41 = f41;
        this.f42 = f42;
        this.f43 = f43;
        this.f44 = f44;
        this.f45 = f45;
        this.f46 = f46;
        this.f47 = f47;
        this.f48 = f48;
        this.f49 = f49;
        this.f50 = f50;
        this.f51 = f51;
        this.f52 = f52;
        this.f53 = f53;
        this.f54 = f54;
        this.f55 = f55;
        this.f56 = f56;
        this.f57 = f57;
        this.f58 = f58;
        this.f59 = f59;
        this.f60 = f60;
        this.f61 = f61;
        this.f63 = f63;
        this.f64 = f64;
        this.f65 = f65;
    }
}
