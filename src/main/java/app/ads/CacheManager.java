package app.ads;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Clears the caches the app fills: the image loader's memory and disk caches.
 */
public final class CacheManager {
    public static void clearCache() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Before init the loader has no caches, and its clear calls would throw.
        if (imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
    }
}
