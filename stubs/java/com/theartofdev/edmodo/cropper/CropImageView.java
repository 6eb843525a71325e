/*
 * Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImageView (not served
 * here): an ImageView that shows a bitmap and crops it at a fixed aspect ratio. There is no crop
 * window to drag; the crop is always the largest centred area of the shown bitmap at that ratio.
 * Only the members the app calls: setImageBitmap, the fixed aspect ratio setAspectRatio(int, int),
 * getCroppedImage(), and onSetImageUriAsyncComplete(CropImageTask.CropResult), which takes a bitmap that
 * app.crop.load.CropImageTask loaded.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import app.crop.load.CropImageTask;

public class CropImageView extends ImageView {

    private Bitmap bitmap;
    /** Aspect ratio of the crop; 0 leaves the ratio free, so the whole bitmap is the crop. */
    private int aspectRatioX;
    private int aspectRatioY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * Fixes the crop's aspect ratio to aspectRatioX : aspectRatioY.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("aspect ratio must be positive: " + aspectRatioX + ":" + aspectRatioY);
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    /**
     * Shows the bitmap of a finished load; a failed load leaves the view as it was.
     */
    public void onSetImageUriAsyncComplete(CropImageTask.CropResult result) {
        if (result.error == null && result.bitmap != null) {
            setImageBitmap(result.bitmap);
        } else {
            Log.e("CropImageView", "Failed to load bitmap for " + result.uri, result.error);
        }
    }

    /**
     * Returns a new bitmap holding the largest centred area of the shown bitmap at the fixed
     * aspect ratio (the whole bitmap when no ratio is set), or null when nothing is shown. The
     * shown bitmap is never returned itself, so the caller may recycle the result.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            // Use the full width if the height allows it at this ratio, else the full height.
            if ((long) width * aspectRatioY <= (long) height * aspectRatioX) {
                cropHeight = Math.max(1, (int) ((long) width * aspectRatioY / aspectRatioX));
            } else {
                cropWidth = Math.max(1, (int) ((long) height * aspectRatioX / aspectRatioY));
            }
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        if (cropWidth == width && cropHeight == height) {
            return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        return Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
    }
}
