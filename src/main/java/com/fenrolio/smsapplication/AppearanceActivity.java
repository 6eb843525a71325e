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

import app.listeners.AppearanceBackClickListener;
import app.listeners.AppearanceCallback;
import app.listeners.FontDismissListener;
import app.sms.core.ads.AdManager;
import app.ads.AppState;
import app.dialog.FontChooserDialog;
import c.b.b.a.a.b.j;
import c.b.b.a.a.k;
import ads.mediation.client.db;
import ads.mediation.client.ha;
import c.d.a.b.d_2;
import c.d.a.b.e_2;
import c.d.a.b.g_2;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.promotion.PromoWall;

/**
 * Settings screen that opens the background, bubble, font and keyboard pickers. It also receives
 * interstitial failures and native ad loads.
 */
public class AppearanceActivity extends Activity implements View.OnClickListener, AdManager.FailureCallback, AdManager.NativeLoadCallback {
    public Typeface tf;
    public TextView txtTittle, txtSetBackground, txtSetBubbles, txtSetFont, txtKeyboards;

    public RelativeLayout relativeBG, btnSetBackground, btnSetBubbles, btnSetFont, btnKeyboards;
    public RelativeLayout nativeAdHolder;

    public e_2 imageLoader;

    public int positionBG = 0;

    public j nativeAd = null;

    /**
     * Reapplies the current tf field only, so a caller that picks a new font must assign tf first.
     */
    public static void refreshTypeface(AppearanceActivity activity) {
        activity.applyTypeface();
    }

    /**
     * Requires all five title views to have been found. Before onCreate has looked them up, this
     * throws a NullPointerException.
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
        // The screen only finishes here when no interstitial was shown. If the Back interstitial
        // fails, onFailure finishes it instead.
        if (!adManager.showInterstitial(getResources().getInteger(R.integer.Back), this)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetBackground: {
                Intent intent = new Intent(this, BBSetActivity.class);
                // A threadID of -1 makes BBSetActivity read and write the app-wide keys instead of
                // per-thread ones. Type 1 picks backgrounds, and any other type picks bubbles.
                intent.putExtra("threadID", -1);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            }

            case R.id.btnSetBubbles: {
                Intent intent = new Intent(this, BBSetActivity.class);
                intent.putExtra("threadID", -1);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            }

            case R.id.btnSetFont: {
                Dialog floatPermission = new FontChooserDialog(AppearanceActivity.this, -1);
                floatPermission.show();
                // The listener is attached after show(), but it still fires when the dialog is
                // later dismissed.
                floatPermission.setOnDismissListener(new FontDismissListener(this));
                break;
            }

            case R.id.btnKeyboards: {
                Intent keyboardPermission = new Intent(AppearanceActivity.this, PromoWall.class);
                startActivity(keyboardPermission);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appearance);

        d_2.a_2 optionsBuilder = new d_2.a_2();
        optionsBuilder.i = true;
        optionsBuilder.j = c.d.a.b.a.d_2.EXACTLY_STRETCHED;
        optionsBuilder.a(Bitmap.Config.ARGB_8888);
        d_2 defaultOptions = optionsBuilder.a();
        g_2.a_2 configBuilder = new g_2.a_2(this);
        configBuilder.w = defaultOptions;
        configBuilder.a(new c.d.a.a.b.a.c_2());
        g_2 config = configBuilder.a();
        // The options and config are built completely before they are handed to the shared loader.
        imageLoader = e_2.a();

        imageLoader.a(config);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Status bar colour can only be set from API 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(b.i.b.a_2.a(AppearanceActivity.this, R.color.status_bar_color));
        }

        nativeAdHolder = (RelativeLayout) findViewById(R.id.main_native_ad_holder);

        SharedPreferences positionMSG = getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE);
        positionBG = positionMSG.getInt("POSITION", 0);
        relativeBG = (RelativeLayout) findViewById(R.id.relativeBG);
        // When no bg_<n> drawable exists, the identifier is 0, and setBackgroundResource(0) clears
        // the background.
        int resID = getResources().getIdentifier("bg_" + positionBG, "drawable", getPackageName());
        relativeBG.setBackgroundResource(resID);


        SharedPreferences fontPrefs = getSharedPreferences("FONT_APP", Context.MODE_PRIVATE);
        // The default font index is 1. A stored index with no matching font<n> string makes
        // getString throw.
        int position = fontPrefs.getInt("FONT", 1);
        tf = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + position, "string", getPackageName())));

        txtTittle = (TextView) findViewById(R.id.txtTittle);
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

        // Must run after the text views below are looked up.
        applyTypeface();

        // Ad loading failures are caught so they never stop the screen from opening.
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
        // Releases the native ad still held, if any.
        if (nativeAd != null) nativeAd.a();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.getInstance().inForeground = true;

        // The background is reloaded only when BBSetActivity has stored a different app-wide
        // position since it was last read.
        if (positionBG != getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE).getInt("POSITION", 0)) {
            SharedPreferences positionMSG = getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE);
            positionBG = positionMSG.getInt("POSITION", 0);
            int resID = getResources().getIdentifier("bg_" + positionBG, "drawable", getPackageName());
            relativeBG.setBackgroundResource(resID);
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving through Home or another app clears the foreground flag. Back does not pass
        // through here.
        AppState.getInstance().inForeground = false;
    }

    @Override
    public void onFailure(int id) {
        // Only a failed Back interstitial closes the screen. Other ids are ignored.
        if (id == getResources().getInteger(R.integer.Back)) {
            finish();
        }
    }

    @Override
    public void onNativeLoaded(j ad) {
        // Releases the ad being replaced before the field is overwritten.
        if (nativeAd != null) nativeAd.a();

        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(R.layout.native_ad, null);

        // Assigned before populating, so onDestroy still releases the ad if populating throws.
        nativeAd = ad;

        // Casting and indexing in populateNativeAd can throw. The holder is then left unchanged.
        try {
            populateNativeAd(nativeAd, adView);

            // When the layout has no holder, the ad is populated but never shown.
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

    public final void populateNativeAd(j nativeAd, UnifiedNativeAdView adView) {
        k vc = nativeAd.e();

        vc.a(new AppearanceCallback(this));

        MediaView mediaView = adView.findViewById(R.id.mediaView);
        ImageView mainImageView = adView.findViewById(R.id.imgMainImage);

        // Exactly one of the media view and the static image is registered, and the other is
        // hidden.
        if (vc.a()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // Uses the first image of the ad. An empty list or a different ad class throws, which
            // onNativeLoaded catches.
            mainImageView.setImageDrawable(((ha) ((db) nativeAd).b.get(0)).b);
        }

        adView.setHeadlineView(adView.findViewById(R.id.txtTittle));
        adView.setBodyView(adView.findViewById(R.id.txtBody));
        adView.setCallToActionView(adView.findViewById(R.id.btnCTA));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
        ((TextView) adView.getBodyView()).setText(nativeAd.b());
        ((TextView) adView.getBodyView()).setClickable(true);
        ((TextView) adView.getCallToActionView()).setText(nativeAd.c());

        // Called after every asset view is registered and filled, so the ad binds to complete
        // views.
        adView.setNativeAd(nativeAd);
    }
}
