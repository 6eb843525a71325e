package com.fenrolio.smsapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.speed.quickly.sms.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;


import app.ads.Notifier;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class NewSMSActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.loadPhone();
        Host.makeDefaultSmsApp();
        // App statics outlive a test: drop earlier tests' observers and sent texts.
        Notifier.instance.deleteObservers();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    private static NewSMSActivity open(Intent intent) {
        NewSMSActivity a = Robolectric.buildActivity(NewSMSActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks recipients the way the chips field takes them: one "Name <number>, " entry at a time. */
    private static NewSMSActivity compose(String message, String... recipients) {
        NewSMSActivity a = open(null);
        for (String r : recipients) {
            a.recipientsView.append(r);
            idle();
        }
        a.messageText.setText(message);
        return a;
    }

    private static void send(NewSMSActivity a) {
        a.sendButton.performClick();
        idle();
    }

    private int rows(String selection) {
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://sms"), null, selection, null, null)) {
            return c.getCount();
        }
    }

    private static ShadowSmsManager radio() {
        return shadowOf(SmsManager.getDefault());
    }

    /** Opens the screen for an sms:/smsto: link as other apps build it (number encoded) and sends text to it. */
    private static NewSMSActivity sendToLink(String scheme, String number, String text) {
        NewSMSActivity a = open(new Intent(Intent.ACTION_SENDTO, Uri.fromParts(scheme, number, null)));
        // The field has the focus when the screen opens; moving to the message box turns the text into a chip.
        a.recipientsView.requestFocus();
        a.messageText.requestFocus();
        a.messageText.setText(text);
        send(a);
        return a;
    }

    /** An sms: intent names the recipient; sending files the text into its thread and opens the conversation. */
    @Test
    public void sendsToIntentRecipientAndOpensConversation() {
        NewSMSActivity a = sendToLink("sms", "+15552019876", "Hello Tom");
        assertEquals("Hello Tom", radio().getLastSentTextMessageParams().getText());
        assertEquals("+15552019876", radio().getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(1, rows("thread_id=2 AND type=4 AND body='Hello Tom'"));
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(SingleConversationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2L, opened.getLongExtra("threadID", -1));
        assertEquals("+15552019876, ", opened.getStringExtra("numbers"));
        assertTrue(a.isFinishing());
        sendToLink("smsto", "+46 70 123 45 67", "Hej");
        assertEquals("+46701234567", radio().getLastSentTextMessageParams().getDestinationAddress());
        // 100 Cyrillic letters: over the 70 Unicode characters of one part, so two parts.
        sendToLink("smsto", "+46 70 123 45 67", "\u0416".repeat(100));
        assertEquals(2, radio().getLastSentMultipartTextMessageParams().getParts().size());
    }

    /** Several chips share one new thread, each recipient gets the text. */
    @Test
    public void sendsToSeveralRecipientsInNewThread() {
        NewSMSActivity a = compose("Dinner at 8?", "Anna Berg <+1 555-201-3344>, ", "Tom Hale <+1 555-201-9876>, ");
        send(a);
        assertEquals(2, rows("type=4 AND body='Dinner at 8?'"));
        assertEquals(2, rows("thread_id=" + a.threadId + " AND body='Dinner at 8?'"));
        assertTrue(a.threadId > 3);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(a.threadId, opened.getLongExtra("threadID", -1));
        assertEquals(2, opened.getStringExtra("numbers").split(", ").length);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** No recipient, an unusable one, or no text: their toasts, and nothing is sent. */
    @Test
    public void refusesMissingRecipientOrText() {
        NewSMSActivity a = compose("Hi");
        send(a);
        assertEquals(a.getString(R.string.please_enter_valid_contact), ShadowToast.getTextOfLatestToast());
        a = compose("Hi", "abc, ");
        send(a);
        assertEquals(a.getString(R.string.please_enter_valid_contact), ShadowToast.getTextOfLatestToast());
        a = compose("", "Anna Berg <+1 555-201-3344>, ");
        send(a);
        assertEquals(a.getString(R.string.cant_send_empty_message), ShadowToast.getTextOfLatestToast());
        assertNull(radio().getLastSentTextMessageParams());
        assertEquals(0, rows("type=4"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Delayed path: the text in the box when the 1 s countdown ends is sent. */
    @Test
    public void delayedSendTakesEditedText() throws Exception {
        app.getSharedPreferences("GENERAL", 0).edit().putBoolean("DELAYED_ENABLE", true).apply();
        app.getSharedPreferences("DELAY_SMS", 0).edit().putInt("VALUE", 1).apply();
        NewSMSActivity a = compose("First", "Anna Berg <+1 555-201-3344>, ");
        send(a);
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        assertEquals(View.GONE, a.sendButton.getVisibility());
        a.messageText.setText("Second");
        a.sendThread.join(5000);
        idle();
        assertEquals("Second", radio().getLastSentTextMessageParams().getText());
        assertEquals(1, rows("thread_id=1 AND type=4 AND body='Second'"));
        assertEquals(View.GONE, a.progressBar.getVisibility());
    }

    private static String counter(TextView counter, android.widget.EditText box, int length) {
        box.setText(new String(new char[length]).replace('\0', 'a'));
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "hidden";
    }

    /** Rule: the counter is hidden below 150, counts down to 0 at 160, then shows left/parts, on both screens. */
    @Test
    public void counterAt150And160AndOver() {
        NewSMSActivity a = open(null);
        Intent i = new Intent(app, SingleConversationActivity.class).putExtra("threadID", 2L).putExtra("numbers", "+15552019876");
        SingleConversationActivity s = Robolectric.buildActivity(SingleConversationActivity.class, i).setup().get();
        TextView[] counters = {a.counterText, s.counterTextView};
        android.widget.EditText[] boxes = {a.messageText, s.messageEditText};
        for (int k = 0; k < 2; k++) {
            assertEquals("159/2", counter(counters[k], boxes[k], 161));
            assertEquals("0", counter(counters[k], boxes[k], 160));
            assertEquals("10", counter(counters[k], boxes[k], 150));
            assertEquals("hidden", counter(counters[k], boxes[k], 149));
        }
    }
}
