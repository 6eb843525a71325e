package app.ads;

public class NativeLoadForwarder implements c.b.b.a.a.b.j.b_2 {

    public final AdManager.NativeLoadCallback listener;

    /**
     * Only the listener is stored; the manager argument is not kept.
     */
    public NativeLoadForwarder(AdManager manager, AdManager.NativeLoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void a(c.b.b.a.a.b.j nativeAd) {
        this.listener.onNativeLoaded(nativeAd);
    }
}
