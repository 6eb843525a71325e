/*
 * Collects a PIN typed twice, in two fields shown in the given typeface. Both fields are prefilled
 * with GeneralActivity.pinCode, or "0000" when that is empty. After onCreate assigns the fields,
 * two listeners work on them: PinSetupOkClickListener handles the OK button, and
 * PinSetupVisibilityClickListener flips passwordVisible to mask or unmask both fields. Both
 * listeners must be attached after the fields are assigned, as they are here.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.GeneralActivity;

public class PinSetupDialog extends Dialog {
    public EditText passwordEdit1;
    public EditText passwordEdit2;
    /**
     * Static, so the reset in onCreate applies to the value shared by every instance.
     */
    public static boolean initialized;
    public Context context;
    public TextView okText;
    public RelativeLayout okButton;
    public TextView reenterText;
    public ImageView visibilityButton;
    /**
     * Set by the caller and applied to both fields and to every text on the dialog.
     */
    public Typeface typeface;
    public TextView titleText;
    /**
     * Flipped by PinSetupVisibilityClickListener; every onCreate starts it masked.
     */
    public boolean passwordVisible;

    public PinSetupDialog(Context context, Typeface typeface) {
        super(context);
        this.context = context;
        this.typeface = typeface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_password_setup);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        passwordVisible = false;
        initialized = false;
        passwordEdit1 = (EditText) findViewById(com.speed.quickly.sms.messenger.R.id.password_edit_1);
        passwordEdit1.setTypeface(typeface);
        // Asks the soft keyboard to appear when the dialog window takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // an empty stored code shows the default "0000"
        if (GeneralActivity.pinCode.equals("")) {
            passwordEdit1.setText("0000");
        } else {
            passwordEdit1.setText(GeneralActivity.pinCode);
        }
        passwordEdit2 = (EditText) findViewById(com.speed.quickly.sms.messenger.R.id.password_edit_2);
        passwordEdit2.setTypeface(typeface);
        // The same fallback applies to the second field, so both start with identical text and
        // match unless the user edits one.
        if (GeneralActivity.pinCode.equals("")) {
            passwordEdit2.setText("0000");
        } else {
            passwordEdit2.setText(GeneralActivity.pinCode);
        }
        titleText = (TextView) findViewById(com.speed.quickly.sms.messenger.R.id.txtDialogEnterPasswordTittle);
        titleText.setTypeface(typeface);
        reenterText = (TextView) findViewById(com.speed.quickly.sms.messenger.R.id.dialog_reenter_password_text);
        reenterText.setTypeface(typeface);
        okText = (TextView) findViewById(com.speed.quickly.sms.messenger.R.id.txtDialogPasswordOk);
        okText.setTypeface(typeface);
        okButton = (RelativeLayout) findViewById(com.speed.quickly.sms.messenger.R.id.dialog_password_ok_btn);
        // Both listeners receive this dialog and reach its fields directly, so the assignments
        // above must come first.
        okButton.setOnClickListener(new PinSetupOkClickListener(this));
        visibilityButton = (ImageView) findViewById(com.speed.quickly.sms.messenger.R.id.password_visibility_btn);
        visibilityButton.setOnClickListener(new PinSetupVisibilityClickListener(this));
    }
}
