package app.crop.load;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for CropImageTask: decoding a URI's image sampled down to a size limit, and
 * rotating a bitmap by the image's EXIF orientation.
 */
public final class BitmapUtils {

    /**
     * Decodes the image at uri with the smallest power-of-two sample size that makes it fit in
     * reqWidth x reqHeight; e.g. 4000x3000 with a 540x960 limit gives sample size 8 (500x375).
     * Throws when the image cannot be read or decoded.
     */
    public static BitmapSampled decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions.
            options.inJustDecodeBounds = true;
            decode(resolver, uri, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new RuntimeException("Failed to decode image size: " + uri);
            }

            int sampleSize = 1;
            // Sizes are rounded up, as the decoder may round a sampled side up.
            while (reqWidth > 0 && reqHeight > 0
                    && ((options.outWidth + sampleSize - 1) / sampleSize > reqWidth
                    || (options.outHeight + sampleSize - 1) / sampleSize > reqHeight)) {
                sampleSize *= 2;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = decode(resolver, uri, options);
            if (bitmap == null) {
                throw new RuntimeException("Failed to decode image: " + uri);
            }
            return new BitmapSampled(bitmap, sampleSize);
        } catch (IOException e) {
            throw new RuntimeException("Failed to load image: " + uri, e);
        }
    }

    /**
     * Rotates bitmap by the EXIF orientation of the image at uri (90, 180 or 270 degrees). Without
     * readable EXIF data, or for any other orientation, the bitmap is returned as it is with 0
     * degrees. A rotated copy replaces the given bitmap, which is recycled.
     */
    public static RotateBitmapResult rotateBitmapByExif(Bitmap bitmap, Context context, Uri uri) {
        int degrees = 0;
        InputStream stream = null;
        try {
            stream = context.getContentResolver().openInputStream(uri);
            if (stream != null) {
                ExifInterface exif = new ExifInterface(stream);
                switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degrees = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degrees = 270;
                        break;
                }
            }
        } catch (Exception ignored) {
            // No EXIF data: the image is shown as decoded.
        } finally {
            closeQuietly(stream);
        }

        if (degrees == 0) {
            return new RotateBitmapResult(bitmap, 0);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return new RotateBitmapResult(rotated, degrees);
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream stream = resolver.openInputStream(uri);
        if (stream == null) {
            throw new IOException("No stream for " + uri);
        }
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            closeQuietly(stream);
        }
    }

    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A decoded bitmap with the sample size it was decoded at.
     */
    public static final class BitmapSampled {
        public final Bitmap bitmap;
        public final int sampleSize;

        public BitmapSampled(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
        }
    }

    /**
     * A bitmap after rotation by the given degrees.
     */
    public static final class RotateBitmapResult {
        public final Bitmap bitmap;
        public final int degrees;

        public RotateBitmapResult(Bitmap bitmap, int degrees) {
            this.bitmap = bitmap;
            this.degrees = degrees;
        }
    }
}
