package app.loading;

import android.view.View;

import com.wang.avi.AVLoadingIndicatorView;

/**
 * Hides the loading indicator when run, so it can be queued as a Runnable.
 */
public class IndicatorHider implements Runnable {
    public final AVLoadingIndicatorView indicatorView;

    public IndicatorHider(AVLoadingIndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    public void run() {
        {
            {
                AVLoadingIndicatorView.a(indicatorView, false);
                AVLoadingIndicatorView.a(indicatorView, -1L);
                // GONE also frees the layout space that the indicator held.
                indicatorView.setVisibility(View.GONE);
            }
        }
    }
}
