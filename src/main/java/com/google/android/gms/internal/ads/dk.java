/*
 * Implements ek with a run() that does nothing at all.
 */
package com.google.android.gms.internal.ads;

public final class dk implements ek {
    @Override
    public final void run() {
    }
}
