/*
 * Runs a delayed SMS send off the UI thread. It waits delayCount seconds, posting a
 * ProgressUpdater after each one, then sends and posts SendCompleteReset and HideProgressRunnable.
 * UI changes go through post or runOnUiThread because views may only be touched on the UI thread.
 */
package app.listeners;

import android.util.Log;

import com.fenrolio.smsapplication.NewSMSActivity;

import java.util.ArrayList;

public class SmsSenderThread implements Runnable {
    public final NewSMSActivity activity;
    public final int delayCount;
    public final int progressStep;
    public final ArrayList recipients;
    public final String message;

    public SmsSenderThread(NewSMSActivity activity, int delayCount, int progressStep, ArrayList recipients, String message) {
        this.activity = activity;
        this.delayCount = delayCount;
        this.progressStep = progressStep;
        this.recipients = recipients;
        this.message = message;
    }

    public void run() {
        Log.e("THREAD", "DELAY: " + this.delayCount);
        try {
            for (int i = 0; i < this.delayCount; ++i) {
                // An interrupt during the wait throws out of the loop, skipping the send and both
                // resets, which CancelSendListener then performs itself.
                Thread.sleep(1000L);
                this.activity.progressBar.post(new ProgressUpdater(this));
            }

            // Send SMS
            if (this.recipients != null && this.recipients.size() > 0 &&
                    this.message != null && this.message.length() > 0) {
                Log.e("THREAD", "SEND SMS");
                // The box is read again after the wait, so edits made during the countdown are
                // what gets sent; unchanged text sends the captured message.
                final String text = NewSMSActivity.getMessageText(activity);
                if (text.length() == 0) {
                    activity.runOnUiThread(new EmptyMessageToast(this));
                } else {
                    if (text.length() == 0 || this.message.equals(text)) {
                        NewSMSActivity.dispatchMessages(activity, recipients, message);
                    } else {
                        NewSMSActivity.dispatchMessages(activity, recipients, text);
                    }
                }
            }
            Log.e("THREAD", "FINISH");
            activity.sendButton.post(new SendCompleteReset(this));
            activity.progressBar.post(new HideProgressRunnable(this));
            activity.sendThread.interrupt();
            activity.sendThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
