/*
 * Back button handler for the conversation screen that calls the activity's onBackPressed, the
 * same path as the system back key.
 */
package app.listeners;

import android.view.View;

import com.fenrolio.smsapplication.SingleConversationActivity;

public class BackClickListener implements View.OnClickListener
{
    public final SingleConversationActivity activity;

    public BackClickListener(SingleConversationActivity activity)
    {
        this.activity = activity;
    }

    /**
     * on click.
     */
    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
