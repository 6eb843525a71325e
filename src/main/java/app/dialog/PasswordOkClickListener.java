/*
 * Accepts the PIN only when the text is exactly four characters and equals the "PIN" string in
 * "PIN_KEY" preferences. On success it sets unlocked and dismisses. Otherwise a toast names the
 * problem and the dialog stays open.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.speed.quickly.sms.messenger.R;

public class PasswordOkClickListener implements View.OnClickListener {
	
	public final PasswordDialog dialog;
	
	public PasswordOkClickListener (PasswordDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		// Length is checked first, so an entry like "12" gets the enter-four-digits message rather
		// than a mismatch message.
		if(dialog.passwordEdit.getText().toString().length() == 4) {
			
			if(dialog.passwordEdit.getText().toString().equals(dialog.context.getSharedPreferences("PIN_KEY", Context.MODE_PRIVATE).getString("PIN",""))) {

				PasswordDialog.unlocked = true;
				dialog.dismiss();
				
			} else {
				// Cancelling the previous toast keeps repeated taps from stacking messages on
				// screen.
				if (dialog.toast != null) {
					dialog.toast.cancel();
				}
				dialog.toast = Toast.makeText(dialog.context, R.string.pass_no_match, Toast.LENGTH_SHORT);
				dialog.toast.show();
			}
			
		} else {
			if (dialog.toast != null) {
				dialog.toast.cancel();
			}
			dialog.toast = Toast.makeText(dialog.context, R.string.enter_4_digit_pass, Toast.LENGTH_SHORT);
			dialog.toast.show();
			
		}
		
	}

}
