/*
 * Opens the promoted app's store link through a VIEW intent started from the promo wall when a
 * view is clicked. The link is read from the wall's loader at click time, and if no activity can
 * handle the intent, a short toast is shown instead.
 */
package app.promo.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fenrolio.smsapplication.promotion.PromoWall;

public class PromoStoreClickListener implements View.OnClickListener {

    public final PromoWall.LoadAppsTask wall;

    public PromoStoreClickListener(PromoWall.LoadAppsTask wall) {
        this.wall = wall;

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(wall.promoWall.appLoader.oneAppGooglePlayLink));
        try {
            wall.promoWall.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(wall.promoWall.getApplicationContext(),
                    "Error while starting Google Play Store, please try again later!", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
