/*
 * Stand-in for an internal Google Mobile Ads class (sV, the base of its binder proxies; not served
 * here): a() starts a call's Parcel with the interface token, b(int, Parcel) sends it to the remote
 * binder under that code, reads the reply's exception and recycles both parcels. A RemoteException
 * is rethrown unchecked, since the proxies' methods declare none.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class sV {

    private final IBinder remote;
    private final String descriptor;

    public sV(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public final Parcel a() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    public final void b(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
