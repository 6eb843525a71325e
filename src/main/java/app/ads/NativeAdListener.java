package app.ads;

public class NativeAdListener extends c.b.b.a.a.b_2 {

    public final AdManager manager;
    public final AdManager.NativeLoadCallback listener;

    public NativeAdListener(AdManager manager, AdManager.NativeLoadCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void H() {
        AdManager.logError("Native clicked");
    }

    @Override
    public void a(int i) {
        // Load failures are only logged; the callback is not told.
        AdManager.logError("Native failed to load: " + i);
    }

    @Override
    public void e() {
        AdManager.logError("Native opened");
        // Each opened native ad starts a new load with the same callback.
        this.manager.loadNativeAd(listener);
    }

}
