/*
 * Stand-in for an internal Google Mobile Ads binder helper c.a.c.a.a_2 (not served here): a(proxy,
 * wrapper, code) makes the binder call that carries one object wrapper: it starts the proxy's
 * Parcel, writes the wrapper's binder and sends the call under that code.
 */
package c.a.c.a;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

import com.google.android.gms.internal.ads.sV;
import com.google.android.gms.internal.ads.tV;

public final class a_2 {

    public static void a(sV proxy, IObjectWrapper wrapper, int code) {
        Parcel parcel = proxy.a();
        tV.a(parcel, wrapper);
        proxy.b(code, parcel);
    }
}
