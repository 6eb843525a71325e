/*
 * Dismisses the default-SMS dialog without calling its callback, so declining reports nothing to
 * the caller.
 */
package app.dialog;

import android.view.View;

public class DefaultSmsCancelClickListener implements View.OnClickListener {

    public final DefaultSmsDialog dialog;

    public DefaultSmsCancelClickListener(DefaultSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
