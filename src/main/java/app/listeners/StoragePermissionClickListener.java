/*
 * Dialog button handler that requests READ_EXTERNAL_STORAGE for the conversation settings screen.
 * It uses the activity's REQUEST_STORAGE code so its permission result callback can pick out the
 * answer.
 */
package app.listeners;

import android.Manifest;
import android.content.DialogInterface;

import com.fenrolio.smsapplication.SingleConversationSettingsActivity;

import androidx.core.app.ActivityCompat;

public class StoragePermissionClickListener implements DialogInterface.OnClickListener
{
    public final SingleConversationSettingsActivity activity;

    public StoragePermissionClickListener(SingleConversationSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SingleConversationSettingsActivity.REQUEST_STORAGE);
    }
}
