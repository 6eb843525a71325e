/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.MediaView (not served here):
 * the layout view that would play a native ad's video. The ads of this stand-in have none, so it
 * stays an empty FrameLayout.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
