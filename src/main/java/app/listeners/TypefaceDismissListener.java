/*
 * When the typeface dialog closes, the settings activity reapplies its font through refreshFont.
 * Then the CHANGED flag in the TYPEFACE preferences is set to true with an asynchronous apply.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import com.fenrolio.smsapplication.SingleConversationSettingsActivity;

public class TypefaceDismissListener implements DialogInterface.OnDismissListener
{
    public final SingleConversationSettingsActivity activity;

    public TypefaceDismissListener(SingleConversationSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        activity.refreshFont();
        activity.getSharedPreferences("TYPEFACE",Context.MODE_PRIVATE).edit().putBoolean("CHANGED",true).apply();
    }
}
