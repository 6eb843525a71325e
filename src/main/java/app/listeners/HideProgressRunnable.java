/*
 * Posted by SmsSenderThread after sending; it hides the progress bar and resets it to 1, the same
 * value CancelSendListener leaves it at.
 */
package app.listeners;

import android.view.View;

public class HideProgressRunnable implements Runnable {
    public final SmsSenderThread owner;

    public HideProgressRunnable(SmsSenderThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.progressBar.setVisibility(View.GONE);
        owner.activity.progressBar.setProgress(1);
    }
}
