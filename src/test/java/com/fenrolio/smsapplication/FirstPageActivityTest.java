/*
 * Tests the start screen, which waits out a timer while showing a native ad and then shows either
 * a default-SMS prompt or a start button. Both paths end by opening ConversationsActivity and
 * finishing. setUp clears AdManager.instance so that no ad manager from an earlier test carries
 * over. idle advances the main looper's clock, which is how the timer is driven without real
 * waiting.
 */
package com.fenrolio.smsapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ads.AdManager;
import host.Host;

import com.speed.quickly.sms.messenger.R;

@RunWith(RobolectricTestRunner.class)
public class FirstPageActivityTest {

    @Before
    public void setUp() {
        Host.installProviders();
        AdManager.instance = null;
    }

    private static void idle(long millis) {
        // idleFor moves the looper clock forward by the given time and runs every task that falls
        // due within it, in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertOpensConversations(FirstPageActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notDefaultWaitsOutTimerAcrossPauseThenAsksForTheSmsRole() {
        ActivityController<FirstPageActivity> controller = Robolectric.buildActivity(FirstPageActivity.class).setup();
        FirstPageActivity activity = controller.get();
        View main = activity.findViewById(R.id.relativeHolder);
        TextView headline = activity.nativeAdHolder.findViewById(R.id.txtTittle);
        assertEquals("Stand-in ad", headline.getText().toString());

        // The timer runs for 2 s, is paused, then runs again. After 900 ms the main view is still
        // hidden and after 1200 ms it is shown, which places the 3 s mark between the two checks.
        idle(2000);
        controller.pause();
        idle(20000); // a paused timer neither ticks nor finishes
        assertEquals(View.GONE, main.getVisibility());
        controller.resume();
        idle(900); // 8 s were left: the 3 s mark is 1 s away
        assertEquals(View.GONE, main.getVisibility());
        idle(300); // start interstitial shown and closed
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeDefaultAppHolder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeBtnStartHolder).getVisibility());

        activity.findViewById(R.id.btnDefaultSMSOK).performClick();
        // The role request that the button starts is answered here. Once it is accepted, the
        // screen moves on to the conversations.
        assertTrue(Host.acceptDefaultSmsRole(activity));
        assertOpensConversations(activity);
    }

    @Test
    public void defaultAppGetsStartButtonOrGoesStraightToConversations() {
        FirstPageActivity waiting = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        // The app becomes the default only after setup, so when the timer ends this instance shows
        // the start button instead of the default-app prompt.
        Host.makeDefaultSmsApp();
        idle(4000);
        assertEquals(View.GONE, waiting.findViewById(R.id.relativeDefaultAppHolder).getVisibility());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.relativeBtnStartHolder).getVisibility());
        waiting.findViewById(R.id.btnStartApp).performClick();
        assertOpensConversations(waiting);

        // An instance created while the app is already the default opens the conversations and
        // finishes during setup, with no click.
        FirstPageActivity launched = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        assertOpensConversations(launched);
    }
}
