/*
 * Edits a single integer, the "VALUE" entry of the "DELAY_SMS" preferences. onCreate fills the
 * field with the stored value and wires the two buttons. Save goes to DelaySaveClickListener,
 * which parses and stores the value. Cancel goes to DelayCancelClickListener, which leaves it
 * unchanged. Both forward the clicked button's id to the callback and dismiss.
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
import android.widget.EditText;
import android.widget.TextView;

import com.speed.quickly.sms.messenger.R;

public class DelayDialog extends Dialog {
    public app.callbacks.DialogActionListener callback;
	/**
	 * Read by DelaySaveClickListener. It is assigned in onCreate, so it stays null until the
	 * dialog has been created.
	 */
	public EditText valueEdit;
	public Context context;
	
	public DelayDialog(Context context, app.callbacks.DialogActionListener callback) {
		super(context);
		
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_delay);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Back and outside taps don't close it, so closing goes through Save or Cancel, and each
		// of those notifies the callback.
		setCancelable(false);

        AssetManager assets = context.getAssets();
        Resources resources = context.getResources();
        StringBuilder sb = new StringBuilder("font");
        sb.append(this.context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1));
		android.graphics.Typeface typeface = android.graphics.Typeface.createFromAsset(assets, resources.getString(resources.getIdentifier(sb.toString(), "string", context.getPackageName())));
		
		final TextView txtTittle = ((TextView) findViewById(R.id.txtTittle));
		txtTittle.setTypeface(typeface);

		valueEdit = ((EditText) findViewById(R.id.etxValue));
		valueEdit.setTypeface(typeface);
		// Shows the stored delay, or 0 when nothing has been saved yet.
		valueEdit.setText(String.valueOf(context.getSharedPreferences("DELAY_SMS", Context.MODE_PRIVATE).getInt("VALUE", 0)));
		
		final Button btnSave = ((Button) findViewById(R.id.btnDialogDelaySMSOk));
		btnSave.setTypeface(typeface);
		final Button btnCancel = (Button) findViewById(R.id.btnDialogDelaySMSCancel);
		btnCancel.setTypeface(typeface);
		btnSave.setOnClickListener(new DelaySaveClickListener(this));
		btnCancel.setOnClickListener(new DelayCancelClickListener(this));
	}

}
