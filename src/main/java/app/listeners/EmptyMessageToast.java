/*
 * Runs on the UI thread when SmsSenderThread finds the message box empty after its delay, telling
 * the user an empty message can't be sent.
 */
package app.listeners;

import android.widget.Toast;

import com.speed.quickly.sms.messenger.R;

public class EmptyMessageToast implements Runnable {
    public final SmsSenderThread owner;

    public EmptyMessageToast(SmsSenderThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, owner.activity.getString(R.string.cant_send_empty_message), Toast.LENGTH_SHORT).show();
    }
}
