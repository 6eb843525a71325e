/*
 * Run on the UI thread by SmsSendTask when the input is empty at send time. It cancels the
 * activity's current toast, if any, so toasts do not stack, then shows a short new one.
 */
package app.listeners;

import android.widget.Toast;

import com.speed.quickly.sms.messenger.R;

public class EmptyMessageToastRunnable implements Runnable
{
    public final SmsSendTask task;

    public EmptyMessageToastRunnable(SmsSendTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        if (task.activity.toast != null)    task.activity.toast.cancel();
        task.activity.toast = Toast.makeText(task.activity,task.activity.getString(R.string.cant_send_empty_message),Toast.LENGTH_SHORT);
        task.activity.toast.show();
    }
}
