/*
 * Runs the static CacheManager.clearCache call each time the task runs.
 */
package app.ads;

public final class CacheClearTask implements Runnable {
    @Override
    public void run() {
        CacheManager.clearCache();
    }
}
