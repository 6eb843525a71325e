/*
 * Posted by SmsSendTask once the delay and any send are done, to restore the input on the UI
 * thread. The send button returns with its normal icon and cancel is hidden. The text field is
 * then cleared and the message list reloaded.
 */
package app.listeners;

import android.view.View;

import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.SingleConversationActivity;

public class SendCompleteRunnable implements Runnable
{
    public final SmsSendTask task;

    public SendCompleteRunnable(SmsSendTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.activity.sendButton.setVisibility(View.VISIBLE);
        task.activity.cancelButton.setVisibility(View.GONE);
        task.activity.sendButton.setImageResource(R.drawable.btn_send);
        task.activity.messageEditText.setText("");
        SingleConversationActivity.refreshMessages(task.activity);
    }
}
