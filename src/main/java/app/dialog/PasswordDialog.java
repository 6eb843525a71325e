/*
 * Prompts for a four-digit PIN in a dialog that back and outside taps cannot close. Three
 * listeners share this object's public fields. PasswordOkClickListener compares the entry with the
 * "PIN" value in "PIN_KEY" preferences and sets the static unlocked flag to true on a match.
 * PasswordCancelClickListener sets the flag to false. PasswordVisibilityClickListener toggles
 * masking through passwordVisible. Callers learn the result from the static flag once the dialog
 * closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.speed.quickly.sms.messenger.R;

public class PasswordDialog extends Dialog{
	
	public Context context;
	/**
	 * True while the PIN is shown in clear; onCreate resets it to false, and the visibility
	 * listener flips it.
	 */
	public boolean passwordVisible;
	public EditText passwordEdit;
	public ImageView visibilityButton;
	public RelativeLayout okButton;
	public RelativeLayout cancelButton;
	public TextView titleText;
	public TextView okText;
	public TextView cancelText;
	public Typeface typeface;

	/**
	 * Static, so one value serves the whole process and every PasswordDialog instance until OK or
	 * Cancel overwrites it.
	 */
	public static boolean unlocked = false;
	
	/**
	 * The last toast shown by the OK listener, kept so the next message can cancel it first
	 * instead of queueing behind it.
	 */
	public Toast toast;
	
	public PasswordDialog(Context context, Typeface typeface) {
		// Uses the CustomDialogTheme style rather than the default dialog theme.
		super(context, R.style.CustomDialogTheme);

		this.context = context;
		this.typeface = typeface;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_password);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Back and outside taps are ignored; only OK with a matching PIN, or Cancel, dismisses the
		// dialog.
		setCancelable(false);
		
		passwordVisible = false;
		passwordEdit = (EditText) findViewById(R.id.password_edit_1);
		passwordEdit.setTypeface(typeface);
		passwordEdit.setText("0000");
		titleText = (TextView) findViewById(R.id.txtDialogEnterPasswordTittle);
		titleText.setTypeface(typeface);
		okText = (TextView) findViewById(R.id.txtDialogPasswordOk);
		okText.setTypeface(typeface);
		okButton = (RelativeLayout) findViewById(R.id.dialog_password_ok_btn);
		okButton.setOnClickListener(new PasswordOkClickListener(this));
		cancelText = (TextView) findViewById(R.id.txtDialogPasswordCancel);
		cancelText.setTypeface(typeface);
		cancelButton = (RelativeLayout) findViewById(R.id.dialog_password_cancel_btn);
		cancelButton.setOnClickListener(new PasswordCancelClickListener(this));
		
		visibilityButton = (ImageView) findViewById(R.id.password_visibility_btn);
		visibilityButton.setOnClickListener(new PasswordVisibilityClickListener(this));
	}
}
