/*
 * Posted by SmsSendTask when sending ends; it hides the progress bar and sets its progress back to
 * 1.
 */
package app.listeners;

import android.view.View;

public class ProgressResetRunnable implements Runnable
{
    public final SmsSendTask task;

    public ProgressResetRunnable(SmsSendTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.activity.progressBar.setVisibility(View.GONE);
        task.activity.progressBar.setProgress(1);
    }
}
