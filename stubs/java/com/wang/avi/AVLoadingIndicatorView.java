/*
 * Stand-in for AVLoadingIndicatorView's com.wang.avi.AVLoadingIndicatorView (not served here): the
 * loading spinner of a layout, drawn as a plain, empty placeholder view. hide() hides it (GONE) and
 * clears its show time; the static a(view, boolean) and a(view, long) set the view's "hide already
 * posted" flag and its show start time (-1 when not shown), as app.loading.IndicatorHider does
 * when it runs as the delayed hide.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private boolean postedHide = false;
    private long startTime = -1L;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide() {
        postedHide = false;
        startTime = -1L;
        setVisibility(View.GONE);
    }

    public static boolean a(AVLoadingIndicatorView view, boolean postedHide) {
        view.postedHide = postedHide;
        return postedHide;
    }

    public static long a(AVLoadingIndicatorView view, long startTime) {
        view.startTime = startTime;
        return startTime;
    }
}
