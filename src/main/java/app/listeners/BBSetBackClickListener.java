/*
 * Routes a tap on the back button to the activity's onBackPressed, so it acts like the system back
 * key.
 */
package app.listeners;

import android.view.View;

import com.fenrolio.smsapplication.BBSetActivity;

public class BBSetBackClickListener implements View.OnClickListener
{
    public final BBSetActivity activity;

    public BBSetBackClickListener(BBSetActivity activity)
    {
        this.activity = activity;
    }

    /**
     * On click.
     */
    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
