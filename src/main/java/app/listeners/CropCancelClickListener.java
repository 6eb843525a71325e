/*
 * Cancel button handler for the crop screen. It sets exitConfirmed to false before calling
 * onBackPressed, so the exit is marked as not confirmed.
 */
package app.listeners;

import android.view.View;

import com.fenrolio.smsapplication.CropImage;

public class CropCancelClickListener implements View.OnClickListener
{
    public final CropImage image;

    public CropCancelClickListener(CropImage image)
    {
        this.image = image;
    }

    @Override
    public void onClick(View v)
    {
        image.exitConfirmed = false;
        image.onBackPressed();
    }
}
