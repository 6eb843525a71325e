/*
 * Settings screen that opens the background and bubble pickers, a font chooser or a promotion
 * screen, shows a native ad, and puts an interstitial in front of the back button. onCreate
 * restores the saved background index and font from shared preferences, binds the views and only
 * then styles them, because applyTypeface dereferences those lookups. onResume re-reads the
 * background index, so a choice saved by the picker shows on return. The current native ad lives
 * in one field and is destroyed before it is replaced and in onDestroy. populateNativeAd fills a
 * freshly inflated view before it is swapped into the holder.
 */
package com.fenrolio.smsapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.listeners.AppearanceBackClickListener;
import app.listeners.AppearanceCallback;
import app.listeners.FontDismissListener;
import app.ads.AdManager;
import app.ads.AppState;
import app.dialog.FontChooserDialog;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.VideoController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.promotion.PromoWall;

public class AppearanceActivity extends Activity implements View.OnClickListener, AdManager.FailureCallback, AdManager.NativeLoadCallback {
    /**
     * One typeface is shared by all five labels; reassigning it changes nothing on screen until
     * applyTypeface runs again.
     */
    public Typeface tf;
    public TextView txtTittle, txtSetBackground, txtSetBubbles, txtSetFont, txtKeyboards;

    public RelativeLayout relativeBG, btnSetBackground, btnSetBubbles, btnSetFont, btnKeyboards;
    public RelativeLayout nativeAdHolder;

    public ImageLoader imageLoader;

    /**
     * Background index currently shown. onResume compares it with the stored index and skips the
     * resource lookup when they match.
     */
    public int positionBG = 0;

    /**
     * Ad currently bound to the holder, or null before the first load. It is destroyed before a
     * new ad replaces it and when the activity is destroyed.
     */
    public UnifiedNativeAd nativeAd = null;

    /**
     * Static entry point that restyles the labels of the given instance with that instance's
     * current tf.
     */
    public static void refreshTypeface(AppearanceActivity activity) {
        activity.applyTypeface();
    }

    /**
     * Throws a NullPointerException if called before onCreate has looked up all five text views.
     */
    public final void applyTypeface() {
        txtTittle.setTypeface(tf);
        txtSetBackground.setTypeface(tf);
        txtSetBubbles.setTypeface(tf);
        txtSetFont.setTypeface(tf);
        txtKeyboards.setTypeface(tf);
    }

    @Override
    public void onBackPressed() {
        AdManager adManager = AdManager.getInstance();
        // When showInterstitial returns false, no ad is shown and the screen closes at once. When
        // it returns true, the activity stays open and closing is left to onFailure for the same
        // Back id.
        if (!adManager.showInterstitial(getResources().getInteger(R.integer.Back), this)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetBackground: {
                Intent intent = new Intent(this, BBSetActivity.class);
                // threadID -1 makes the picker store the choice under the app-wide POSITION key
                // rather than a per-conversation one. type 1 selects backgrounds.
                intent.putExtra("threadID", -1);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            }

            case R.id.btnSetBubbles: {
                Intent intent = new Intent(this, BBSetActivity.class);
                intent.putExtra("threadID", -1);
                // type 2 selects bubbles; the picker treats every type other than 1 the same way.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            }

            case R.id.btnSetFont: {
                Dialog fontDialog = new FontChooserDialog(AppearanceActivity.this, -1);
                fontDialog.show();
                fontDialog.setOnDismissListener(new FontDismissListener(this));
                break;
            }

            case R.id.btnKeyboards: {
                startActivity(new Intent(AppearanceActivity.this, PromoWall.class));
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appearance);

        // Sets Universal Image Loader defaults for every later display call: disk caching, exact
        // stretched scaling and full 32-bit ARGB bitmaps, plus a weak-reference memory cache whose
        // bitmaps can be reclaimed under memory pressure.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED);
        optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        DisplayImageOptions defaultOptions = optionsBuilder.build();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
        configBuilder.defaultDisplayImageOptions(defaultOptions);
        configBuilder.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache());
        ImageLoaderConfiguration config = configBuilder.build();
        imageLoader = ImageLoader.getInstance();

        // init configures the process-wide singleton. Once it is initialized, the library ignores
        // a later call with a new configuration rather than applying it.
        imageLoader.init(config);


        // Keeps the status bar visible and lets the window shrink when the keyboard opens.
        // setStatusBarColor only exists from Lollipop onward, hence the version check.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(AppearanceActivity.this, R.color.status_bar_color));
        }

        nativeAdHolder = (RelativeLayout) findViewById(R.id.main_native_ad_holder);

        SharedPreferences bgPrefs = getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE);
        // Index 0 is the fallback when nothing has been saved yet. This is the same key that
        // BBSetActivity writes for the app-wide choice.
        positionBG = bgPrefs.getInt("POSITION", 0);
        relativeBG = (RelativeLayout) findViewById(R.id.relativeBG);
        // The index picks a drawable by name, so 3 resolves bg_3. getIdentifier returns 0 for a
        // name with no drawable, and setBackgroundResource(0) leaves the layout with no
        // background.
        int resID = getResources().getIdentifier("bg_" + positionBG, "drawable", getPackageName());
        relativeBG.setBackgroundResource(resID);


        SharedPreferences fontPrefs = getSharedPreferences("FONT_APP", Context.MODE_PRIVATE);
        // The font index defaults to 1 and names a string resource such as font1, whose text is
        // the asset path given to createFromAsset. A missing resource makes getString throw, and
        // onCreate fails.
        int position = fontPrefs.getInt("FONT", 1);
        tf = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + position, "string", getPackageName())));

        txtTittle = (TextView) findViewById(R.id.txtTittle);
        // The back arrow uses its own listener object, which holds this activity, instead of the
        // shared onClick switch.
        findViewById(R.id.imgBack).setOnClickListener(new AppearanceBackClickListener(this));
        btnSetBackground = (RelativeLayout) findViewById(R.id.btnSetBackground);
        btnSetBackground.setOnClickListener(this);
        txtSetBackground = (TextView) findViewById(R.id.txtSetBackground);
        btnSetBubbles = (RelativeLayout) findViewById(R.id.btnSetBubbles);
        btnSetBubbles.setOnClickListener(this);
        txtSetBubbles = (TextView) findViewById(R.id.txtSetBubbles);
        btnSetFont = (RelativeLayout) findViewById(R.id.btnSetFont);
        btnSetFont.setOnClickListener(this);
        txtSetFont = (TextView) findViewById(R.id.txtSetFont);
        btnKeyboards = (RelativeLayout) findViewById(R.id.btnKeyboards);
        btnKeyboards.setOnClickListener(this);
        txtKeyboards = (TextView) findViewById(R.id.txtKeyboards);

        // Must come after the five text view lookups above, which it dereferences.
        applyTypeface();

        // Ad setup failures are printed and swallowed so the screen still opens. The native ad
        // arrives later through onNativeLoaded.
        try {
            AdManager adManager = AdManager.getInstance();
            adManager.loadNativeAd(this);
            adManager.loadAllInterstitials();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad; the field is null when no ad ever arrived.
        if (nativeAd != null) nativeAd.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.getInstance().inForeground = true;

        // The picker can change the stored app-wide index while this screen is paused. When the
        // stored value equals the one shown, the background is left untouched.
        if (positionBG != getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE).getInt("POSITION", 0)) {
            SharedPreferences bgPrefs = getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE);
            positionBG = bgPrefs.getInt("POSITION", 0);
            int resID = getResources().getIdentifier("bg_" + positionBG, "drawable", getPackageName());
            relativeBG.setBackgroundResource(resID);
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Only moves to the background that the user starts, such as pressing Home, reach this
        // hook; onResume sets the flag back to true.
        AppState.getInstance().inForeground = false;
    }

    @Override
    public void onFailure(int id) {
        // Only a failure of the Back interstitial closes the screen, which completes the back
        // press that onBackPressed deferred. Failures for other ids are ignored.
        if (id == getResources().getInteger(R.integer.Back)) {
            finish();
        }
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd ad) {
        // The previous ad is destroyed before the new one is stored, so at most one ad stays
        // alive.
        if (nativeAd != null) nativeAd.destroy();

        // A fresh view is inflated for every load. With a null parent, the view gets its layout
        // params from the holder when it is added.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(R.layout.native_ad, null);

        nativeAd = ad;

        // Indexing in populateNativeAd can throw. The holder is then left unchanged.
        try {
            populateNativeAd(nativeAd, adView);

            // Clearing the holder first means repeated loads replace the ad view instead of
            // stacking new ones.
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

    public final void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Lifecycle callbacks are registered on the controller whether or not the ad has video.
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new AppearanceCallback(this));

        MediaView mediaView = adView.findViewById(R.id.mediaView);
        ImageView mainImageView = adView.findViewById(R.id.imgMainImage);

        // A video ad binds the media view and hides the static image; otherwise the image is bound
        // and the media view hidden. Either way, exactly one of the two stays visible.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // Uses the first image of the ad. An empty list throws, which
            // onNativeLoaded catches.
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        // Headline, body and call-to-action views are registered here, before setNativeAd at the
        // end, which binds the ad to the views registered at that moment.
        adView.setHeadlineView(adView.findViewById(R.id.txtTittle));
        adView.setBodyView(adView.findViewById(R.id.txtBody));
        adView.setCallToActionView(adView.findViewById(R.id.btnCTA));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getBodyView()).setClickable(true);
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        adView.setNativeAd(nativeAd);
    }
}
