package app.listeners;

import android.content.Intent;

import com.fenrolio.smsapplication.NewSMSActivity;
import com.fenrolio.smsapplication.SingleConversationActivity;

public class OpenConversationRunnable implements Runnable {
    public final NewSMSActivity activity;

    public OpenConversationRunnable(NewSMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, SingleConversationActivity.class);
        intent.putExtra("threadID", activity.threadId);
        intent.putExtra("numbers", NewSMSActivity.formatNumbers(activity, activity.recipientNumbers));
        // recipientNames holds the recipient display text built by SendButtonListener; finish()
        // closes this screen once the conversation opens.
        intent.putExtra("name", activity.recipientNames);
        activity.startActivity(intent);
        activity.finish();
    }
}
