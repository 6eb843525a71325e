/*
 * Tests that CropImageTask decodes a photo at reduced size, applies its EXIF rotation and puts the
 * result into the CropImageView.
 */
package app.crop.load;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CropImageTaskTest {

    @Test
    public void loadsTheImageSampledAndRotatedIntoTheView() throws Exception {
        // A 1000x600 photo taken with the phone turned: EXIF says rotate 90 degrees.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // ImageIO writes a real JPEG on the test JVM, so ExifInterface can add the tag to it.
        ImageIO.write(new BufferedImage(1000, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        CropImageTask task = new CropImageTask(view, Uri.fromFile(photo));
        // get() waits for the background work; idle then runs the result step that is posted to
        // the main looper.
        task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Rotating 90 degrees turns 1000x600 into 600x1000, and a sample size of 4 gives 150x250.
        assertEquals(150, shown.getWidth());
        assertEquals(250, shown.getHeight());
    }
}
