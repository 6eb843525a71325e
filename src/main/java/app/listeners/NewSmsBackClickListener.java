/*
 * Back button handler for the new message screen that routes the tap to the activity's
 * onBackPressed, like the system back key.
 */
package app.listeners;

import android.view.View;

import com.fenrolio.smsapplication.NewSMSActivity;

public class NewSmsBackClickListener implements View.OnClickListener
{
    public final NewSMSActivity activity;

    public NewSmsBackClickListener(NewSMSActivity activity)
    {
        this.activity = activity;
    }

    /**
     * back button click listener.
     */
    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
