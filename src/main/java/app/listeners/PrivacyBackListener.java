/*
 * Click handler for a back control on the privacy policy screen; it delegates to the activity's
 * onBackPressed, so normal back behavior applies.
 */
package app.listeners;

import android.view.View;

import com.fenrolio.smsapplication.PrivacyPolicyActivity;

public class PrivacyBackListener implements View.OnClickListener {
    public final PrivacyPolicyActivity activity;

    public PrivacyBackListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
