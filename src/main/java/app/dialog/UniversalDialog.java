/*
 * Asks a yes/no question, shown as the title text in the stored font. Yes goes through
 * ConfirmYesClickListener, which uses the static getListener to report the Yes button's id and
 * then dismisses. No goes through CancelClickListener and just dismisses. The listener is
 * therefore called only for Yes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.callbacks.DialogActionListener;

import com.speed.quickly.sms.messenger.R;

public class UniversalDialog extends Dialog{

	public Context context;
    public DialogActionListener listener;
    /**
     * The question text. It is shown in the title view, as this dialog has no separate message
     * view.
     */
    public String message;
    /**
     * Forms the preference key "FONT"+fontIndex. When that key is unset, the app-wide "FONT" is
     * used.
     */
    public int fontIndex = -1;

    public UniversalDialog(Context context, DialogActionListener listener, String message, int fontIndex) {
        super(context);
        this.listener = listener;
        this.message = message;
        this.context = context;
        this.fontIndex = fontIndex;
    }

    /**
     * Lets ConfirmYesClickListener reach this dialog's listener when Yes is tapped.
     */
    public static DialogActionListener getListener(UniversalDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_universal);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Typeface typeface;
		SharedPreferences sharedPreferences = context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE);
		// Example: fontIndex 5 with "FONT5" = 3 takes the second branch and loads the asset named
		// by resource "font3". With "FONT5" unset and "FONT" unset, the first branch falls back to
		// "font1".
		int fontCode = sharedPreferences.getInt("FONT"+fontIndex, -1);
		// without a font of its own the dialog uses the app-wide font
		if (fontCode == -1) {
			typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(context.getResources().getIdentifier("font" +
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1), "string", context.getPackageName())));
		} else {
			typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(context.getResources().getIdentifier("font" +
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT"+fontIndex, 1), "string", context.getPackageName())));
		}

        TextView textView = (TextView) findViewById(com.speed.quickly.sms.messenger.R.id.txtDialogUniversalTittle);
        textView.setTypeface(typeface);
        // The message is set every time onCreate runs, so it reflects the message field at that
        // moment.
        textView.setText(message);

        // btnYes holds the Yes button, which reports to the listener. btnNo holds No, which
        // only closes the dialog.
        Button btnYes = (Button) findViewById(com.speed.quickly.sms.messenger.R.id.btnDialogUniversalYes);
		btnYes.setTypeface(typeface);
        btnYes.setOnClickListener(new ConfirmYesClickListener(this));

        Button btnNo = (Button) findViewById(com.speed.quickly.sms.messenger.R.id.btnDialogUniversalNo);
		btnNo.setTypeface(typeface);
        btnNo.setOnClickListener(new CancelClickListener(this));
    }
}
