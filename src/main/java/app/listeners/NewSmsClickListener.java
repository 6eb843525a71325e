/*
 * Button handler on the conversations list that opens the new message screen. It uses an explicit
 * intent for NewSMSActivity, started from the conversations activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fenrolio.smsapplication.ConversationsActivity;
import com.fenrolio.smsapplication.NewSMSActivity;

public class NewSmsClickListener implements View.OnClickListener
{
    public final ConversationsActivity activity;

    public NewSmsClickListener(ConversationsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * On new sms click listener.
     */
    @Override
    public void onClick(View v)
    {
        activity.startActivity(new Intent(activity,NewSMSActivity.class));
    }
}
