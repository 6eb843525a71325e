/*
 * Cancel in the delay dialog forwards the clicked view's id to the callback and dismisses without
 * touching the stored delay value.
 */
package app.dialog;

import android.view.View;

public class DelayCancelClickListener implements View.OnClickListener {

    public final DelayDialog dialog;

    public DelayCancelClickListener(DelayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.callback.onDialogAction(v.getId());
        dialog.dismiss();
    }
}
