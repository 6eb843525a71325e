/*
 * Closes the dialog it was built with on each click, without notifying any listener.
 */
package app.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final UniversalDialog dialog;

    public CancelClickListener(UniversalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
