/*
 * Opens the promo screen and drains the main looper so the list is bound, then expects three rows.
 * Tapping the image in the second row must start an ACTION_VIEW intent carrying that item's market
 * link, so each row is tied to its own configured link.
 */
package com.fenrolio.smsapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.speed.quickly.sms.messenger.R;

@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {

    @Test
    public void listsConfiguredItemsAndOpensTheTappedOnesLink() {
        PromoActivity activity = Robolectric.buildActivity(PromoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerPromo);
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).findViewById(R.id.imgPromo).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.weather", intent.getDataString());
    }
}
