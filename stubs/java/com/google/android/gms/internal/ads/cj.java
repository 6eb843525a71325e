/*
 * Stand-in for an internal Google Mobile Ads click listener (cj, the "Learn More" button of the
 * debug dialog com.google.android.gms.internal.ads.dj; not served here). There is no help page to open without a network,
 * so it closes the dialog like the dialog's other button.
 */
package com.google.android.gms.internal.ads;

import android.content.DialogInterface;

public final class cj implements DialogInterface.OnClickListener {

    public final dj a;

    public cj(dj dialogRunnable) {
        this.a = dialogRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
