/*
 * Forwards a click to the ImageChooserDialog's DialogActionListener, passing the id of the
 * dialog's gallery button.
 */
package app.dialog;

import android.view.View;

public class ImageGalleryClickListener implements View.OnClickListener {

	public final ImageChooserDialog dialog;

	public ImageGalleryClickListener(ImageChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		ImageChooserDialog.getListener(this.dialog).onDialogAction(ImageChooserDialog.getGalleryButton(this.dialog).getId());
	}
}
