/*
 * Back button handler that passes the tap to the activity's own onBackPressed, so the on-screen
 * arrow behaves like the system back key.
 */
package app.listeners;

import android.view.View;

import com.fenrolio.smsapplication.AppearanceActivity;

public class AppearanceBackClickListener implements View.OnClickListener
{
    public final AppearanceActivity activity;

    public AppearanceBackClickListener(AppearanceActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Back button click.
     */
    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
