/*
 * Serves as the entry screen, deciding between going straight to the conversation list and first
 * asking to become the default SMS app while start ads load. If the app is already the default,
 * onCreate forwards to ConversationsActivity. Otherwise it starts a start interstitial and a
 * native ad and runs a 10-second FirstPageTimer with 1-second ticks. AdManager reports back
 * through onLoadResult, onFailure and onNativeLoaded. Before timeoutPassed is set, a load result
 * is only recorded in adLoadState. Afterwards it either shows the interstitial or reveals the main
 * panel. The panel offers the default-app request or a start button depending on isDefaultSmsApp.
 * onPause and onResume keep the timer's deadline consistent across pauses.
 */
package com.fenrolio.smsapplication;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.listeners.DefaultSmsClickListener;
import app.listeners.FirstPageBackClickListener;
import app.listeners.FirstPageCallback;
import app.listeners.FirstPageRetryClickListener;
import app.listeners.FirstPageTimer;
import app.ads.AdManager;
import app.ads.CountDownTimerBase;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.speed.quickly.sms.messenger.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ConcurrentModificationException;

public class FirstPageActivity extends Activity implements AdManager.FailureCallback,
        AdManager.NativeLoadCallback,
        AdManager.LoadResultCallback {

    /**
     * timeoutPassed decides in onLoadResult whether a result is acted on now or only recorded;
     * timerPaused marks that onResume must restore the timer.
     */
    public boolean timerPaused = false, timeoutPassed = false;
    public RelativeLayout defaultAppHolder, mainHolder, startButtonHolder, nativeAdHolder;
    public Button startButton;
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Null when no countdown is running; it is cancelled and cleared once the panel is revealed.
     */
    public CountDownTimerBase startupTimer = null;
    /**
     * Cleared when the panel is revealed without an ad, so a later successful load does not show
     * the interstitial.
     */
    public boolean showAdOnLoad = true;
    public int adLoadState = 0; // 0: no state, 1: interstitial loaded within 3sec, 2: interstitial failed within 3sec

    /**
     * Currently displayed native ad; it is destroyed before replacement and in onDestroy.
     */
    public UnifiedNativeAd nativeAd = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the default-SMS request: only success moves on; otherwise the screen
        // stays as it was.
        if (isDefaultSmsApp()) {

            startConversations();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first_page);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color_first));
        }

        startButton = findViewById(R.id.btnStartApp);
        startButton.setOnClickListener(new FirstPageRetryClickListener(this));
        defaultAppHolder = findViewById(R.id.relativeDefaultAppHolder);
        mainHolder = findViewById(R.id.relativeHolder);
        startButtonHolder = findViewById(R.id.relativeBtnStartHolder);
        nativeAdHolder = findViewById(R.id.relativeNativeHolder);
        loadingIndicator = findViewById(R.id.avi);

        findViewById(R.id.btnDefaultSMSNo).setOnClickListener(new FirstPageBackClickListener(this));
        findViewById(R.id.btnDefaultSMSOK).setOnClickListener(new DefaultSmsClickListener(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The package name serves as the channel id; recreating an existing channel has no
            // effect, so running this on every launch is harmless.
            NotificationChannel channel = new NotificationChannel(getPackageName(), getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            if (notificationManager != null) {

                notificationManager.createNotificationChannel(channel);
            }
        }

        // Any failure during ad setup is swallowed, leaving the screen in its initial layout.
        try {

            AdManager.getInstance().testDeviceId = "YOUR_TEST_DEVICE_ID";
            AdManager.getInstance().initialize(this, this, this);
            AdManager.getInstance().setLogEnabled(true);


            if (isDefaultSmsApp()) {

                startConversations();
            } else {

                AdManager adManager = AdManager.getInstance();
                String adUnitId = adManager.activity.getString(R.string.start_admob_interstitial_id);
                Context context = adManager.context;
                // Builds the start interstitial through AdManager's inner class, using the
                // activity's ad unit string and the R.integer.Start value together with
                // AdManager's own callbacks.
                adManager.startInterstitial = adManager.new Interstitial(context, adManager.failureCallback, adManager.loadCallback, adUnitId,
                        context.getResources().getInteger(R.integer.Start));
                AdManager.getInstance().loadNativeAd(this);
                showAdOnLoad = true;

                loadingIndicator = findViewById(R.id.avi);
                // Counts down 10000 ms in 1000 ms ticks.
                startupTimer = new FirstPageTimer(this, 10000, 1000);
                startupTimer.start();
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (startupTimer != null) {

            // Saves the time left before the deadline. Example: deadline at 50000 ms elapsed,
            // paused at 46000, so remainingMillis becomes 4000.
            startupTimer.remainingMillis = startupTimer.stopTimeMillis - SystemClock.elapsedRealtime();
            startupTimer.paused = true;
            timerPaused = true;
        }
    }

    @Override
    public void onResume() {

        try {

            super.onResume();

            if (startupTimer != null && timerPaused) {

                // Shifts the deadline by the time spent paused: resuming at 60000 with 4000 left
                // sets it to 64000. Message 1 is then sent to the timer's handler so it continues
                // from the new deadline.
                startupTimer.stopTimeMillis = SystemClock.elapsedRealtime() + startupTimer.remainingMillis;
                startupTimer.paused = false;
                Handler handler = startupTimer.handler;
                handler.sendMessage(handler.obtainMessage(1));
            }

        } catch (ConcurrentModificationException e) {

            // A concurrent-modification failure while resuming closes the screen instead of
            // crashing.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) nativeAd.destroy();
    }

    /**
     * Ad failure reveals the panel at once. This matches the no-ad branch of onLoadResult,
     * including cancelling the timer so onPause and onResume stop adjusting it.
     */
    @Override
    public void onFailure(int id) {

        loadingIndicator.hide();
        mainHolder.setVisibility(View.VISIBLE);

        if (!isDefaultSmsApp()) {

            defaultAppHolder.setVisibility(View.VISIBLE);
            startButtonHolder.setVisibility(View.GONE);
        } else {

            defaultAppHolder.setVisibility(View.GONE);
            startButtonHolder.setVisibility(View.VISIBLE);
        }
        if (startupTimer != null) {
            startupTimer.cancel();
            startupTimer = null;
        }
    }

    public final boolean isDefaultSmsApp() {

        try {

            String myPackageName = getPackageName();

            // getDefaultSmsPackage returns null when no default is set. The resulting exception is
            // caught, so the method returns false in that case.
            return Telephony.Sms.getDefaultSmsPackage(this).equals(myPackageName);

        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
    }

    public final void startConversations() {

        startActivity(new Intent(this, ConversationsActivity.class));
        // Finishing here keeps Back in the conversation list from returning to this screen.
        finish();
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd loadedNativeAd) {

        // The previous ad is destroyed before being replaced so its resources are freed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(R.layout.native_ad_first, null);

        nativeAd = loadedNativeAd;

        try {
            // Exceptions thrown while filling the view, such as an image ad with no images, are
            // caught below and the holder is left unchanged.
            populateNativeAd(nativeAd, adView);

            if (nativeAdHolder != null) {

                nativeAdHolder.removeAllViews();
                nativeAdHolder.addView(adView);
                nativeAdHolder.setVisibility(View.VISIBLE);

                Log.e("NATIVE", "ADDED!");
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Fills adView from the ad. A video ad uses the MediaView and hides the image. Otherwise the
     * first image is shown and the MediaView hidden. setNativeAd is called last, after all asset
     * views are registered.
     */
    public final void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();

        // Video lifecycle events for this ad go to FirstPageCallback.
        vc.setVideoLifecycleCallbacks(new FirstPageCallback(this));

        MediaView mediaView = adView.findViewById(R.id.mediaView);
        ImageView mainImageView = adView.findViewById(R.id.imgMainImage);

        if (vc.hasVideoContent()) {

            adView.setMediaView(mediaView);

            mainImageView.setVisibility(View.GONE);
        } else {

            adView.setImageView(mainImageView);

            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        adView.setHeadlineView(adView.findViewById(R.id.txtTittle));
        adView.setBodyView(adView.findViewById(R.id.txtBody));
        adView.setCallToActionView(adView.findViewById(R.id.btnCTA));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onLoadResult(boolean interstitialLoaded) {

        Log.v("TIMER_TEST", "interstitialLoaded " + interstitialLoaded);

        // After the timeout, a loaded ad is shown only while showAdOnLoad is still true. Any other
        // result reveals the panel.
        if (timeoutPassed) {
            if (interstitialLoaded && showAdOnLoad) {

                Log.v("TIMER_TEST", "interstitialLoaded 3sec show ad");
                AdManager.getInstance().showStartInterstitial(this);
            } else {

                Log.v("TIMER_TEST", "interstitialLoaded 3sec don't show ad");

                showAdOnLoad = false;

                loadingIndicator.hide();
                mainHolder.setVisibility(View.VISIBLE);

                if (!isDefaultSmsApp()) {

                    defaultAppHolder.setVisibility(View.VISIBLE);
                    startButtonHolder.setVisibility(View.GONE);
                } else {

                    defaultAppHolder.setVisibility(View.GONE);
                    startButtonHolder.setVisibility(View.VISIBLE);
                }

                if (startupTimer != null) {
                    startupTimer.cancel();
                    startupTimer = null;
                }
            }
        } else {

            Log.v("TIMER_TEST", "interstitialLoaded < 3sec");

            if (interstitialLoaded) {

                adLoadState = 1;
            } else {

                adLoadState = 2;
            }
        }
    }
}
