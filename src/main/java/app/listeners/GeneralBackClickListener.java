/*
 * Back button handler for the general screen; a tap calls the activity's onBackPressed, as the
 * system back key would.
 */
package app.listeners;

import android.view.View;

import com.fenrolio.smsapplication.GeneralActivity;

public class GeneralBackClickListener implements View.OnClickListener
{
    public final GeneralActivity activity;

    public GeneralBackClickListener(GeneralActivity activity)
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
