package app.listeners;

import com.fenrolio.smsapplication.ConversationsActivity;

/**
 * Captures a thread id so that markThreadReadFor can be posted and run later.
 */
public class MarkThreadReadRunnable implements Runnable
{
    public final ConversationsActivity activity;
    public final long threadId;

    public MarkThreadReadRunnable(ConversationsActivity activity, long threadId)
    {
        this.activity = activity;
        this.threadId = threadId;
    }

    @Override
    public void run()
    {
        ConversationsActivity.markThreadReadFor(activity, threadId);
    }
}
