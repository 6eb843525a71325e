/*
 * Dialog button handler that only cancels its dialog; the activity passed in is ignored and
 * nothing else runs.
 */
package app.listeners;

import android.content.DialogInterface;

import com.fenrolio.smsapplication.SingleConversationSettingsActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener
{
    public CancelDialogListener(SingleConversationSettingsActivity activity)
    {
        // nothing initialization
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
