/*
 * Button handler that asks the system to make this app the default SMS app, passing its own
 * package name in the change-default intent.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Telephony;
import android.view.View;

import com.fenrolio.smsapplication.FirstPageActivity;

public class DefaultSmsClickListener implements View.OnClickListener
{
    public final FirstPageActivity activity;

    public DefaultSmsClickListener(FirstPageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent setSmsAppIntent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        setSmsAppIntent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, activity.getPackageName());
        // The user's answer comes back through the activity's onActivityResult with request code
        // 123456.
        activity.startActivityForResult(setSmsAppIntent, 123456);
    }
}
