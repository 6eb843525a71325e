package app.crop.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.lang.ref.WeakReference;

/**
 * Task to load a bitmap in background from URI, down-sampled to a limit derived from the display size.
 */
public final class CropImageTask extends AsyncTask<Void, Void, CropImageTask.CropResult> {
    public final Context context;

    /**
     * The URI to load the bitmap from
     */
    public final Uri uri;

    /**
     * Held weakly so a pending load does not keep the view alive.
     */
    public final WeakReference<CropImageView> viewRef;

    /**
     * width limit for the loaded image, from the display width
     */
    public final int width;

    /**
     * height limit for the loaded image, from the display height
     */
    public final int height;

    public CropImageTask(CropImageView view, Uri uri) {
        this.uri = uri;
        this.viewRef = new WeakReference<>(view);
        this.context = view.getContext();
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();

        // Limits are in density-independent size. For example, density 2.0 at 1080x1920 gives
        // 540x960, while density 1 or lower keeps the full pixel size.
        double densityAdj = metrics.density > 1 ? 1 / metrics.density : 1;
        this.width = (int) (metrics.widthPixels * densityAdj);
        this.height = (int) (metrics.heightPixels * densityAdj);
    }

    /**
     * Decode bitmap from stream using sampling to get bitmap with the requested limit.
     */
    @Override
    public CropResult doInBackground(Void... ignored) {
        try {
            // Cancellation is checked before decoding and again before rotating. A cancelled task
            // skips the remaining work and returns null.
            if (!isCancelled()) {
                BitmapUtils.BitmapSampled decodeResult = BitmapUtils.decodeSampledBitmap(this.context, this.uri, this.width, this.height);

                if (!isCancelled()) {
                    BitmapUtils.RotateBitmapResult rotateResult = BitmapUtils.rotateBitmapByExif(decodeResult.bitmap, this.context, this.uri);

                    // Sample size comes from the decode step and rotation from the rotate step,
                    // matching the constructor's argument order.
                    return new CropResult(this.uri, rotateResult.bitmap, decodeResult.sampleSize, rotateResult.degrees);
                }
            }

            return null;
        } catch (Exception e) {
            // Any failure is delivered as a result carrying the error, with no bitmap.
            return new CropResult(this.uri, e);
        }
    }

    /**
     * Once complete, see if ImageView is still available and hand it the result.<br>
     * If the ImageView is not available anymore then recycle the bitmap.
     */
    @Override
    public void onPostExecute(CropResult result) {
        // A null result means the task was cancelled in the background, so there is nothing to
        // deliver.
        if (result != null) {
            boolean isSet = false;
            if (!isCancelled()) {
                CropImageView imageView = this.viewRef.get();
                if (imageView != null) {
                    isSet = true;
                    imageView.onSetImageUriAsyncComplete(result);
                }
            }
            // A bitmap that was never handed to the view, because the task was cancelled or the
            // view collected, is recycled here. Once handed over, the view owns it.
            if (!isSet && result.bitmap != null) {
                result.bitmap.recycle();
            }
        }
    }

    /**
     * The result of CropImageTask async loading.
     */
    public static final class CropResult {

        /**
         * The URI to load the bitmap from
         */
        public final Uri uri;

        /**
         * The loaded bitmap
         */
        public final Bitmap bitmap;

        /**
         * The degrees the image was rotated
         */
        public final int degreesRotated;

        /**
         * The sample size used to load the given bitmap
         */
        public final int sampleSize;

        /**
         * The error that occurred during async bitmap loading.
         */
        public final Exception error;

        public CropResult(Uri uri, Bitmap bitmap, int sampleSize, int degreesRotated) {
            this.uri = uri;
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
            this.degreesRotated = degreesRotated;
            this.error = null;
        }

        /**
         * Error results always have a null bitmap and zero sample size and rotation.
         */
        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.bitmap = null;
            this.sampleSize = 0;
            this.degreesRotated = 0;
            this.error = error;
        }
    }

}
