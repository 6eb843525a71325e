/*
 * Shows a general settings screen with four toggles stored as booleans in the GENERAL preferences,
 * a PIN setup entry and a native ad slot. onCreate sets up the global image loader, applies the
 * saved background and font, and copies each saved flag into its checkbox. onClick flips a
 * checkbox and writes the new state back, so the checkbox and the preference stay equal. Turning
 * on delayed sending and setting a PIN both go through dialogs, whose results return through
 * onDialogAction and the dismiss listener. Ad loading is requested at the end of onCreate, and the
 * loaded ad arrives in onNativeLoaded, which fills a template through populateNativeAdView.
 */
package com.fenrolio.smsapplication;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.VideoController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import app.ads.AppState;
import app.ads.AdManager;
import app.callbacks.DialogActionListener;
import app.dialog.DelayDialog;
import app.dialog.PinSetupDialog;
import app.listeners.GeneralBackClickListener;
import app.listeners.GeneralCallback;
import app.listeners.GeneralDismissListener;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.speed.quickly.sms.messenger.R;

public class GeneralActivity extends Activity implements View.OnClickListener, DialogActionListener, AdManager.FailureCallback, AdManager.NativeLoadCallback {

    public RelativeLayout lockAppButton, deliveryReportButton, setPasswordButton, popUpDialogButton, delayedMessageButton, mainNativeAdHolder;
    public CheckBox lockAppCheckBox, deliveryReportCheckBox, popUpDialogCheckBox, delayedMessageCheckBox;
    public TextView setPasswordText, lockAppText, deliveryReportText, popUpDialogText, delayedMessageText;
    public Typeface typeface;
    public RelativeLayout backgroundLayout;

    /**
     * Holds the background index last applied, so onResume reloads the drawable only when the
     * stored value has changed.
     */
    public int bgPosition = 0;
    /**
     * Static, so the value read from PIN_KEY in onCreate is shared by every instance. It is empty
     * when no PIN is stored, and in that case the lock toggle opens the PIN dialog instead.
     */
    public static String pinCode = "";

    public ImageLoader imageLoader;

    /**
     * Holds the ad now on screen, so it can be destroyed when it is replaced or when the activity
     * ends.
     */
    public UnifiedNativeAd nativeAd = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);

        // Configure and initialize the shared image loader
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        // Sets the default display options: images are cached on disk, stretched to the exact
        // target size and decoded at 32 bits per pixel.
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED);
        optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        DisplayImageOptions defaultOptions = optionsBuilder.build();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
        configBuilder.defaultDisplayImageOptions(defaultOptions);
        // A weak-reference memory cache lets cached bitmaps be collected when memory runs low.
        configBuilder.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache());
        ImageLoaderConfiguration config = configBuilder.build();
        // The loader is a process-wide singleton, so this configuration serves every later caller
        // of ImageLoader.getInstance().
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);


        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        mainNativeAdHolder = (RelativeLayout) findViewById(R.id.main_native_ad_holder);

        bgPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
        backgroundLayout = (RelativeLayout) findViewById(R.id.relativeBG);
        // Looks up drawable bg_N by name, so position 3 loads bg_3. getIdentifier returns 0 when
        // no such drawable exists.
        backgroundLayout.setBackgroundResource(getResources().getIdentifier("bg_" + bgPosition, "drawable", getPackageName()));

        // The font asset path comes from string resource fontN, where N is the FONT preference.
        // With no saved choice N defaults to 1, so string font1 names the asset.
        typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT", 1), "string", getPackageName())));
        TextView txtTittle =  (TextView) findViewById(R.id.txtTittle);
        txtTittle.setTypeface(typeface);

        findViewById(R.id.imgBack).setOnClickListener(this);

        setPasswordButton = (RelativeLayout) findViewById(R.id.btnSetPassword);
        setPasswordButton.setOnClickListener(this);
        setPasswordText = (TextView) findViewById(R.id.txtSetPassword);
        setPasswordText.setTypeface(typeface);

        lockAppButton = (RelativeLayout) findViewById(R.id.btnLockApp);
        lockAppButton.setOnClickListener(this);
        lockAppText = (TextView) findViewById(R.id.txtLockApp);
        lockAppText.setTypeface(typeface);

        deliveryReportButton = (RelativeLayout) findViewById(R.id.btnDeliveryReport);
        deliveryReportButton.setOnClickListener(this);
        deliveryReportText = (TextView) findViewById(R.id.txtDeliveryReport);
        deliveryReportText.setTypeface(typeface);

        popUpDialogButton = (RelativeLayout) findViewById(R.id.btnPopUpDialog);
        popUpDialogButton.setOnClickListener(this);
        popUpDialogText = (TextView) findViewById(R.id.txtPopUpDialog);
        popUpDialogText.setTypeface(typeface);

        delayedMessageButton = (RelativeLayout) findViewById(R.id.btnSendDelayedMessage);
        delayedMessageButton.setOnClickListener(this);
        delayedMessageText = (TextView) findViewById(R.id.txtSendDelayedMessage);
        delayedMessageText.setTypeface(typeface);

        // Each checkbox starts from its stored flag. Lock and delayed sending default to off,
        // while delivery reports and the pop-up dialog default to on.
        lockAppCheckBox = (CheckBox) findViewById(R.id.cbxLockApp);
        lockAppCheckBox.setChecked(getSharedPreferences("GENERAL", MODE_PRIVATE).getBoolean("LOCK_ENABLE", false));
        deliveryReportCheckBox = (CheckBox) findViewById(R.id.cbxDeliveryReport);
        deliveryReportCheckBox.setChecked(getSharedPreferences("GENERAL", MODE_PRIVATE).getBoolean("DELIVERY_REPORT_ENABLE", true));
        popUpDialogCheckBox = (CheckBox) findViewById(R.id.cbxPupUpDialog);
        popUpDialogCheckBox.setChecked(getSharedPreferences("GENERAL", MODE_PRIVATE).getBoolean("POPUP_DIALOG_ENABLE", true));
        delayedMessageCheckBox = (CheckBox) findViewById(R.id.cbxSendDelayedMessage);
        delayedMessageCheckBox.setChecked(getSharedPreferences("GENERAL", MODE_PRIVATE).getBoolean("DELAYED_ENABLE", false));

        // Reread on each onCreate, so a PIN stored since the last creation is seen here.
        pinCode = getSharedPreferences("PIN_KEY", MODE_PRIVATE).getString("PIN", "");

        // A view holds only one click listener, so this replaces the activity set on imgBack
        // above.
        findViewById(R.id.imgBack).setOnClickListener(new GeneralBackClickListener(this));

        // Ad loading failures are printed and ignored, so the settings screen still opens.
        try {
            AdManager.getInstance().loadNativeAd(this);
            AdManager.getInstance().loadAllInterstitials();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad along with the activity. The field is null when no ad ever loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set true on resume and false in onUserLeaveHint.
        AppState.getInstance().inForeground = true;
        // Reloads only when the stored position differs, for example after it was changed on
        // another screen while this one was paused.
        if (bgPosition != getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0)) {
            bgPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
            backgroundLayout.setBackgroundResource(getResources().getIdentifier("bg_" + bgPosition, "drawable", getPackageName()));
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        AppState.getInstance().inForeground = false;
    }

    @Override
    public void onBackPressed() {
        // A false result means no ad was shown, so the screen closes at once. Otherwise onFailure
        // closes it if the Back ad fails.
        if (!AdManager.getInstance().showInterstitial(getResources().getInteger(R.integer.Back), this)) {
            finish();
        }
    }

    @Override
    public void onFailure(int adID) {
        // Only a failure of the Back ad closes the screen; failures for other ad ids are ignored.
        if (adID == getResources().getInteger(R.integer.Back)) {
            finish();
        }
    }

    public void showPinDialog() {
        Dialog dialog = new PinSetupDialog(this, typeface);
        // Cancelable, so back dismisses the dialog, and the dismiss listener runs in either case.
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new GeneralDismissListener(this));
        dialog.show();
    }

    @Override
    public void onDialogAction(int viewId) {
        // Handles DelayDialog's buttons. OK turns delayed sending on and Cancel turns it off, and
        // each sets the checkbox and the stored flag together. Other ids are ignored.
        switch (viewId) {
            case R.id.btnDialogDelaySMSOk:
                delayedMessageCheckBox.setChecked(true);
                getSharedPreferences("GENERAL", MODE_PRIVATE).edit().putBoolean("DELAYED_ENABLE", true).apply();
                break;

            case R.id.btnDialogDelaySMSCancel:
                delayedMessageCheckBox.setChecked(false);
                getSharedPreferences("GENERAL", MODE_PRIVATE).edit().putBoolean("DELAYED_ENABLE", false).apply();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetPassword:
                showPinDialog();
                break;

            case R.id.btnLockApp:
                // With no PIN the lock cannot be turned on. The PIN dialog opens instead and the
                // checkbox stays unchanged.
                if (pinCode.equals("")) {
                    showPinDialog();
                } else {
                    // Flips the box first and then stores its new state, so the preference always
                    // matches what is shown.
                    lockAppCheckBox.setChecked(!lockAppCheckBox.isChecked());
                    getSharedPreferences("GENERAL", MODE_PRIVATE).edit().putBoolean("LOCK_ENABLE", lockAppCheckBox.isChecked()).apply();
                }
                break;

            case R.id.btnDeliveryReport:
                deliveryReportCheckBox.setChecked(!deliveryReportCheckBox.isChecked());
                getSharedPreferences("GENERAL", MODE_PRIVATE).edit().putBoolean("DELIVERY_REPORT_ENABLE", deliveryReportCheckBox.isChecked()).apply();
                break;

            case R.id.btnPopUpDialog:
                popUpDialogCheckBox.setChecked(!popUpDialogCheckBox.isChecked());
                getSharedPreferences("GENERAL", MODE_PRIVATE).edit().putBoolean("POPUP_DIALOG_ENABLE", popUpDialogCheckBox.isChecked()).apply();
                break;

            case R.id.btnSendDelayedMessage:
                // Turning delayed sending on goes through DelayDialog, whose buttons arrive in
                // onDialogAction. Turning it off happens immediately.
                if (!delayedMessageCheckBox.isChecked()) {
                    Dialog dialog = new DelayDialog(this, this);
                    dialog.show();
                } else {
                    delayedMessageCheckBox.setChecked(false);
                    getSharedPreferences("GENERAL", MODE_PRIVATE).edit().putBoolean("DELAYED_ENABLE", false).apply();
                }
                break;


        }
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {
        // Destroys the previous ad before taking the new one, so only one ad is held at a time.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        // Inflated without a parent, and attached to the holder only after it has been filled.
        UnifiedNativeAdView adTemplate = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad, null);
        this.nativeAd = nativeAd;
        try {
            populateNativeAdView(this.nativeAd, adTemplate);
            if (mainNativeAdHolder != null) {
                // Clears any earlier ad view so the holder shows exactly one.
                mainNativeAdHolder.removeAllViews();
                mainNativeAdHolder.addView(adTemplate);
                mainNativeAdHolder.setVisibility(View.VISIBLE);
                Log.e("NATIVE", "ADDED!");
            }
        } catch (Exception e) {
            // If filling the template fails, the holder is left as it was, but the new ad is
            // already stored in the field.
            e.printStackTrace();
        }
    }


    public final void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController videoController = nativeAd.getVideoController();
        // Video lifecycle events are delivered to GeneralCallback.
        videoController.setVideoLifecycleCallbacks(new GeneralCallback(this));

        MediaView mediaView = (MediaView) adView.findViewById(R.id.mediaView);
        ImageView mainImage = (ImageView) adView.findViewById(R.id.imgMainImage);

        // Only one of the two media views stays visible. Video ads use the MediaView; other ads
        // show their first image, so an empty image list throws here and onNativeLoaded catches
        // it.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImage.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImage);
            mediaView.setVisibility(View.GONE);
            mainImage.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }


        // The casts below need these ids to be TextViews in the native_ad layout.
        adView.setHeadlineView(adView.findViewById(R.id.txtTittle));
        adView.setBodyView(adView.findViewById(R.id.txtBody));
        adView.setCallToActionView(adView.findViewById(R.id.btnCTA));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getBodyView()).setClickable(true);
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
