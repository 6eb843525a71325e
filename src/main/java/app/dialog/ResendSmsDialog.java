/*
 * Offers three actions on a message: resend, edit and delete. The title and all three buttons use
 * the stored font. Each button is handled by this dialog's onClick, which passes the tapped
 * button's view id to the DialogActionListener and then dismisses. The caller must therefore tell
 * the actions apart by view id.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.callbacks.DialogActionListener;

import com.speed.quickly.sms.messenger.R;

public class ResendSmsDialog extends Dialog implements View.OnClickListener {

	public DialogActionListener listener;
	public Context context;
	/**
	 * Forms the preference key "FONT"+fontIndex for this dialog's own font.
	 */
	public int fontIndex;

	public ResendSmsDialog(Context context, DialogActionListener listener, int fontIndex) {
		super(context);
		this.listener = listener;
		this.context = context;
		this.fontIndex = fontIndex;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_resend_sms);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Typeface typeface;
		SharedPreferences sharedPreferences = context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE);
		// -1 means no font has been saved under this dialog's own key.
		int fontCode = sharedPreferences.getInt("FONT"+fontIndex, -1);
		// without a font of its own the dialog uses the app-wide font
		if (fontCode == -1) {
			// Example: no "FONT4" saved and "FONT" = 2 resolves the string resource named "font2",
			// whose value is the asset path loaded here. A saved "FONT4" = 6 would instead go
			// through the second branch and use "font6".
			typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(context.getResources().getIdentifier("font" +
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1), "string", context.getPackageName())));
		} else {
			typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(context.getResources().getIdentifier("font" +
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT"+fontIndex, 1), "string", context.getPackageName())));
		}
		TextView dialogTitle = (TextView) findViewById(com.speed.quickly.sms.messenger.R.id.txtDialogResendSMSTittle);
		dialogTitle.setTypeface(typeface);

		Button sendSms = (Button) findViewById(com.speed.quickly.sms.messenger.R.id.btnResendSMS);
		// All three buttons share one handler, because the action is identified only by the view
		// id passed on.
		sendSms.setOnClickListener(this);
		sendSms.setTypeface(typeface);

		Button editSms = (Button) findViewById(com.speed.quickly.sms.messenger.R.id.btnEditSMS);
		editSms.setOnClickListener(this);
		editSms.setTypeface(typeface);

		Button deleteSms = (Button) findViewById(com.speed.quickly.sms.messenger.R.id.btnDeleteSMS);
		deleteSms.setOnClickListener(this);
		deleteSms.setTypeface(typeface);
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismiss, so it acts while the dialog is still showing.
		listener.onDialogAction(v.getId());
		dismiss();
	}
}
