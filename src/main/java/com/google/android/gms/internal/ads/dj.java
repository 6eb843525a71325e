/*
 * Builds and shows an AlertDialog from values captured at construction. The message is b; the
 * title is "Error" when c is true and "Info" otherwise. When d is true the dialog has a single
 * Dismiss button; otherwise it has Learn More, handled by cj with this runnable, plus Dismiss.
 */
package com.google.android.gms.internal.ads;

import android.app.AlertDialog;
import android.content.Context;

public final class dj implements Runnable {
    public final Context a;
    public final String b;
    public final boolean c;
    public final boolean d;

    public dj(aj parent, Context context, String message, boolean isError, boolean dismissOnly) {
        this.a = context;
        this.b = message;
        this.c = isError;
        this.d = dismissOnly;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.a);
        builder.setMessage(this.b);
        if (this.c) {
            builder.setTitle("Error");
        } else {
            builder.setTitle("Info");
        }
        if (this.d) {
            // Passing a null listener means the button only closes the dialog.
            builder.setNeutralButton("Dismiss", null);
        } else {
            builder.setPositiveButton("Learn More", new cj(this));
            builder.setNegativeButton("Dismiss", null);
        }
        // The dialog is created and shown on each run, so running twice shows two dialogs.
        builder.create().show();
    }
}
