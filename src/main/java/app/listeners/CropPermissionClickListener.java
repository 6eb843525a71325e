/*
 * Dialog button handler that requests READ_EXTERNAL_STORAGE for the crop screen with request code
 * 5555. The activity's permission result callback receives the answer under that same code.
 */
package app.listeners;

import android.Manifest;
import android.content.DialogInterface;

import com.fenrolio.smsapplication.CropImage;

import androidx.core.app.ActivityCompat;

public class CropPermissionClickListener implements DialogInterface.OnClickListener
{
    public final CropImage image;

    public CropPermissionClickListener(CropImage image)
    {
        this.image = image;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ActivityCompat.requestPermissions(image, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5555);
    }
}
