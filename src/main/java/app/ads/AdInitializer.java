package app.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.speed.quickly.sms.messenger.R;

/**
 * Starts the ads SDK with the app's admob_app_id, once per process, for the screens that show ads
 * without going through AdManager.initialize.
 */
public class AdInitializer {

    private static boolean initialized = false;

    public static synchronized void init(Context context) {
        if (!initialized) {
            initialized = true;
            // Uses the application context, so the SDK does not hold on to the caller.
            Context appContext = context.getApplicationContext();
            MobileAds.initialize(appContext, appContext.getString(R.string.admob_app_id));
        }
    }
}
