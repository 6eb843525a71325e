/*
 * Robolectric tests of AdManager's interstitial slots. setUp clears the singleton and initializes
 * it with a live activity, a no-op failure callback and a recorder of load results. idle() runs
 * the main looper so that queued load and close callbacks happen before the next assertion. Closed
 * ads report their slot id into the closed list.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final List<Integer> closed = new ArrayList<>();
    private final List<Boolean> loads = new ArrayList<>();
    private final AdManager.FailureCallback onClosed = closed::add;
    private AdManager ads;

    @Before
    public void setUp() {
        // The singleton persists across tests, so it is cleared to start each test with no loaded
        // ads.
        AdManager.instance = null;
        ads = AdManager.getInstance();
        ads.initialize(Robolectric.buildActivity(Activity.class).setup().get(), id -> { }, loads::add);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void slotCountdownShowsFirstCallThenEveryRateCalls() {
        ads.loadAllInterstitials();
        idle();
        // Back slot, rate 3: the first call shows at once, then every third call does.
        boolean[] expected = {true, false, false, true, false, false, true};
        for (int call = 0; call < expected.length; call++) {
            assertEquals("call " + call, expected[call], ads.showInterstitial(0, onClosed));
            idle();
        }
        assertEquals(List.of(0, 0, 0), closed);
        // Slot 7 is not one of the configured slots, so nothing is shown.
        assertFalse(ads.showInterstitial(7, onClosed));
    }

    @Test
    public void notLoadedSlotFallsBackToExitAdThenRetriesAtOnce() {
        ads.loadAllInterstitials();
        idle();
        // Exit slot, rate 1: the shown ad is used up until its close reloads it.
        assertTrue(ads.showInterstitial(1, onClosed));
        // Cleared so the next assertion proves the failed call stored its callback.
        ads.failureCallback = null;
        assertFalse(ads.showInterstitial(1, onClosed));
        // A slot that is not loaded yet returns false and keeps the caller's callback as
        // failureCallback.
        assertSame(onClosed, ads.failureCallback);
        idle();
        assertEquals(List.of(1), closed);
        assertTrue(ads.showInterstitial(1, onClosed));
        AdManager.FailureCallback other = id -> { };
        assertFalse(ads.showExitInterstitial(1, other));
        assertSame(other, ads.failureCallback);
    }

    @Test
    public void startInterstitialShowsOnlyWhenLoaded() {
        assertFalse(ads.showStartInterstitial(onClosed));
        ads.startInterstitial = ads.new Interstitial(ads.context, ads.failureCallback, ads.loadCallback, "start-unit", 2);
        // An empty unit id makes this ad's load fail, which is recorded as false in loads.
        AdManager.Interstitial broken = ads.new Interstitial(ads.context, ads.failureCallback, ads.loadCallback, "", 3);
        AdManager.FailureCallback unchanged = ads.failureCallback;
        assertFalse(ads.showStartInterstitial(onClosed));
        idle();
        // The real unit loaded (true) and the empty one failed (false), in creation order.
        assertEquals(List.of(true, false), loads);
        assertFalse(broken.showStartIfAllowed(onClosed));
        assertSame(unchanged, ads.failureCallback);
        assertTrue(ads.showStartInterstitial(onClosed));
        // A start ad is used once; a second call fails until it is reloaded.
        assertFalse(ads.showStartInterstitial(onClosed));
        idle();
        assertEquals(List.of(2), closed);
    }
}
