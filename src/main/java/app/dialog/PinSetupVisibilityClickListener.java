/*
 * Toggles PIN visibility in a PinSetupDialog. Each click flips passwordVisible, then either
 * removes masking from both fields or restores it, and swaps the button icon to match. Finally it
 * selects the whole text of the focused field, or focuses the first field when neither has focus.
 */
package app.dialog;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.speed.quickly.sms.messenger.R;

public class PinSetupVisibilityClickListener implements View.OnClickListener {

    public final PinSetupDialog dialog;

    public PinSetupVisibilityClickListener(PinSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Flips the flag, so clicks alternate between showing and masking, starting from the
        // masked state set in onCreate.
        if (this.dialog.passwordVisible) {
            this.dialog.passwordVisible = false;
        } else {
            this.dialog.passwordVisible = true;
        }
        if (this.dialog.passwordVisible) {
            // A null transformation method shows the raw characters. The other branch masks them
            // again with a new PasswordTransformationMethod.
            this.dialog.passwordEdit1.setTransformationMethod(null);
            this.dialog.passwordEdit2.setTransformationMethod(null);
            this.dialog.visibilityButton.setImageResource(R.drawable.btn_no_see);
            // Redraws both fields at once in their new form.
            this.dialog.passwordEdit1.invalidate();
            this.dialog.passwordEdit2.invalidate();
            // Selects from 0 to the text length, so a 4-digit PIN becomes selection 0..4 and the
            // next keystroke replaces it. When neither field has focus, focus goes to the first
            // field before its text is selected.
            if (this.dialog.passwordEdit1.hasFocus()) {
                EditText edit1 = this.dialog.passwordEdit1;
                edit1.setSelection(0, edit1.getText().length());
            } else if (this.dialog.passwordEdit2.hasFocus()) {
                EditText edit2 = this.dialog.passwordEdit2;
                edit2.setSelection(0, edit2.getText().length());
            } else {
                this.dialog.passwordEdit1.requestFocus();
                EditText edit1 = this.dialog.passwordEdit1;
                edit1.setSelection(0, edit1.getText().length());
            }
        } else {
            this.dialog.passwordEdit1.setTransformationMethod(new PasswordTransformationMethod());
            this.dialog.passwordEdit2.setTransformationMethod(new PasswordTransformationMethod());
            // Shows the "see" icon while the fields are masked, and "no see" while they are plain.
            this.dialog.visibilityButton.setImageResource(R.drawable.btn_see);
            this.dialog.passwordEdit1.invalidate();
            this.dialog.passwordEdit2.invalidate();
            if (this.dialog.passwordEdit1.hasFocus()) {
                EditText edit1 = this.dialog.passwordEdit1;
                edit1.setSelection(0, edit1.getText().length());
            } else if (this.dialog.passwordEdit2.hasFocus()) {
                EditText edit2 = this.dialog.passwordEdit2;
                edit2.setSelection(0, edit2.getText().length());
            } else {
                this.dialog.passwordEdit1.requestFocus();
                EditText edit1 = this.dialog.passwordEdit1;
                edit1.setSelection(0, edit1.getText().length());
            }
        }
    }
}
