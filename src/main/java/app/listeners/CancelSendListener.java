/*
 * Cancels a pending delayed send: it interrupts the activity's send thread, waits for it to end,
 * then shows a toast and puts the send button, cancel button and progress bar back as they were
 * before the countdown.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.NewSMSActivity;

public class CancelSendListener implements View.OnClickListener {
    public final NewSMSActivity activity;

    public CancelSendListener(NewSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancel the send thread
        try {
            // Interrupting wakes the sender from its sleep, so it skips both the send and its own
            // UI reset, which is why this method resets the UI itself.
            activity.sendThread.interrupt();
            activity.sendThread.join();
            activity.sendThread = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Show a toast to the user
        Toast.makeText(activity, activity.getString(R.string.sending_canceled), Toast.LENGTH_SHORT).show();

        // Update the UI elements
        activity.sendButton.setVisibility(View.VISIBLE);
        activity.cancelButton.setVisibility(View.GONE);
        activity.progressBar.setProgress(1);
        activity.progressBar.setVisibility(View.GONE);
    }
}
