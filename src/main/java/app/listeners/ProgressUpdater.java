/*
 * Runs on the UI thread through post, adding the owner's progressStep to the bar once per elapsed
 * delay second.
 */
package app.listeners;

public class ProgressUpdater implements Runnable {
    public final SmsSenderThread owner;

    public ProgressUpdater(SmsSenderThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.progressBar.setProgress(owner.activity.progressBar.getProgress() + owner.progressStep);
    }
}
