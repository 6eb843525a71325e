/*
 * Confirm button handler for the crop screen that either saves the crop in a task or exits with
 * the confirmed flag set.
 */
package app.listeners;

import android.view.View;

import com.fenrolio.smsapplication.CropImage;

public class CropConfirmClickListener implements View.OnClickListener
{
    public final CropImage image;

    public CropConfirmClickListener(CropImage image)
    {
        this.image = image;
    }

    @Override
    public void onClick(View v)
    {
        // With a threadId of -1 no saving task starts; the cropped image goes to
        // SaveCroppedImageTask only for other ids.
        if (image.threadId != -1)
        {
            image.new SaveCroppedImageTask(this).execute(image.cropImageView.getCroppedImage(),null,null);
        }
        else
        {
            image.exitConfirmed = true;
            image.onBackPressed();
        }
    }
}
