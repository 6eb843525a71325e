/*
 * Background job for a delayed send from the conversation screen. It sleeps delay seconds, posting
 * a progress tick after each one, then reads the text box again. It sends the edited text, the
 * original message if unchanged, or shows an empty-message toast if the box was cleared.
 * Afterwards it posts the UI reset and the progress reset.
 */
package app.listeners;

import android.util.Log;

import com.fenrolio.smsapplication.SingleConversationActivity;

import java.util.ArrayList;

public class SmsSendTask implements Runnable
{
    public final SingleConversationActivity activity;
    public final int delay;
    public final int progressStep;
    public final ArrayList recipients;
    public final String message;

    public SmsSendTask(SingleConversationActivity activity, int delay, int progressStep, ArrayList recipients, String message)
    {
        this.activity = activity;
        this.delay = delay;
        this.progressStep = progressStep;
        this.recipients = recipients;
        this.message = message;
    }

    @Override
    public void run()
    {
        Log.e("THREAD", "DELAY: " + delay);
        // An interrupt during a sleep jumps to the catch, which skips the send and both UI resets.
        try
        {
            for (int i = 0; i < delay; i++) // wait one second per step and advance the progress
            {
                Thread.sleep(1000);
                // UI changes go through post because this runs on a worker thread. For example, a
                // delay of 5 with a progressStep of 20 adds 5 × 20 = 100 to the bar.
                activity.progressBar.post(new ProgressTickRunnable(this));
            }
            // Nothing is sent when recipients or message is null or empty, but the UI resets below
            // still run.
            if (recipients != null && recipients.size() > 0) // there are recipients
            {
                if (message != null && message.length() > 0) // and a message to send
                {
                    Log.e("THREAD", "SEND SMS");
                    // The text is read after the wait so edits made during the delay win over the
                    // message captured at the start.
                    String typedText = SingleConversationActivity.getMessageText(activity);
                    if (typedText.length() == 0) // the input field was cleared while waiting
                    {
                        activity.runOnUiThread(new EmptyMessageToastRunnable(this));
                    }
                    else if (typedText.length() != 0 && !message.equals(typedText)) // the text was edited while waiting, send the new text
                    {
                        SingleConversationActivity.sendMessages(activity, recipients, typedText);
                    }
                    else // otherwise send the original message
                    {
                        SingleConversationActivity.sendMessages(activity, recipients, message);
                    }
                }
            }
            Log.e("THREAD", "FINISH");
            activity.sendButton.post(new SendCompleteRunnable(this));
            activity.progressBar.post(new ProgressResetRunnable(this));
            activity.sendingThread.interrupt();
            activity.sendingThread.join();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
