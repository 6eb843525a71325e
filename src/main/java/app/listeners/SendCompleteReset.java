/*
 * Posted to the send button by SmsSenderThread once the delayed send finishes; it restores the
 * send button and its icon, hides cancel and clears the typed message.
 */
package app.listeners;

import android.view.View;

import com.speed.quickly.sms.messenger.R;

public class SendCompleteReset implements Runnable {
    public final SmsSenderThread owner;

    public SendCompleteReset(SmsSenderThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.sendButton.setVisibility(View.VISIBLE);
        owner.activity.cancelButton.setVisibility(View.GONE);
        owner.activity.sendButton.setImageResource(R.drawable.btn_send);
        owner.activity.messageText.setText("");
    }
}
