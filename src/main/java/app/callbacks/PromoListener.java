package app.callbacks;

import android.view.View;

/**
 * Callbacks for promo item clicks, status changes and error codes.
 */
public interface PromoListener {
    void onPromoClicked(View v, long id, String title, String link);

    void onStatus(int status, String message);

    void onError(int errorCode, String message);
}
