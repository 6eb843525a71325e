/*
 * Shows the privacy policy text with clickable links and requests every interstitial when created.
 * Pressing back first offers the Back interstitial and then closes the screen.
 */
package com.fenrolio.smsapplication;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.TextView;

import app.ads.AdManager;
import app.listeners.PrivacyBackListener;

import com.speed.quickly.sms.messenger.R;

public class PrivacyPolicyActivity extends Activity implements AdManager.FailureCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.status_bar_color));
        }


        ((TextView) findViewById(R.id.txtPrivacyPolicyBody)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.txtPrivacyPolicyLink)).setMovementMethod(LinkMovementMethod.getInstance());



        // The back icon is handled by PrivacyBackListener.
        findViewById(R.id.imgBack).setOnClickListener(new PrivacyBackListener(this));

        try {
            AdManager.getInstance().loadAllInterstitials();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes at once when no ad is shown. Otherwise onFailure closes the screen if the Back ad
        // fails, and it ignores other ad ids.
        if (!AdManager.getInstance().showInterstitial(getResources().getInteger(R.integer.Back), this)) {
            finish();
        }
    }

    @Override
    public void onFailure(int adID) {
        if (adID == getResources().getInteger(R.integer.Back)) {
            finish();
        }
    }
}
