/*
 * Dialog button handler that requests the permissions listed in ConversationsActivity.permissions.
 * It tags the request with ConversationsActivity.requestCode so the activity's permission result
 * callback can recognise the answer.
 */
package app.listeners;

import android.content.DialogInterface;

import com.fenrolio.smsapplication.ConversationsActivity;

import androidx.core.app.ActivityCompat;

public class ConversationsPermissionClickListener implements DialogInterface.OnClickListener
{
    public final ConversationsActivity activity;

    public ConversationsPermissionClickListener(ConversationsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * On permission click listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ActivityCompat.requestPermissions(activity, ConversationsActivity.permissions, ConversationsActivity.requestCode);
    }
}
