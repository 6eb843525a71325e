/*
 * Lets the user restyle one conversation, change its contact photo or block it, keyed throughout
 * by the thread id read once in onCreate. The shared preference keys append that id, so each
 * thread's value overrides the app-wide one. onResume re-reads the background on every return, so
 * a change made in BBSetActivity shows as soon as this screen is back in front. The photo path
 * runs in order: choosePhoto checks the storage permission, ImageChooserDialog calls back into
 * onDialogAction, the camera or gallery result reaches onActivityResult, and the copied file goes
 * to CropImage.
 */
package com.fenrolio.smsapplication;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.AppState;
import app.callbacks.DialogActionListener;
import app.dialog.FontChooserDialog;
import app.dialog.ImageChooserDialog;
import app.listeners.AppSettingsClickListener;
import app.listeners.CancelDialogListener;
import app.listeners.SettingsBackClickListener;
import app.listeners.StoragePermissionClickListener;
import app.listeners.TypefaceDismissListener;

import com.speed.quickly.sms.messenger.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Settings of one conversation, opened by SingleConversationActivity for result 888888 with the
 * int extra "threadID": its background and bubbles (BBSetActivity), its font, the contact photo
 * (camera or gallery, then CropImage), and blocking it, which returns result 777777.
 */
public class SingleConversationSettingsActivity extends Activity implements View.OnClickListener, DialogActionListener {

    public static final int RESULT_BLOCK = 777777;
    /**
     * Request code matched in onRequestPermissionsResult; results with any other code are ignored
     * there.
     */
    public static final int REQUEST_STORAGE = 5555;
    /**
     * Camera and gallery request codes; onActivityResult returns early for any other code, so both
     * are listed in its guard.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;

    /**
     * Stays -1 when the "threadID" extra is missing, and the keys are then built from -1 as well,
     * e.g. "FONT-1".
     */
    public int threadId = -1;
    public TextView txtTittle, txtSetBackground, txtSetBubbles, txtSetFont, txtSetContactPhoto, txtBlockConversation;
    public RelativeLayout relativeBG;
    /**
     * Only choosePhoto assigns this, and onDialogAction dismisses it, so that callback relies on
     * choosePhoto having run first.
     */
    public ImageChooserDialog imageChooserDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_conversation_settings);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        threadId = getIntent().getIntExtra("threadID", -1);

        relativeBG = (RelativeLayout) findViewById(R.id.relativeBG);
        txtTittle = (TextView) findViewById(R.id.txtTittle);
        txtSetBackground = (TextView) findViewById(R.id.txtSetBackground);
        txtSetBubbles = (TextView) findViewById(R.id.txtSetBubbles);
        txtSetFont = (TextView) findViewById(R.id.txtSetFont);
        txtSetContactPhoto = (TextView) findViewById(R.id.txtSetContactPhoto);
        txtBlockConversation = (TextView) findViewById(R.id.txtBlockConversation);

        findViewById(R.id.imgBack).setOnClickListener(new SettingsBackClickListener(this));
        // This activity is the shared click handler for the five setting buttons, and onClick
        // tells them apart by view id; back has its own listener.
        findViewById(R.id.btnSetBackground).setOnClickListener(this);
        findViewById(R.id.btnSetBubbles).setOnClickListener(this);
        findViewById(R.id.btnSetFont).setOnClickListener(this);
        findViewById(R.id.btnSetContactPhoto).setOnClickListener(this);
        findViewById(R.id.btnBlockConversation).setOnClickListener(this);

        // Must run after the text views are found, since it sets a typeface on each of them.
        refreshFont();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.getInstance().inForeground = true;

        // The thread's "POSITION<threadId>" wins over the app-wide "POSITION"; BBSetActivity may
        // have changed it while this screen was hidden.
        int position = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION" + threadId, -1);
        // -1 means no background was stored for this thread. Example: threadId 5 with no
        // "POSITION5" and no "POSITION" gives 0, so the drawable "bg_0" is used.
        if (position == -1) {
            position = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
        }
        // If no drawable has that name, getIdentifier gives 0, and setBackgroundResource(0) leaves
        // the layout without a background.
        relativeBG.setBackgroundResource(getResources().getIdentifier("bg_" + position, "drawable", getPackageName()));
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        AppState.getInstance().inForeground = false;
    }

    /**
     * Applies the thread's font ("FONT<threadId>", else the app-wide "FONT", else 1) to the texts.
     */
    public void refreshFont() {
        // Same -1 fallback as the background. Example: threadId 5 with no "FONT5" and no "FONT"
        // gives 1, so the string resource "font1" is looked up.
        int font = getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT" + threadId, -1);
        if (font == -1) {
            font = getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT", 1);
        }
        // That string resource holds the asset path of the font file; createFromAsset throws if
        // the asset is absent.
        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + font, "string", getPackageName())));
        txtTittle.setTypeface(typeface);
        txtSetBackground.setTypeface(typeface);
        txtSetBubbles.setTypeface(typeface);
        txtSetFont.setTypeface(typeface);
        txtSetContactPhoto.setTypeface(typeface);
        txtBlockConversation.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSetBackground || id == R.id.btnSetBubbles) {
            // Type 1 picks backgrounds, 2 bubbles, for this thread only.
            Intent intent = new Intent(this, BBSetActivity.class);
            intent.putExtra("threadID", threadId);
            // BBSetActivity receives the same thread id, so its choice is stored for this
            // conversation only.
            intent.putExtra("type", id == R.id.btnSetBackground ? 1 : 2);
            startActivity(intent);
        } else if (id == R.id.btnSetFont) {
            // The dialog receives the thread id; its dismiss listener is set before show, so it
            // also fires after a choice is made.
            Dialog fontDialog = new FontChooserDialog(this, threadId);
            fontDialog.setOnDismissListener(new TypefaceDismissListener(this));
            fontDialog.show();
        } else if (id == R.id.btnSetContactPhoto) {
            choosePhoto();
        } else if (id == R.id.btnBlockConversation) {
            // SingleConversationActivity adds the thread to the block list on this result.
            setResult(RESULT_BLOCK);
            finish();
        }
    }

    /**
     * Offers camera or gallery once the storage permission is granted; otherwise asks for it,
     * explaining why first when the system wants a rationale.
     */
    public void choosePhoto() {
        // Before API 23 the permission is granted at install time, so the check is skipped there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            imageChooserDialog = new ImageChooserDialog(this, this, threadId);
            imageChooserDialog.show();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.need_to_enable_permission));
            builder.setPositiveButton(getString(R.string.ok), new StoragePermissionClickListener(this));
            builder.setNegativeButton(getString(R.string.cancel), new CancelDialogListener(this));
            builder.create().show();
        } else {
            // The answer arrives in onRequestPermissionsResult under REQUEST_STORAGE.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so nothing is shown.
        if (requestCode != REQUEST_STORAGE || grantResults.length == 0) {
            return;
        }
        // Granted: choosePhoto runs again and now takes its first branch, opening the chooser. A
        // denial that still allows a rationale shows nothing here; the next tap shows the
        // rationale dialog.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            choosePhoto();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Denied for good: only the system settings page can grant it now.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_have_to));
            builder.setPositiveButton(getString(R.string.settings), new AppSettingsClickListener(this));
            builder.setNegativeButton(getString(R.string.cancel), new CancelDialogListener(this));
            builder.create().show();
        }
    }

    /**
     * From ImageChooserDialog: the camera or gallery button.
     */
    @Override
    public void onDialogAction(int viewId) {
        // The chooser is closed before the branch, so it also closes for an unknown view id.
        imageChooserDialog.dismiss();
        Intent intent;
        int requestCode;
        if (viewId == R.id.imgCamera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            requestCode = REQUEST_CAMERA;
        } else if (viewId == R.id.imgGallery) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            requestCode = REQUEST_GALLERY;
        } else {
            // Any other view id starts nothing.
            return;
        }
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the taken or picked image into a file of this app and hands its path to CropImage,
     * which saves the cropped photo for this thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data stops here, and no file is written.
        if (resultCode != RESULT_OK || data == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        // One file per thread in the cache directory, overwritten on each pick. Example: thread 12
        // uses "contactPhotoSource12".
        File file = new File(getCacheDir(), "contactPhotoSource" + threadId);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                if (requestCode == REQUEST_CAMERA) {
                    // Without an output URI the camera returns a small bitmap, enough for the
                    // 200x200 photo CropImage saves.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    // PNG is lossless, so the quality value 100 has no effect on it.
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    // The raw bytes keep the EXIF orientation that CropImage applies.
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    try {
                        // Streams the picked image in 8 KB chunks so the whole file is never held
                        // in memory.
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        in.close();
                    }
                }
            } finally {
                // The output is closed on both success and failure, before the catch below runs.
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error_while_loading_image), Toast.LENGTH_SHORT).show();
            return;
        }

        // Started without requesting a result, so this screen is not told when cropping ends.
        Intent cropIntent = new Intent(this, CropImage.class);
        cropIntent.putExtra("PATH", file.getAbsolutePath());
        cropIntent.putExtra("threadID", threadId);
        startActivity(cropIntent);
    }
}
