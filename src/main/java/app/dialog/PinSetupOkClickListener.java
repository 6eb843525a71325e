/*
 * Confirms a new PIN from PinSetupDialog's two fields, which must both be four characters long and
 * equal. On success it stores the PIN in GeneralActivity.pinCode and in the "PIN" entry of
 * "PIN_KEY" preferences, the value PasswordOkClickListener compares against. It then sets
 * PinSetupDialog.initialized and dismisses. Any failure shows a toast and leaves the dialog open.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.GeneralActivity;

public class PinSetupOkClickListener implements View.OnClickListener {

	public final PinSetupDialog dialog;
	
	public PinSetupOkClickListener (PinSetupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		// Lengths are checked before equality, so matching entries "123" and "123" get the
		// four-digit message instead of being saved.
		if(dialog.passwordEdit1.getText().toString().length() == 4 &&
				dialog.passwordEdit2.getText().toString().length() == 4) {

			if(dialog.passwordEdit1.getText().toString().equals(dialog.passwordEdit2.getText().toString())) {
                GeneralActivity.pinCode = dialog.passwordEdit1.getText().toString();
				// apply updates the in-memory preferences at once and writes them to disk in the
				// background.
				dialog.context.getSharedPreferences("PIN_KEY",Context.MODE_PRIVATE).edit().putString("PIN", dialog.passwordEdit1.getText().toString()).apply();
				PinSetupDialog.initialized = true;
				dialog.dismiss();
			} else {
				Toast.makeText(dialog.context, R.string.pass_no_match, Toast.LENGTH_SHORT).show();
			}
			
		} else {
			Toast.makeText(dialog.context, R.string.enter_4_digit_pass, Toast.LENGTH_SHORT).show();
		}
		
	}

}
