/*
 * When the dialog closes, the static PasswordDialog.unlocked flag decides what happens next. If it
 * is still false, the activity's onBackPressed runs, so dismissing without unlocking backs out of
 * the conversations screen.
 */
package app.listeners;

import android.content.DialogInterface;

import com.fenrolio.smsapplication.ConversationsActivity;

import app.dialog.PasswordDialog;

public class ConversationsDismissListener implements DialogInterface.OnDismissListener
{
    public final ConversationsActivity activity;

    public ConversationsDismissListener(ConversationsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * On dismiss.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (!PasswordDialog.unlocked) activity.onBackPressed();
    }
}
