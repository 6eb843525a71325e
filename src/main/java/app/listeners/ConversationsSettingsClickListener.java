/*
 * Dialog button handler that opens the system app-details settings screen for this app from the
 * conversations screen, so the user can grant permissions there by hand.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fenrolio.smsapplication.ConversationsActivity;

public class ConversationsSettingsClickListener implements DialogInterface.OnClickListener
{
    public final ConversationsActivity activity;

    public ConversationsSettingsClickListener(ConversationsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * on settings button click listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI carries this app's package name, which selects its own details page.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // The screen opens in a new task and stays out of history and recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }
}
