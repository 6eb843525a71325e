/*
 * Offers four actions on a message as buttons: delete, copy text, forward and view details. The
 * dialog is its own click listener, so each button sends its view id to the callback and then
 * dismisses. The caller tells the actions apart by comparing that id with R.id.btnDialogDelete,
 * btnDialogCopyText, btnDialogForward or btnDialogViewDetails. The font comes from "FONT"+threadId
 * when stored, else from the app-wide "FONT"; both branches wire the same four buttons.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.speed.quickly.sms.messenger.R;

public class MessageOptionDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Receives the clicked button's id, so it must be non-null before any button is pressed.
	 */
	public app.callbacks.DialogActionListener callback;

	public Context context;
	/**
	 * Used only to pick the per-thread font key.
	 */
	public int threadId;


	public MessageOptionDialog(Context context, app.callbacks.DialogActionListener callback, int threadId) {
		super(context);
		this.callback = callback;
		this.context = context;
		this.threadId = threadId;
	}

	@Override
	public void onClick(View view) {
		callback.onDialogAction(view.getId());
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		setContentView(R.layout.dialog_message_option);

		// setCancelable isn't called here, so Dialog's default lets the back key close it without
		// reaching onClick or the callback.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// -1 means no per-thread font is stored; the app-wide "FONT" value (default 1) is used
		// instead.
		if (context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + threadId, -1) == -1) {
			AssetManager assets = context.getAssets();
			Resources resources = context.getResources();
			StringBuilder sb = new StringBuilder("font");
			sb.append(this.context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1));
			// Font number N is turned into the resource name "fontN", whose string is the asset
			// path of the typeface.
			android.graphics.Typeface typeface = android.graphics.Typeface.createFromAsset(assets, resources.getString(resources.getIdentifier(sb.toString(), "string", context.getPackageName())));

			((TextView) findViewById(R.id.txtDialogMessageOptionTittle)).setTypeface(typeface);

			final Button btnDelete = ((Button) findViewById(R.id.btnDialogDelete));
			btnDelete.setOnClickListener(this);
			btnDelete.setTypeface(typeface);

			final Button btnCopyText = ((Button) findViewById(R.id.btnDialogCopyText));
			btnCopyText.setOnClickListener(this);
			btnCopyText.setTypeface(typeface);

			final Button btnForward = ((Button) findViewById(R.id.btnDialogForward));
			btnForward.setOnClickListener(this);
			btnForward.setTypeface(typeface);

			final Button btnViewDetails = ((Button) findViewById(R.id.btnDialogViewDetails));
			btnViewDetails.setOnClickListener(this);
			btnViewDetails.setTypeface(typeface);
		} else {
			// A per-thread font is stored, so its number is used; the buttons and listener are the
			// same as above.
			AssetManager assets = context.getAssets();
			Resources resources = context.getResources();
			StringBuilder sb = new StringBuilder("font");
			// The default 1 is not reached, because this branch runs only when the key holds a
			// value other than -1.
			sb.append(this.context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + threadId, 1));
			android.graphics.Typeface typeface = android.graphics.Typeface.createFromAsset(assets, resources.getString(resources.getIdentifier(sb.toString(), "string", context.getPackageName())));

			((TextView) findViewById(R.id.txtDialogMessageOptionTittle)).setTypeface(typeface);

			final Button btnDelete = ((Button) findViewById(R.id.btnDialogDelete));
			btnDelete.setOnClickListener(this);
			btnDelete.setTypeface(typeface);

			final Button btnCopyText = ((Button) findViewById(R.id.btnDialogCopyText));
			btnCopyText.setOnClickListener(this);
			btnCopyText.setTypeface(typeface);

			final Button btnForward = ((Button) findViewById(R.id.btnDialogForward));
			btnForward.setOnClickListener(this);
			btnForward.setTypeface(typeface);

			final Button btnViewDetails = ((Button) findViewById(R.id.btnDialogViewDetails));
			btnViewDetails.setOnClickListener(this);
			btnViewDetails.setTypeface(typeface);
		}
			
	}

}
