/*
 * Posted once per second of SmsSendTask's delay, advancing the progress bar by the task's
 * progressStep each time.
 */
package app.listeners;

public class ProgressTickRunnable implements Runnable
{
    public final SmsSendTask task;

    public ProgressTickRunnable(SmsSendTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.activity.progressBar.setProgress(task.activity.progressBar.getProgress() + task.progressStep);
    }
}
