/*
 * Back button handler for the conversation settings screen; a tap goes to the activity's
 * onBackPressed, the same path as the system back key.
 */
package app.listeners;

import android.view.View;

import com.fenrolio.smsapplication.SingleConversationSettingsActivity;

public class SettingsBackClickListener implements View.OnClickListener
{
    public final SingleConversationSettingsActivity activity;

    public SettingsBackClickListener(SingleConversationSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
