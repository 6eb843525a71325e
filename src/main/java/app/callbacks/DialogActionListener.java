package app.callbacks;

/**
 * Receives the view id of the button a dialog was closed with.
 */
public interface DialogActionListener {
    void onDialogAction(int viewId);
}
