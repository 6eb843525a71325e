/*
 * Runs the app's ads through one shared instance. initialize stores the activity, its application
 * context and two callbacks and starts the Mobile Ads SDK. It must come before
 * loadAllInterstitials or loadNativeAd, because both read that context. Each interstitial slot
 * requests its ad at once and keeps a countdown in the MY_PREF shared preferences that decides
 * which show request actually displays an ad. When no ad is loaded, showing falls back to
 * UnityAdsImplementation; native ads reach the caller through NativeLoadForwarder.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.speed.quickly.sms.messenger.R;
import com.unity3d.services.ads.UnityAdsImplementation;

public class AdManager {

    public static AdManager instance;
    /**
     * Application context set by initialize; loadAllInterstitials and loadNativeAd read it, so it
     * is null until initialize has run.
     */
    public Context context;

    public interface FailureCallback {
        void onFailure(int id);
    }

    public interface LoadResultCallback {
        void onLoadResult(boolean result);
    }

    /**
     * showExitInterstitial replaces this with the callback it is given.
     */
    public FailureCallback failureCallback;
    public LoadResultCallback loadCallback;
    public Activity activity;
    public SparseArray<Interstitial> interstitials;
    public Interstitial startInterstitial;

    /**
     * Passed to addTestDevice on every ad request built here and on the reload that
     * AdMobInterstitialLogger makes after a close.
     */
    public String testDeviceId = "";

    /**
     * Static and false by default, so logDebug and logError print nothing until
     * setLogEnabled(true); the direct Log calls in this class are not gated by it.
     */
    public static boolean logEnabled;

    /**
     * Set after the try block, so it becomes true even when building threw partway, and later
     * calls only log.
     */
    public boolean loaded = false;

    /**
     * Returns the shared instance, creating it on first use.
     */

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Stores the activity and callbacks and initializes the ads SDK with the app id.
     */

    public void initialize(Activity activity, FailureCallback failureCallback, LoadResultCallback loadCallback) {
        Log.v("EXAMPLE_AD_MANAGER", "To see ExampleAdManager Ad Logs filter logcat with EXAMPLE_AD_MANAGER");
        Log.v("EXAMPLE_AD_MANAGER", "To turn logs off after getting an instance of ExampleAdManager call method setLogOnOf(false)");
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.failureCallback = failureCallback;
        this.loadCallback = loadCallback;
        MobileAds.initialize(this.context, this.context.getString(R.string.admob_app_id));
    }

    /**
     * Creates one interstitial per configured ad unit and stores it under its index.
     * Runs only once.
     */
    public void loadAllInterstitials() {
        if (this.loaded == false) {
            Log.e("EXAMPLE_AD_MANAGER", "LoadAllInterstititials");
            try {
                interstitials = new SparseArray<>();
                Interstitial temp;
                if (context != null) {
                    logError("LoadInterstitial using getApplicationContext!");
                    // The length of interstitial_slots sets the count, and the same index picks
                    // the unit id and default rate, so interstitial_ids and interstitial_rates
                    // need at least as many entries; a shorter array throws, the catch swallows
                    // it, and the slots built so far stay.
                    for (int i = 0; i < context.getResources().getStringArray(R.array.interstitial_slots).length; i++) {
                        temp = new Interstitial(context, context.getResources().getStringArray(R.array.interstitial_ids)[i], i, context.getResources().getIntArray(R.array.interstitial_rates)[i]);
                        interstitials.append(i, temp);
                    }
                } else if (activity != null) {
                    logError("LoadInterstitial using Activity!");
                    for (int i = 0; i < activity.getResources().getStringArray(R.array.interstitial_slots).length; i++) {
                        temp = new Interstitial(context, context.getResources().getStringArray(R.array.interstitial_ids)[i], i, context.getResources().getIntArray(R.array.interstitial_rates)[i]);
                        interstitials.append(i, temp);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            loaded = true;
        } else {
            Log.e("EXAMPLE_AD_MANAGER", "LoadAllInterstititials Not Needed!");
        }
    }


    /**
     * Builds a native ad loader for the admob_native_id unit and requests one ad for callback.
     */
    public void loadNativeAd(NativeLoadCallback callback) {
        // Needs initialize to have run, because the unit id is read from this context.
        final Context context = this.context;
        String unitId = context.getString(R.string.admob_native_id);

        // The forwarder hands the loaded ad to callback, while the listener only logs and, when an
        // ad is opened, calls this method again with the same callback.
        NativeLoadForwarder forwarder = new NativeLoadForwarder(this, callback);
        // Create options for AdMob native ad
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().build()).build();

        // Add the ad listener for this native ad request
        NativeAdListener adListener = new NativeAdListener(this, callback);

        AdLoader adLoader = new AdLoader.Builder(context, unitId).forUnifiedNativeAd(forwarder).withNativeAdOptions(nativeAdOptions).withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice(this.testDeviceId).build());
    }

    /**
     * Shows the preloaded interstitial with the given id if its rate allows it.
     *
     * @param id       index of the interstitial, as assigned by {@link #loadAllInterstitials()}
     * @param callback called when the interstitial is closed
     */
    public boolean showInterstitial(int id, FailureCallback callback) {
        boolean result = false;
        try {
            if (this.interstitials != null) {
                // SparseArray.get returns null for an id that was never stored; that exception,
                // like any thrown while showing, is caught and the result stays false.
                if (this.interstitials.get(id).showIfAllowed(callback)) {
                    result = true;
                }
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Shows a UnityAdsImplementation ad on the stored activity when one is ready, and returns true
     * only in that case; it also overwrites failureCallback.
     */
    public boolean showExitInterstitial(int id, FailureCallback callback) {
        boolean result = false;
        try {
            this.failureCallback = callback;
            if (UnityAdsImplementation.isReady()) {
                result = true;
                logError("showExitInterstitial true");
                UnityAdsImplementation.show(activity);
            } else {
                logError("showExitInterstitial false");
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns false while startInterstitial is null.
     */
    public boolean showStartInterstitial(FailureCallback callback) {
        boolean result = false;
        try {
            if (startInterstitial != null) {
                if (startInterstitial.showStartIfAllowed(callback)) {
                    result = true;
                }
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * One ad slot: an InterstitialAd that starts loading in the constructor, plus a countdown
     * stored under key RATE followed by the slot id. The callback field is what the attached
     * listener calls when an ad closes.
     */
    public class Interstitial {

        public InterstitialAd adInterstitial;
        public int defaultRate;
        /**
         * True until the first showIfAllowed call, which then shows whatever the stored countdown
         * is; a failed show attempt sets it back to true.
         */
        public boolean first = true;
        public int interstitialId;
        public FailureCallback callback;
        public Context context;
        // Owning manager, read by the ad listeners
        final AdManager manager = AdManager.this;

        /**
         * Attaches AdMobInterstitialLogger, which reloads the ad after each close, and sends the
         * first request immediately.
         */
        public Interstitial(Context context, String id, int i, int defaultRate) {
            this.defaultRate = defaultRate;
            this.interstitialId = i;
            this.context = context;
            this.adInterstitial = new InterstitialAd(context);
            this.adInterstitial.setAdUnitId(id);
            // Every construction resets the stored countdown to defaultRate, discarding any count
            // left from before.
            this.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("RATE" + this.interstitialId, defaultRate).apply();
            this.adInterstitial.setAdListener(new AdMobInterstitialLogger(this, AdManager.this, i));
            InterstitialAd ad = this.adInterstitial;
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice(AdManager.this.testDeviceId);
            AdRequest request = requestBuilder.build();
            ad.loadAd(request);
        }

        /**
         * Uses a fixed rate of 1 and an AdMobInterstitialListener that reports the load result to
         * loadCallback; callback must be non-null because that listener calls it on close.
         */
        public Interstitial(Context context, FailureCallback callback, LoadResultCallback loadCallback, String id, int i) {
            Log.e("Create Interstitial", "START - ID: " + i);
            this.defaultRate = 1;
            this.interstitialId = i;
            this.context = context;
            this.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("RATE" + this.interstitialId, this.defaultRate).apply();
            this.adInterstitial = new InterstitialAd(context);
            this.adInterstitial.setAdUnitId(id);
            this.callback = callback;
            AdMobInterstitialListener listener = new AdMobInterstitialListener(this, AdManager.this, i, loadCallback);
            this.adInterstitial.setAdListener(listener);
            InterstitialAd ad = this.adInterstitial;
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice(AdManager.this.testDeviceId);
            AdRequest request = requestBuilder.build();
            ad.loadAd(request);
        }

        // The stored rate counts down on each call; the ad is shown when it reaches zero
        public boolean showIfAllowed(FailureCallback callback) {
            this.callback = callback;
            boolean result = false;
            // Example with defaultRate 3: the first call forces rate to 0 and shows; later calls
            // read 3, 2 and 1, store 2 and 1, and then reach 0, show and store 3 again, so after
            // the first call every third call shows.
            int rate = this.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getInt("RATE" + this.interstitialId, this.defaultRate) - 1;
            if (this.first) {
                this.first = false;
                rate = 0;
            }
            Log.e("RATE", "Interstitial ID: " + this.interstitialId + " Rate: " + rate);
            if (rate <= 0) {
                // The countdown restarts before the show attempt, whether or not the show
                // succeeds.
                this.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("RATE" + this.interstitialId, this.defaultRate).apply();
                if (this.adInterstitial != null && this.adInterstitial.isLoaded()) {
                    this.adInterstitial.show();
                    result = true;
                    logError("SHOW INTERSTITIAL!");
                } else {
                    result = showExitInterstitial(this.interstitialId, this.callback);
                }
            } else {
                this.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("RATE" + this.interstitialId, rate).apply();
            }
            // A failed show re-arms the shortcut, so the next call tries at once.
            if (rate <= 0 && !result) {
                this.first = true;
            }
            return result;
        }

        /**
         * Same countdown without the first-call shortcut or the Unity fallback; with defaultRate 1
         * the rate is 0 on every call, so each call tries to show.
         */
        public boolean showStartIfAllowed(FailureCallback callback) {
            this.callback = callback;
            boolean result = false;
            int rate = this.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getInt("RATE" + this.interstitialId, this.defaultRate) - 1;
            Log.e("RATE_start", "Interstitial ID: " + this.interstitialId + " Rate: " + rate);
            if (rate <= 0) {
                this.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("RATE" + this.interstitialId, this.defaultRate).apply();
                if (this.adInterstitial != null && this.adInterstitial.isLoaded()) {
                    this.adInterstitial.show();
                    result = true;
                    logError("SHOW START INTERSTITIAL!");
                } else {
                    logError("FAIL TO SHOW START INTERSTITIAL!");
                }
            } else {
                this.context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("RATE" + this.interstitialId, rate).apply();
            }
            return result;
        }
    }

    /**
     * Sets the static flag, so it changes logging for all callers.
     */
    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void logDebug(String message) {
        if (logEnabled) {
            Log.v("EXAMPLE_AD_MANAGER", message);
        }
    }

    public static void logError(String message) {
        if (logEnabled) {
            Log.e("EXAMPLE_AD_MANAGER", message);
        }
    }

    public interface NativeLoadCallback {
        void onNativeLoaded(UnifiedNativeAd nativeAd);
    }
}
