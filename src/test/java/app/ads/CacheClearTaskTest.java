/*
 * Checks that CacheClearTask empties both caches of the shared ImageLoader: it puts a bitmap in
 * memory and three bytes on disk, then asserts that both are gone after run().
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheClearTaskTest {

    @Test
    public void clearsTheImageLoadersMemoryAndDiskCaches() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton that may already be set up by another test, and
        // init on an inited loader would keep the old configuration.
        if (loader.isInited()) {
            loader.destroy();
        }
        loader.init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        loader.getMemoryCache().put("icon", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Saves fake bytes under a local URL, so no network request is made.
        loader.getDiskCache().save("http://127.0.0.1/icon.png", new ByteArrayInputStream(new byte[]{1, 2, 3}), null);
        File cached = loader.getDiskCache().get("http://127.0.0.1/icon.png");
        assertTrue(cached.exists());

        // run() is called directly, so the clearing finishes before the assertions.
        new CacheClearTask().run();

        assertNull(loader.getMemoryCache().get("icon"));
        assertFalse(cached.exists());
    }
}
