/*
 * Handles the Yes button of UniversalDialog: it first reports the Yes button's id to the dialog's
 * DialogActionListener, then dismisses the dialog, so the listener runs while the dialog is still
 * showing.
 */
package app.dialog;

import android.view.View;

import com.speed.quickly.sms.messenger.R;

public class ConfirmYesClickListener implements View.OnClickListener {

  public final UniversalDialog dialog;

  public ConfirmYesClickListener(UniversalDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    UniversalDialog.getListener(this.dialog).onDialogAction(R.id.btnDialogUniversalYes);
    this.dialog.dismiss();
  }

}
