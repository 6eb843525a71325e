package app.listeners;

import com.fenrolio.smsapplication.ConversationsActivity;

/**
 * Captures a timestamp so that markThreadReadFor can be posted and run later.
 */
public class ConversationLoadRunnable implements Runnable
{
    public final ConversationsActivity activity;
    public final long timestamp;

    public ConversationLoadRunnable(ConversationsActivity activity, long timestamp)
    {
        this.activity = activity;
        this.timestamp = timestamp;
    }

    @Override
    public void run()
    {
        ConversationsActivity.markThreadReadFor(activity, timestamp);
    }
}
