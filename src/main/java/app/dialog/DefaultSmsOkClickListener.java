/*
 * On OK, reports the fixed OK button id to the dialog's callback, not the clicked view's id, and
 * then dismisses.
 */
package app.dialog;

import android.view.View;

import com.speed.quickly.sms.messenger.R;

public class DefaultSmsOkClickListener implements View.OnClickListener {

    public final DefaultSmsDialog dialog;

    public DefaultSmsOkClickListener(DefaultSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback runs while the dialog is still showing; dismissal follows.
        dialog.callback.onDialogAction(R.id.btnDialogDefaultSMSOK);
        dialog.dismiss();
    }

}
