/*
 * Shows a camera choice and a gallery choice, with a title drawn in the stored font. Tapping
 * either button goes through ImageCameraClickListener or ImageGalleryClickListener. These use the
 * static getters to hand the button's view id to the DialogActionListener. A tap does not close
 * the dialog; it closes on back press or when the caller dismisses it.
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
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.DialogActionListener;

import com.speed.quickly.sms.messenger.R;

public class ImageChooserDialog extends Dialog{

	public Context context;
	public DialogActionListener listener;
	public ImageView cameraButton;
	public ImageView galleryButton;
	/**
	 * Forms the preference key "FONT"+fontIndex for this dialog's own font.
	 */
	public int fontIndex = -1;

	public ImageChooserDialog(Context context,  DialogActionListener listener, int fontIndex) {
		super(context);
		this.context = context;

		this.listener = listener;
		this.fontIndex = fontIndex;
	}

	/**
	 * The static getters give the click listeners access to the button fields. The buttons are
	 * null until onCreate assigns them.
	 */
	public static ImageView getCameraButton(ImageChooserDialog dialog) {
		return dialog.cameraButton;
	}

	public static DialogActionListener getListener(ImageChooserDialog dialog) {
		return dialog.listener;
	}

	public static ImageView getGalleryButton(ImageChooserDialog dialog) {
		return dialog.galleryButton;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Dialog.onBackPressed only cancels when the dialog is cancelable, so this explicit
		// dismiss closes it even after setCancelable(false).
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_image_chooser);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Typeface typeface;
		TextView dialogTitle = (TextView) findViewById(com.speed.quickly.sms.messenger.R.id.txtDialogChooseImageTittle);
		SharedPreferences sharedPreferences = context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE);
		// -1 means no font has been saved under this dialog's key.
		int fontCode = sharedPreferences.getInt("FONT"+fontIndex, -1);
		// without a font of its own the dialog uses the app-wide font
		if (fontCode == -1) {
			// Example: no "FONT7" saved and "FONT" = 3 builds the resource name "font3". That name
			// is looked up as a string whose value is the asset path. If "FONT" is also missing,
			// the default 1 gives "font1".
			typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(context.getResources().getIdentifier("font" +
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1), "string", context.getPackageName())));
		} else {
			typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(context.getResources().getIdentifier("font" +
					context.getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT"+fontIndex, 1), "string", context.getPackageName())));
		}
		dialogTitle.setTypeface(typeface);

		cameraButton = (ImageView) findViewById(com.speed.quickly.sms.messenger.R.id.imgCamera);
		cameraButton.setOnClickListener(new ImageCameraClickListener(this));
		galleryButton = (ImageView) findViewById(com.speed.quickly.sms.messenger.R.id.imgGallery);
		galleryButton.setOnClickListener(new ImageGalleryClickListener(this));
	}
}
