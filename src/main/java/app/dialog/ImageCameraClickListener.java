/*
 * Forwards a click to the ImageChooserDialog's DialogActionListener, passing the id of the
 * dialog's camera button.
 */
package app.dialog;

import android.view.View;

public class ImageCameraClickListener implements View.OnClickListener {

	public final ImageChooserDialog dialog;

	public ImageCameraClickListener(ImageChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		ImageChooserDialog.getListener(this.dialog).onDialogAction(ImageChooserDialog.getCameraButton(this.dialog).getId());
	}
}
