/*
 * Runs the promo wall activity under Robolectric against the promo server that Host starts. With
 * the server up, it checks that the fetched list and the single promoted app are shown, and that
 * tapping either opens a store link. With the server down, only the empty-state text may show.
 * Opening polls because the wall loads its lists on a background thread.
 */
package com.fenrolio.smsapplication.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import com.speed.quickly.sms.messenger.R;

@RunWith(RobolectricTestRunner.class)
public class PromoWallTest {

    @After
    public void tearDown() {
        // Stops the server after every test, so a server left running never feeds the next test's
        // wall.
        Host.stopPromoServer();
    }

    /** Opens the wall and waits for its background load to end. */
    private static PromoWall open() throws InterruptedException {
        PromoWall wall = Robolectric.buildActivity(PromoWall.class).setup().get();
        // Polls at most 100 times, 50 ms apart (about 5 s), until either the adapter is set or the
        // empty text shows. Idling the main looper on each pass runs what the background load
        // posted back.
        for (int i = 0; i < 100 && wall.promoRecycler.getAdapter() == null
                && wall.emptyListText.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle lets layout and the final posted work finish before the caller reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return wall;
    }

    private static String clickAndGetLink(PromoWall wall, View view) {
        view.performClick();
        // Robolectric records the started intent instead of launching it; a click that started
        // nothing yields null here.
        Intent intent = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void listsOtherAppsAndOneAppPromoAndOpensStoreLinks() throws Exception {
        Host.startPromoServer();
        PromoWall wall = open();
        // Three rows from the server's app list; the second row is read by child index 1.
        assertEquals(3, wall.promoRecycler.getAdapter().getItemCount());
        View second = wall.promoRecycler.getChildAt(1);
        assertEquals("Weather Today", ((TextView) second.findViewById(R.id.latestAppTitle)).getText().toString());
        assertEquals("market://details?id=com.example.weathertoday", clickAndGetLink(wall, second));

        // The single promoted app is shown in its own layer, apart from the list.
        assertEquals(View.VISIBLE, wall.promoAppLayer.getVisibility());
        assertEquals("Photo Collage Maker", wall.onePromoTitle.getText().toString());
        assertEquals("market://details?id=com.example.photocollage", clickAndGetLink(wall, wall.onePromoButton));
    }

    @Test
    public void showsEmptyStateWhenServerIsDown() throws Exception {
        Host.stopPromoServer();
        PromoWall wall = open();
        assertEquals(View.VISIBLE, wall.emptyListText.getVisibility());
        assertEquals(View.GONE, wall.promoRecycler.getVisibility());
        assertEquals(View.GONE, wall.promoAppLayer.getVisibility());
    }
}
