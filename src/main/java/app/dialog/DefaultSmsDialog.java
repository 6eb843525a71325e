/*
 * Builds a prompt with OK and No buttons that cannot be dismissed by back or outside taps. OK
 * sends R.id.btnDialogDefaultSMSOK to the callback and then dismisses. No only dismisses, so the
 * caller hears nothing when the user refuses. The typeface is resolved from the app-wide "FONT"
 * preference in the same "fontN" way as the other dialogs.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.speed.quickly.sms.messenger.R;

public class DefaultSmsDialog extends Dialog {
	/**
	 * Receives onDialogAction from DefaultSmsOkClickListener, so it must be non-null before OK is
	 * pressed.
	 */
	public app.callbacks.DialogActionListener callback;
	public Context context;
	
	public DefaultSmsDialog(Context context, app.callbacks.DialogActionListener callback) {
		super(context);
		this.callback = callback;
        this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_default_sms);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// With back and outside taps disabled, the two buttons are the only ways out.
		setCancelable(false);

        AssetManager assets = context.getAssets();
        Resources resources = context.getResources();
        StringBuilder sb = new StringBuilder("font");
        sb.append(this.context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1));
		android.graphics.Typeface typeface = android.graphics.Typeface.createFromAsset(assets, resources.getString(resources.getIdentifier(sb.toString(), "string", context.getPackageName())));
		
		final TextView tvTittle = ((TextView) findViewById(R.id.txtDialogDefaultSMSTittle));
		
		final Button btnDefaultSMSOk = ((Button) findViewById(R.id.btnDialogDefaultSMSOK));
		btnDefaultSMSOk.setOnClickListener(new DefaultSmsOkClickListener(this));

		final Button btnDefaultSMSNo = ((Button) findViewById(R.id.btnDialogDefaultSMSNo));
		btnDefaultSMSNo.setOnClickListener(new DefaultSmsCancelClickListener(this));
	}
}
