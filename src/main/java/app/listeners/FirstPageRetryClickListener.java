/*
 * The listener keeps a reference to the first page activity and has no state of its own, so each
 * tap simply repeats the same call.
 */
package app.listeners;

import android.view.View;

import com.fenrolio.smsapplication.FirstPageActivity;

/**
 * Retry button; it runs startConversations again.
 */
public class FirstPageRetryClickListener implements View.OnClickListener
{
    public final FirstPageActivity activity;

    public FirstPageRetryClickListener(FirstPageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startConversations();
    }
}
