/*
 * Dismiss handler for the appearance screen's font dialog. It ties the stored font choice to the
 * activity's tf field and sets a REFRESH_DATABASE preference flag.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;

import com.fenrolio.smsapplication.AppearanceActivity;

public class FontDismissListener implements DialogInterface.OnDismissListener
{
    public final AppearanceActivity activity;

    public FontDismissListener(AppearanceActivity activity)
    {
        this.activity = activity;
    }

    /**
     * reload the chosen font and flag the database for refresh
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The stored FONT number, default 1, becomes a string resource named font plus that
        // number; for example, 3 gives font3. The text of that resource is the asset path of the
        // typeface. A missing resource makes getString throw.
        activity.tf = Typeface.createFromAsset(activity.getAssets(), activity.getString(activity.getResources().getIdentifier("font" + activity.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1), "string", activity.getPackageName())));
        AppearanceActivity.refreshTypeface(activity);
        activity.getSharedPreferences("REFRESH_DATABASE",Context.MODE_PRIVATE).edit().putBoolean("SHOULD",true).apply();
    }
}
