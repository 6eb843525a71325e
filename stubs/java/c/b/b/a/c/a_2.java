/*
 * Stand-in for Google Play services' com.google.android.gms.dynamic.IObjectWrapper under its
 * internal name c.b.b.a.c.a_2 (not served here): an object handed across a binder, as an
 * IInterface whose binder c.b.b.a.f.a.tV writes.
 */
package c.b.b.a.c;

import android.os.IInterface;

public interface a_2 extends IInterface {
}
