package app.dialog;

/**
 * Dismisses a FontChooserDialog when run, so the dismissal can be posted with a delay.
 */
public class DismissRunnable implements Runnable {
    public final FontChooserDialog dialog;

    public DismissRunnable(FontChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
