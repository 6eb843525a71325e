package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import com.fenrolio.smsapplication.GeneralActivity;

import app.dialog.PinSetupDialog;

/**
 * Syncs the lock checkbox with the PIN state after the password dialog closes, then stores the
 * result.
 */
public class GeneralDismissListener implements DialogInterface.OnDismissListener
{
    public final GeneralActivity activity;

    public GeneralDismissListener(GeneralActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Сообщение диалога закрыта.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // An empty PIN always unchecks the lock. A non-empty PIN checks it only when
        // PinSetupDialog.initialized is set; otherwise the checkbox keeps its state.
        if (GeneralActivity.pinCode.equals("")) activity.lockAppCheckBox.setChecked(false);
        else
        {
            if (PinSetupDialog.initialized) activity.lockAppCheckBox.setChecked(true);
        }
        // Whatever state the checkbox ends up in is saved as LOCK_ENABLE.
        activity.getSharedPreferences("GENERAL",Context.MODE_PRIVATE).edit().putBoolean("LOCK_ENABLE",activity.lockAppCheckBox.isChecked()).apply();
    }
}
