/*
 * Dialog button handler that cancels the dialog it belongs to; the activity argument is not stored
 * and plays no part in the click.
 */
package app.listeners;

import android.content.DialogInterface;

import com.fenrolio.smsapplication.ConversationsActivity;

public class ConversationsCancelListener implements DialogInterface.OnClickListener
{
    public ConversationsCancelListener(ConversationsActivity activity)
    {
        // nothing initialization
    }

    /**
     * On cancel button click listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
