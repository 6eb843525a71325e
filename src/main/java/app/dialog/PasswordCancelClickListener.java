/*
 * Cancel in the PIN dialog clears the static PasswordDialog.unlocked flag and dismisses, so code
 * reading the flag after dismissal sees a locked state.
 */
package app.dialog;

import android.view.View;

public class PasswordCancelClickListener implements View.OnClickListener {

	public final PasswordDialog dialog;
	
	public PasswordCancelClickListener (PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		PasswordDialog.unlocked = false;
		dialog.dismiss();
	}
}
