/*
 * Back button handler for the first page that calls the activity's onBackPressed, the same path as
 * the system back key.
 */
package app.listeners;

import android.view.View;

import com.fenrolio.smsapplication.FirstPageActivity;

public class FirstPageBackClickListener implements View.OnClickListener
{
    public final FirstPageActivity activity;

    public FirstPageBackClickListener(FirstPageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
