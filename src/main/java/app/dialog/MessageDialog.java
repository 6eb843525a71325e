/*
 * Builds its layout in the constructor rather than in onCreate, so callers can set messageText's
 * content as soon as the dialog exists.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.speed.quickly.sms.messenger.R;

public class MessageDialog extends Dialog {
	public TextView messageText;

	public MessageDialog(Context context) {
		super(context);
		// Window features must be requested before the content view is set, so this order is
		// required here as well.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_message);
		TextView titleText = (TextView) findViewById(com.speed.quickly.sms.messenger.R.id.txtTittle);
		messageText = (TextView) findViewById(com.speed.quickly.sms.messenger.R.id.txtDialogPopupMessage);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
}
