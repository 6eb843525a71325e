/*
 * Saves the delay field as an int under "VALUE" in "DELAY_SMS", then sends the Save button's id to
 * the callback and dismisses.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

public class DelaySaveClickListener implements View.OnClickListener {

    public final DelayDialog dialog;
	
	public DelaySaveClickListener(DelayDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// Integer.parseInt throws on empty text, non-digits such as "5s", or values beyond int
			// range. The catch then stores 0 instead, so the callback runs only after some value
			// has been written.
			dialog.context.getSharedPreferences("DELAY_SMS", Context.MODE_PRIVATE).edit()
					.putInt("VALUE", Integer.parseInt(dialog.valueEdit.getText().toString()))
					.apply();
		} catch (Exception e) {
			e.printStackTrace();
			dialog.context.getSharedPreferences("DELAY_SMS", Context.MODE_PRIVATE).edit()
					.putInt("VALUE", 0)
					.apply();
		}
		dialog.callback.onDialogAction(v.getId());
		dialog.dismiss();

	}
}
