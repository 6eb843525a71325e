/*
 * Lets the user crop an image from the path passed in the intent into a square and saves it as a
 * 200x200 PNG for one conversation thread. On API 23 and later, onCreate first makes sure storage
 * can be read, either showing a rationale dialog or requesting the permission. Only when access is
 * granted does it call initViews, either at once or from onRequestPermissionsResult. initViews
 * themes the screen from per-thread preferences and loads a downsampled, EXIF-rotated bitmap
 * through loadRotatedBitmap. Saving runs in SaveCroppedImageTask, which calls saveBitmap off the
 * main thread and then records the path in preferences. Back presses show exitDialog until
 * exitConfirmed is set, and after that they finish the activity.
 */
package com.fenrolio.smsapplication;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import app.listeners.CropCancelClickListener;
import app.listeners.CropConfirmClickListener;
import app.listeners.CropFinishClickListener;
import app.listeners.CropPermissionClickListener;
import app.ads.AppState;
import app.callbacks.DialogActionListener;
import app.dialog.MessageDialog;
import app.dialog.UniversalDialog;

import com.speed.quickly.sms.messenger.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity implements DialogActionListener
{

    /**
     * Square cropper filled by initViews; it is null until storage permission has been granted.
     */
    public CropImageView cropImageView;
    public ImageView okButton, cancelButton;
    /**
     * Created in initViews, shown while SaveCroppedImageTask runs and dismissed in onDestroy.
     */
    public MessageDialog progressDialog;
    public String imagePath;
    /**
     * Display size in pixels, set in initViews before loadRotatedBitmap uses it as the
     * downsampling target.
     */
    public int screenWidth, screenHeight;
    public UniversalDialog exitDialog;
    /**
     * Conversation thread id from the "threadID" extra, or -1 if absent; it keys the per-thread
     * font, background and saved photo file.
     */
    public int threadId = -1;

    /**
     * Once true, the next onBackPressed finishes the activity instead of showing the exit
     * confirmation.
     */
    public boolean exitConfirmed = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_image);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {

            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        // Both extras are read before the permission check, so they are ready whether initViews
        // runs now or after the permission result.
        threadId = getIntent().getIntExtra("threadID", -1);

        imagePath = getIntent().getStringExtra("PATH");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
            {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE))
                {

                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response!
                    AlertDialog.Builder builder = new AlertDialog.Builder(CropImage.this);

                    builder.setTitle(getString(R.string.need_to_enable_permission));
                    // OK and Cancel each hand off to a listener; the dialog cannot be dismissed
                    // any other way, so the user must choose one.
                    builder.setPositiveButton(getString(R.string.ok), new CropPermissionClickListener(this));
                    builder.setNegativeButton(getString(R.string.cancel), new CropFinishClickListener(this));
                    AlertDialog permissionNotEnabledDialog = builder.create();
                    permissionNotEnabledDialog.setCancelable(false);
                    permissionNotEnabledDialog.show();
                }
                else
                {

                    // No explanation needed, we can request the permission.

                    ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        9999);
                }
            }
            else
            {

                initViews();
            }
        }
        else
        {

            initViews();
        }
    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();

        if (progressDialog != null)
        {

            progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {

            // Codes 5555 and 9999 are handled the same way; an empty grantResults array (a
            // cancelled request) counts as a denial and closes the screen.
            case 5555:
            case 9999:
            {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {

                    initViews();
                }
                else
                {

                    // permission denied, close the screen
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Shared foreground flag: it is set on every resume and cleared when the user leaves the
        // app with Home or a similar action.
        AppState.getInstance().inForeground = true;
    }

    @Override
    public void onUserLeaveHint()
    {
        super.onUserLeaveHint();
        AppState.getInstance().inForeground = false;
    }

    /**
     * Must run only after read access is granted, because it decodes the file at imagePath.
     */
    public final void initViews()
    {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // These values must be set before loadRotatedBitmap, which divides the photo size by them.
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        SharedPreferences fontPrefs = getSharedPreferences("FONT_APP", MODE_PRIVATE);

        Typeface myTypeface;

        // A per-thread "FONT"+threadId value takes precedence; -1 means none is stored, so the
        // global "FONT" value (default 1) is used. The number picks a string resource named
        // "font"+n that holds the asset path.
        int fontNumber = fontPrefs.getInt("FONT" + threadId, -1);

        if (fontNumber == -1)
        {

            myTypeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT", 1), "string", getPackageName())));
        }
        else
        {

            myTypeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT" + threadId, 1), "string", getPackageName())));
        }

        ((TextView) findViewById(R.id.txtTittle)).setTypeface(myTypeface);


        // Same fallback rule as the font: a per-thread "POSITION"+threadId, otherwise the global
        // "POSITION" (default 0), mapped to drawable "bg_"+index.
        int bgIndex = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION" + threadId, -1);

        if (bgIndex == -1)
        {

            bgIndex = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
        }

        ((RelativeLayout) findViewById(R.id.relativeBG)).setBackgroundResource(getResources().getIdentifier("bg_" + bgIndex, "drawable", getPackageName()));

        // This activity is passed as the DialogActionListener, so dialog button taps come back
        // through onDialogAction.
        exitDialog = new UniversalDialog(this, this, getString(R.string.exit_without_saving), threadId);
        progressDialog = new MessageDialog(this);
        progressDialog.messageText.setText(getString(R.string.please_wait));
        progressDialog.messageText.setVisibility(View.VISIBLE);


        cropImageView = findViewById(R.id.cropImageView);
        // A 1:1 ratio keeps the crop square, which the 200x200 output in saveBitmap depends on.
        cropImageView.setAspectRatio(1, 1);

        try
        {

            // A missing or undecodable file gives a null bitmap, and loadRotatedBitmap then
            // throws; the catch shows an error and closes the screen.
            cropImageView.setImageBitmap(loadRotatedBitmap(imagePath));
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Toast.makeText(this, getString(R.string.error_while_loading_image), Toast.LENGTH_SHORT).show();
            finish();
        }

        okButton = findViewById(R.id.imgCropOK);
        okButton.setOnClickListener(new CropConfirmClickListener(this));
        cancelButton = findViewById(R.id.imgCropCancel);
        cancelButton.setOnClickListener(new CropCancelClickListener(this));
    }

    /**
     * Decodes the photo at roughly screen size and turns it upright. The first pass reads only the
     * bounds. The sample size is taken from the height and then raised if the width still exceeds
     * the screen. The second pass decodes in RGB_565 to halve memory, and the EXIF rotation is
     * applied last.
     */
    public final Bitmap loadRotatedBitmap(String photoPath) {


        int targetW = screenWidth;
        int targetH = screenHeight;

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, bmOptions);
        int photoH = bmOptions.outHeight;
        int photoW = bmOptions.outWidth;

        // Determine how much to scale down the image
        int scaleFactor = 1;

        bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // Example: a 4000x3000 photo on a 1080x1920 screen gives round(3000/1920 = 1.56) = 2 here.
        if (photoH > targetH) scaleFactor = Math.round( (float) photoH / targetH);

        int imageSize = photoW / scaleFactor;

        // Continuing the example: 4000/2 = 2000 is still wider than 1080, so round(4000/1080 =
        // 3.7) = 4 replaces 2. The decode then yields about 1000x750.
        if (imageSize > targetW)
        {
            int suggestedFactorSize = Math.round((float) photoW / targetW);

            if (suggestedFactorSize > scaleFactor) scaleFactor = suggestedFactorSize;
        }

        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(photoPath, bmOptions);

        int orientation = ExifInterface.ORIENTATION_NORMAL;

        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(photoPath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotations are mapped. Mirrored or transposed orientations, and
            // any EXIF read failure, leave rotate at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // The rotated copy is built with filtering; with rotate 0 the same pixels are returned
        // unrotated.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    @Override
    public void onDialogAction(int viewId)
    {

        // "Yes" confirms leaving without saving, so the back handler now finishes; any other
        // button only closes the dialog.
        if (viewId == R.id.btnDialogUniversalYes)
        {


            exitConfirmed = true;
            onBackPressed();
        }
        else
        {

            exitDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed()
    {

        if (exitConfirmed)
        {

            finish();
        }
        else
        {

            exitDialog.show();
        }
    }

    /**
     * Runs on the background thread of SaveCroppedImageTask. The image is stretched to 200x200
     * regardless of its aspect ratio. Returns "" if anything fails, a failure while writing
     * included, which is also logged.
     */
    public final String saveBitmap(Bitmap bmp)
    {


        try
        {


            bmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
            // getExternalFilesDir may return null when external storage is unavailable; the
            // resulting exception falls to the outer catch and "" is returned.
            File dir = getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath());

            // One file per thread, named customContactPhoto<threadId>.png, so saving again for the
            // same thread overwrites the previous photo.
            File file = new File(dir.getAbsolutePath() + File.separator + "customContactPhoto" + threadId + ".png");


            try
            {

                try (FileOutputStream out = new FileOutputStream(file))
                {
                    if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out))
                    {
                        throw new IOException("PNG not written: " + file);
                    }
                }
            }
            catch (Exception e)
            {

                cropImageView.getCroppedImage().recycle();

                Log.e("SAVE_IMAGE", e.getMessage(), e);
                return "";
            }

            return file.getAbsolutePath();

        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        return "";
    }

    public class SaveCroppedImageTask extends AsyncTask<Bitmap, Void, String>
    {

        /**
         * Takes the listener argument without storing it.
         */
        public SaveCroppedImageTask(CropConfirmClickListener cropConfirmClickListener)
        {

        }

        @Override
        public void onPreExecute()
        {

            super.onPreExecute();

            progressDialog.show();
        }

        @Override
        public String doInBackground(Bitmap... bitmaps)
        {

            // Saves only the first bitmap passed to execute.
            return saveBitmap(bitmaps[0]);
        }

        @Override
        public void onPostExecute(String imagePath)
        {

            super.onPostExecute(imagePath);

            // An empty path means saveBitmap failed, so no preference changes and a toast is shown
            // instead.
            if (imagePath.length() != 0)
            {

                // Stores the photo path under "CONTACT"+threadId and raises the AVATAR_IMAGE
                // "CHANGED" flag for readers of those preferences.
                getSharedPreferences("CONTACT_PHOTO", MODE_PRIVATE).edit().putString("CONTACT" + threadId, imagePath).apply();
                getSharedPreferences("AVATAR_IMAGE", MODE_PRIVATE).edit().putBoolean("CHANGED", true).apply();
            }
            else
            {

                Toast.makeText(CropImage.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }

            progressDialog.dismiss();
            // The activity closes after either outcome, bypassing the exit confirmation.
            exitConfirmed = true;
            onBackPressed();
        }
    }
}
