/*
 * Runnable that, when run, calls hide on the loading indicator it was constructed with.
 */
package app.loading;

import com.wang.avi.AVLoadingIndicatorView;

public class IndicatorHider implements Runnable {
    public final AVLoadingIndicatorView indicatorView;

    public IndicatorHider(AVLoadingIndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    public void run() {
        indicatorView.hide();
    }
}
