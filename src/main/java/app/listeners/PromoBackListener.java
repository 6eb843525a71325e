/*
 * Click handler for a back control on the promo screen; it delegates to the activity's
 * onBackPressed, so normal back behavior applies.
 */
package app.listeners;

import android.view.View;

import com.fenrolio.smsapplication.PromoActivity;

public class PromoBackListener implements View.OnClickListener {
    public final PromoActivity activity;

    public PromoBackListener(PromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
