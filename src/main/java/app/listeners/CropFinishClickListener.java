/*
 * Dialog button handler that finishes the crop activity outright, closing the screen without going
 * through onBackPressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.fenrolio.smsapplication.CropImage;

public class CropFinishClickListener implements DialogInterface.OnClickListener
{
    public final CropImage image;

    public CropFinishClickListener(CropImage image)
    {
        this.image = image;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        image.finish();
    }
}
