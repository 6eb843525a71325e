/*
 * Toggles whether the PIN dialog shows its text in clear. It flips passwordVisible, then removes
 * or restores the password transformation and swaps the eye icon to match.
 */
package app.dialog;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.speed.quickly.sms.messenger.R;

public class PasswordVisibilityClickListener implements View.OnClickListener {
	
	public final PasswordDialog dialog;
	
	public PasswordVisibilityClickListener (PasswordDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		// The shared flag is flipped first; the branch below acts on the new value.
		if(dialog.passwordVisible) {
			dialog.passwordVisible = false;
		} else {
			dialog.passwordVisible = true;
		}
		
		if(dialog.passwordVisible) {
			// A null transformation method shows characters as typed; the icon switches to
			// btn_no_see so the next tap hides them again.
			dialog.passwordEdit.setTransformationMethod(null);
			dialog.visibilityButton.setImageResource(R.drawable.btn_no_see);
			dialog.passwordEdit.invalidate();
			if (dialog.passwordEdit.hasFocus()) {
				// Swapping the transformation can move the cursor, so a focused field gets its
				// whole text selected again, e.g. 0 to 4 for four characters.
				dialog.passwordEdit.setSelection(0, dialog.passwordEdit.getText().length());
			}
		} else {
			// A fresh PasswordTransformationMethod masks the characters again, and the icon goes
			// back to btn_see.
			dialog.passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
			dialog.visibilityButton.setImageResource(R.drawable.btn_see);
			dialog.passwordEdit.invalidate();
			if (dialog.passwordEdit.hasFocus()) {
				dialog.passwordEdit.setSelection(0, dialog.passwordEdit.getText().length());
			}
		}

	}

}
