/*
 * Checks how long ServiceReceiver, the sending service, lives, using Robolectric's service
 * controller and a main looper advanced in virtual time rather than by real waiting.
 */
package com.fenrolio.smsapplication.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServiceReceiverTest {

    // Foreground with the "Sending…" notification while sending; a second start restarts
    // the 60 s countdown; the service stops itself when the countdown ends.
    @Test
    public void runsInForegroundUntilItsCountdownEnds() {
        // Flags 0 and start id 1; the later restart uses start id 2.
        ServiceController<ServiceReceiver> controller = Robolectric.buildService(ServiceReceiver.class).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        Notification notification = service.getLastForegroundNotification();
        assertEquals("Sending…", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("MY_CHANNEL", notification.getChannelId());

        // Timeline: start at 0 s, restart at 40 s, still running at 80 s, stopped by 101 s. That
        // is 61 s after the restart, so the countdown runs from the latest start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        controller.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertFalse(service.isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(service.isStoppedBySelf());
    }
}
