/*
 * Robolectric tests that drive SingleConversationActivity through its views and check the results
 * in the SMS content provider, the shadowed SmsManager, dialogs, toasts and shared preferences.
 * Each test starts from setUp and then calls open(), which launches the activity for one preloaded
 * thread and drains the main looper. Clicks go through the helpers type, longPress, tapFailed and
 * menu, and each helper idles the looper afterwards. The static Notifier observers and the
 * SmsManager shadow's last-sent records outlive a single test, so setUp resets both. Tests with
 * background work poll or join with a bound of about five seconds before they assert.
 */
package com.fenrolio.smsapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.speed.quickly.sms.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;


import app.ads.Notifier;
import app.dialog.ConversationDetailsDialog;
import app.dialog.DefaultSmsDialog;
import app.dialog.MessageDetailsDialog;
import app.dialog.MessageOptionDialog;
import app.dialog.ResendSmsDialog;
import app.dialog.UniversalDialog;
import com.fenrolio.smsapplication.services.ServiceReceiver;
import host.Host;
import host.TelephonyProviderStandIn;

/**
 * RobolectricTestRunner supplies the Android framework classes and their shadows, so activities,
 * content resolvers and SmsManager run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleConversationActivityTest {

    // Threads as loaded from stubs/data/conversations.tsv
    private static final String ANNA = "+15552013344", TOM = "+15552019876", BANK = "+15557003000";

    /**
     * This is the same Application the activities run in, so its content resolver and shared
     * preferences show what the activity under test wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.loadPhone();
        Host.makeDefaultSmsApp();
        // App statics outlive a test: drop earlier tests' observers and sent texts.
        Notifier.instance.deleteObservers();
        // Both the single-part and multipart records are cleared, so an assertNull on sent params
        // in a later test reflects only that test's sends.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    /**
     * Passes the thread id as a long extra, and the number followed by ", " as the "numbers"
     * extra. setup() takes the activity through create, start, resume and visible, and idle() then
     * runs the work it posted.
     */
    private static SingleConversationActivity open(long thread, String number, String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SingleConversationActivity.class)
                .putExtra("threadID", thread).putExtra("numbers", number + ", ").putExtra("name", name);
        SingleConversationActivity a = Robolectric.buildActivity(SingleConversationActivity.class, i).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI and list updates land before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(SingleConversationActivity a, int position) {
        // Idles first so the RecyclerView has laid out. findViewByPosition returns null for a
        // position that has no laid-out view, which is why assertNotNull(row(a, 3)) proves a
        // fourth row exists.
        idle();
        return a.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Cursor sms(String selection) {
        // Queries every column sorted by _id ascending, so column() reads the earliest matching
        // row.
        return app.getContentResolver().query(Uri.parse("content://sms"), null, selection, null, "_id");
    }

    private String column(String selection, String column) {
        try (Cursor c = sms(selection)) {
            // Returns null when nothing matches the selection, rather than throwing.
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
        }
    }

    private int rows(String selection) {
        try (Cursor c = sms(selection)) {
            return c.getCount();
        }
    }

    private static ShadowSmsManager radio() {
        return shadowOf(SmsManager.getDefault());
    }

    private static void type(SingleConversationActivity a, String text) {
        // Sets the box, then clicks send and idles. With delayed sending on, idle does not wait
        // for the sending thread; awaitSender does that.
        a.messageEditText.setText(text);
        a.findViewById(R.id.imgSend).performClick();
        idle();
    }

    /** Bubbles, labels and tick; a reply goes out (outbox row, PendingIntents, service) and the radio's answer marks it sent and delivered. */
    @Test
    public void showsThreadAndSendsReply() throws Exception {
        SingleConversationActivity a = open(2, TOM, "Tom Hale");
        assertEquals("Tom Hale", a.titleTextView.getText().toString());
        // Thread 2 is preloaded with three messages: position 0 is received, 1 is sent and
        // delivered, and 2 is sent but not delivered.
        assertEquals(3, a.recyclerView.getAdapter().getItemCount());
        View received = row(a, 0), delivered = row(a, 1), sent = row(a, 2);
        // Only the received bubble has an imgSender view, so the outgoing rows return null for it.
        assertNotNull(received.findViewById(R.id.imgSender));
        assertEquals("The package arrived today, thanks.", text(received, R.id.txtConversationMessage));
        assertNull(delivered.findViewById(R.id.imgSender));
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.imgDeliverySMS).getVisibility());
        assertEquals(View.INVISIBLE, sent.findViewById(R.id.imgDeliverySMS).getVisibility());

        type(a, "On my way");
        assertEquals("", a.messageEditText.getText().toString());
        // Right after sending, the row is type 4 (outbox) with status 32 (pending). The radio has
        // not answered yet.
        assertEquals("4", column("thread_id=2 AND body='On my way'", "type"));
        assertEquals("32", column("thread_id=2 AND body='On my way'", "status"));
        ShadowSmsManager.TextSmsParams out = radio().getLastSentTextMessageParams();
        assertEquals(TOM, out.getDestinationAddress());
        assertEquals("On my way", out.getText());
        assertNotNull(out.getSentIntent());
        assertNotNull(out.getDeliveryIntent());
        assertEquals(ServiceReceiver.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The new bubble at position 3 shows the sending label in the date slot until the radio's
        // answer arrives.
        assertEquals(a.getString(R.string.txt_sms_sending), text(row(a, 3), R.id.txtDate));

        assertEquals(2, Host.deliverSentMessages());
        // After the answer the row becomes type 2 (sent) with status 0 (complete), and the bubble
        // swaps the sending label for a date and shows the delivery tick.
        assertEquals("2", column("thread_id=2 AND body='On my way'", "type"));
        assertEquals("0", column("thread_id=2 AND body='On my way'", "status"));
        assertFalse(text(row(a, 3), R.id.txtDate).equals(a.getString(R.string.txt_sms_sending)));
        assertEquals(View.VISIBLE, row(a, 3).findViewById(R.id.imgDeliverySMS).getVisibility());

        // Over 160 characters: the text goes out in parts, as one multipart message.
        String longText = "Long ".repeat(40);
        type(a, longText);
        ShadowSmsManager.TextMultipartParams parts = radio().getLastSentMultipartTextMessageParams();
        assertEquals(TOM, parts.getDestinationAddress());
        assertEquals(longText, String.join("", parts.getParts()));
        assertEquals(2, parts.getParts().size());
        assertEquals(2, Host.deliverSentMessages());
        assertEquals("0", column("thread_id=2 AND body='" + longText + "'", "status"));

        // 100 Cyrillic letters: over the 70 Unicode characters of one part, so two parts.
        radio().clearLastSentMultipartTextMessageParams();
        type(a, "\u0416".repeat(100));
        assertEquals(2, radio().getLastSentMultipartTextMessageParams().getParts().size());
    }

    /** A message arriving while the thread is open is listed and marked read; mute toggles. */
    @Test
    public void marksNewReadAndTogglesMute() throws Exception {
        SingleConversationActivity a = open(2, TOM, "Tom Hale");
        ContentValues v = new ContentValues();
        v.put("address", TOM);
        v.put("body", "Fits well");
        v.put("read", 0);
        // The row is inserted unread straight into the inbox, and publish(1) on Notifier is what
        // tells the open activity to reload.
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
        Notifier.instance.publish(1);
        assertEquals("Fits well", text(row(a, 3), R.id.txtConversationMessage));
        // Waits up to 250 × 20 ms = 5 s for thread 2 to have no unread rows and stops early once
        // it has none. If time runs out, the next assertion fails.
        for (int i = 0; i < 250 && rows("thread_id=2 AND read=0") > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, rows("thread_id=2 AND read=0"));

        a.findViewById(R.id.imgNotificationMute).performClick();
        // The mute flag is keyed by the thread id as a string. The two reads use opposite
        // defaults: true with default false, then false with default true, so each result proves a
        // stored value.
        assertTrue(a.getSharedPreferences("NOTIFICATION_MUTE_PREF", 0).getBoolean("2", false));
        // The button's image must come from the mute drawable resource after the first toggle.
        assertEquals(R.drawable.btn_notification_mute, shadowOf(a.muteButton.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.imgNotificationMute).performClick();
        assertFalse(a.getSharedPreferences("NOTIFICATION_MUTE_PREF", 0).getBoolean("2", true));
    }

    /** Back saves a draft, reopening restores it, back updates it, an emptied box deletes it. */
    @Test
    public void draftSavedRestoredUpdatedDeleted() {
        SingleConversationActivity a = open(1, ANNA, "Anna Berg");
        a.messageEditText.setText("See you");
        // The back icon stores the box as a draft (type 3) in thread 1 and finishes the activity.
        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());
        assertEquals("See you", column("thread_id=1 AND type=3", "body"));

        a = open(1, ANNA, "Anna Berg");
        assertEquals("See you", a.messageEditText.getText().toString());
        a.messageEditText.setText("See you soon");
        a.onBackPressed();
        // Exactly one draft row remains, so a second back press updates the existing draft instead
        // of adding another.
        assertEquals(1, rows("type=3"));
        assertEquals("See you soon", column("thread_id=1 AND type=3", "body"));

        a = open(1, ANNA, "Anna Berg");
        // A box holding only spaces counts as empty, and leaving with it removes the stored draft.
        a.messageEditText.setText("  ");
        a.onBackPressed();
        assertEquals(0, rows("type=3"));
    }

    /** An empty message is refused with a toast; when the app is not the default, sending offers the default-app dialog. */
    @Test
    public void refusesEmptyAndAsksForDefault() {
        SingleConversationActivity a = open(2, TOM, "Tom Hale");
        type(a, "");
        assertEquals(a.getString(R.string.cant_send_empty_message), ShadowToast.getTextOfLatestToast());
        // A refused empty message never reaches the radio.
        assertNull(radio().getLastSentTextMessageParams());

        // Once another package is the default SMS app, sending shows DefaultSmsDialog instead of
        // sending.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.other.sms");
        type(a, "Hi");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DefaultSmsDialog);
        d.findViewById(R.id.btnDialogDefaultSMSOK).performClick();
        assertTrue(Host.acceptDefaultSmsRole(a));
        // Accepting the role does not send the "Hi" that was held back. Only the next send goes
        // out.
        assertNull(radio().getLastSentTextMessageParams());
        type(a, "Hi");
        assertEquals("Hi", radio().getLastSentTextMessageParams().getText());
    }

    private static Dialog longPress(SingleConversationActivity a, int position, int button) {
        // A long press on the bubble background opens MessageOptionDialog. The method returns the
        // newest dialog after the button click, which is a new dialog when the option opens one.
        row(a, position).findViewById(R.id.relativeMessageBackground).performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof MessageOptionDialog);
        d.findViewById(button).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Long press -> copy, forward, details, delete. */
    @Test
    public void messageOptions() {
        SingleConversationActivity a = open(2, TOM, "Tom Hale");
        longPress(a, 0, R.id.btnDialogCopyText);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the body of the message at position 0 on the clipboard.
        assertEquals("The package arrived today, thanks.", clip.getPrimaryClip().getItemAt(0).getText().toString());

        longPress(a, 1, R.id.btnDialogForward);
        Intent forward = shadowOf(a).getNextStartedActivity();
        assertEquals(NewSMSActivity.class.getName(), forward.getComponent().getClassName());
        // Forward starts NewSMSActivity and passes the body of the message at position 1 as the
        // smsBody extra.
        assertEquals("Great, enjoy it!", forward.getStringExtra("smsBody"));

        Dialog details = longPress(a, 0, R.id.btnDialogViewDetails);
        assertTrue(details instanceof MessageDetailsDialog);
        assertEquals(TOM, text(details.getWindow().getDecorView(), R.id.txtMessageFromTo));

        longPress(a, 1, R.id.btnDialogDelete);
        assertEquals(0, rows("body='Great, enjoy it!'"));
        // Deleting one message removes its row and shrinks the list from 3 to 2 without closing
        // the screen.
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        assertFalse(a.isFinishing());
    }

    /** Rule: an outgoing message pending (32) for five minutes shows and is stored as failed (type 5, status 64); a failed status stays. */
    @Test
    public void stalePendingMessageMarkedFailed() {
        // 10 × 60 × 1000 = 600000 ms, twice the five-minute limit.
        long tenMinutesAgo = System.currentTimeMillis() - 10 * 60 * 1000;
        ContentValues v = new ContentValues();
        v.put("address", BANK);
        v.put("body", "Still pending");
        v.put("type", Telephony.Sms.MESSAGE_TYPE_OUTBOX);
        v.put("status", Telephony.Sms.STATUS_PENDING);
        v.put("date", tenMinutesAgo);
        app.getContentResolver().insert(Uri.parse("content://sms"), v);
        // The same ContentValues is reused, so address stays BANK while body, type, status and
        // date are replaced. This row is sent but already failed (64).
        v.put("body", "Not delivered");
        v.put("type", Telephony.Sms.MESSAGE_TYPE_SENT);
        v.put("status", Telephony.Sms.STATUS_FAILED);
        v.put("date", tenMinutesAgo + 1000);
        app.getContentResolver().insert(Uri.parse("content://sms"), v);
        SingleConversationActivity a = open(3, BANK, BANK);
        // Thread 3's two preloaded messages take positions 0 and 1, so the stale pending row is at
        // 2 and the failed one is at 3.
        assertEquals(a.getString(R.string.txt_sms_resend), text(row(a, 2), R.id.txtDate));
        assertEquals("5", column("body='Still pending'", "type"));
        assertEquals("64", column("body='Still pending'", "status"));
        // The already-failed row is still listed, and its status stays 64 unchanged.
        assertNotNull(row(a, 3));
        assertEquals("64", column("body='Not delivered'", "status"));
    }

    private static void tapFailed(SingleConversationActivity a, int position, int button) {
        // A single tap on a failed bubble opens ResendSmsDialog.
        row(a, position).findViewById(R.id.relativeMessageBackground).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ResendSmsDialog);
        d.findViewById(button).performClick();
        idle();
    }

    /** Tap on a failed message -> resend, edit, delete. */
    @Test
    public void failedMessageResendEditDelete() {
        ContentValues v = new ContentValues();
        v.put("address", BANK);
        v.put("body", "Second try");
        v.put("type", Telephony.Sms.MESSAGE_TYPE_FAILED);
        // Inserted as type 5 (failed) with no date.
        app.getContentResolver().insert(Uri.parse("content://sms"), v);
        SingleConversationActivity a = open(3, BANK, BANK);
        assertEquals(a.getString(R.string.txt_sms_resend), text(row(a, 1), R.id.txtDate));

        tapFailed(a, 1, R.id.btnResendSMS);
        // Resend turns the failed "Thanks" into an outbox row (type 4) and leaves no failed copy.
        assertEquals(0, rows("type=5 AND body='Thanks'"));
        assertEquals("4", column("thread_id=3 AND body='Thanks'", "type"));
        assertEquals("Thanks", radio().getLastSentTextMessageParams().getText());

        // After the resend, position 1 holds "Second try". Edit deletes that row and moves its
        // body into the box.
        tapFailed(a, 1, R.id.btnEditSMS);
        assertEquals(0, rows("body='Second try'"));
        assertEquals("Second try", a.messageEditText.getText().toString());

        tapFailed(a, 1, R.id.btnDeleteSMS);
        assertEquals(0, rows("body='Thanks'"));
        // The list order changes after each action, so position 1 names a different message on
        // each tap. After the delete, one item is left.
        assertEquals(1, a.recyclerView.getAdapter().getItemCount());
    }

    private static void menu(SingleConversationActivity a, int item) {
        a.findViewById(R.id.imgSettings).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the item taken from its own menu, as a tap on
        // that item would.
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
        idle();
    }

    /** Details, settings for result (777777 blocks the thread), delete the whole conversation. */
    @Test
    public void conversationMenu() throws Exception {
        SingleConversationActivity a = open(2, TOM, "Tom Hale");
        menu(a, R.id.itemViewDetails);
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof ConversationDetailsDialog);
        assertEquals(TOM, text(details.getWindow().getDecorView(), R.id.txtRecipients));
        // The details dialog shows the recipient number and the thread's message count.
        assertEquals("3", text(details.getWindow().getDecorView(), R.id.txtMessageCount));

        menu(a, R.id.itemConversationSettings);
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SingleConversationSettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings opens for a result with request code 888888 and carries the thread id as an int
        // extra.
        assertEquals(888888, settings.requestCode);
        assertEquals(2, settings.intent.getIntExtra("threadID", -1));
        // Seeding "12#" lets the test check that the thread id is appended after existing entries,
        // each followed by '#': "12#" becomes "12#2#".
        app.getSharedPreferences("BLOCKED THREADS", 0).edit().putString("IDs", "12#").apply();
        // Result code 777777 from settings blocks the thread and finishes the activity.
        shadowOf(a).receiveResult(settings.intent, 777777, null);
        assertEquals("12#2#", app.getSharedPreferences("BLOCKED THREADS", 0).getString("IDs", ""));
        assertTrue(a.isFinishing());

        a = open(3, BANK, BANK);
        menu(a, R.id.itemDeleteConversation);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof UniversalDialog);
        ask.findViewById(R.id.btnDialogUniversalYes).performClick();
        // The activity finishes only after queued work runs, so each pass sleeps and also idles
        // the looper, for at most 250 × 20 ms = 5 s.
        for (int i = 0; i < 250 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(a.isFinishing());
        assertEquals(0, rows("thread_id=3"));
        // The conversation listing must no longer contain thread 3, while thread 2 keeps all three
        // of its messages.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://mms-sms/conversations?simple=true"),
                null, "_id=3", null, null)) {
            assertEquals(0, c.getCount());
        }
        assertEquals(3, rows("thread_id=2"));
    }

    /** When the store can't delete the conversation, a toast says so and the screen still closes. */
    @Test
    public void conversationDeleteFailureToasts() throws Exception {
        SingleConversationActivity a = open(3, BANK, BANK);
        // FullStore is registered for the "mms-sms" authority only after open(), so loading the
        // thread is unaffected and only the later delete fails.
        Robolectric.setupContentProvider(FullStore.class, "mms-sms");
        menu(a, R.id.itemDeleteConversation);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogUniversalYes).performClick();
        for (int i = 0; i < 250 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.failed_to_delete_conversation), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows("thread_id=3"));
    }

    /** The SMS store on a full disk: deleting fails. */
    public static class FullStore extends TelephonyProviderStandIn {
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Every delete on this provider throws, as a database on a full disk would.
            throw new SQLiteFullException("database or disk is full");
        }
    }

    private static void awaitSender(SingleConversationActivity a) throws InterruptedException {
        // sendingThread is null when no delayed send has started. The join is bounded to 5000 ms
        // so a stuck sender cannot hang the test.
        Thread t = a.sendingThread;
        if (t != null) {
            t.join(5000);
        }
        // Idling afterwards runs the UI updates that the sending thread posted to the main looper.
        idle();
    }

    /** With a 1 s delay the send waits on the progress bar, then goes out; cancel stops it. */
    @Test
    public void delayedSendAndCancel() throws Exception {
        app.getSharedPreferences("GENERAL", 0).edit().putBoolean("DELAYED_ENABLE", true).apply();
        // A DELAY_SMS value of 1 gives a one-second countdown.
        app.getSharedPreferences("DELAY_SMS", 0).edit().putInt("VALUE", 1).apply();
        SingleConversationActivity a = open(2, TOM, "Tom Hale");
        type(a, "Later");
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        assertEquals(View.VISIBLE, a.cancelButton.getVisibility());
        assertEquals(View.GONE, a.sendButton.getVisibility());
        assertEquals(a.getString(R.string.sending_delayed_sms), ShadowToast.getTextOfLatestToast());
        // During the countdown, nothing has reached the radio yet.
        assertNull(radio().getLastSentTextMessageParams());
        awaitSender(a);
        assertEquals("Later", radio().getLastSentTextMessageParams().getText());
        assertEquals("4", column("thread_id=2 AND body='Later'", "type"));
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertEquals(View.VISIBLE, a.sendButton.getVisibility());
        assertEquals("", a.messageEditText.getText().toString());
        // The preloaded three messages plus the delayed one make four list items.
        assertEquals(4, a.recyclerView.getAdapter().getItemCount());

        radio().clearLastSentTextMessageParams();
        type(a, "Never");
        // Cancel is clicked before the one-second countdown ends.
        a.cancelButton.performClick();
        assertEquals(a.getString(R.string.sending_canceled), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.sendButton.getVisibility());
        idle();
        assertNull(radio().getLastSentTextMessageParams());
        // A cancelled send stores no row and sends nothing, even after the looper is drained.
        assertEquals(0, rows("body='Never'"));
    }

    /** Rule: the text in the box when the countdown ends is what is sent; an emptied box sends nothing and toasts. */
    @Test
    public void delayedSendEditedOrEmptied() throws Exception {
        app.getSharedPreferences("GENERAL", 0).edit().putBoolean("DELAYED_ENABLE", true).apply();
        app.getSharedPreferences("DELAY_SMS", 0).edit().putInt("VALUE", 1).apply();
        SingleConversationActivity a = open(2, TOM, "Tom Hale");
        type(a, "Draft one");
        // The box is changed after send was tapped and before the countdown ends.
        a.messageEditText.setText("Final words");
        awaitSender(a);
        assertEquals("Final words", radio().getLastSentTextMessageParams().getText());
        // No row holds the text that was in the box when send was tapped.
        assertEquals(0, rows("body='Draft one'"));

        radio().clearLastSentTextMessageParams();
        type(a, "Oops");
        // Emptying the box before the countdown ends makes the sender refuse, the same way an
        // empty tap is refused.
        a.messageEditText.setText("");
        awaitSender(a);
        assertNull(radio().getLastSentTextMessageParams());
        assertEquals(a.getString(R.string.cant_send_empty_message), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.sendButton.getVisibility());
    }
}
